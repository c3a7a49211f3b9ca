package com.peldefen.nefeseturcare;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows a list of string resource IDs as checkable rows. Each row's checked state is saved in the
 * "mylistcheck" preferences under the resource ID written as text. The constructor first applies
 * the language saved in "Settings", so labels resolve in that language. getView builds a fresh row
 * and reads its state from preferences. The click listener then flips the row and saves the new
 * state.
 */
public class CustomAdapter extends BaseAdapter{
    Context context;
    /**
     * Holds string resource IDs, not text. setText(int) resolves each ID, and the ID itself
     * becomes the preference key, so an ID of 42 is stored as "42".
     */
    ArrayList<Integer> names;
    LayoutInflater inflter;
    Drawable mydrawable;
    TypedValue textcolot;
    TypedValue backcolor;
    String value;
    int count;
    public CustomAdapter(Context context, ArrayList<Integer> names, Drawable drawable) {
        this.context = context;
        this.names = names;
        inflter = (LayoutInflater.from(context));
        mydrawable=drawable;
        // Must run before any row is built, so that setText resolves strings with the saved
        // locale.
        loadlocale();

    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows read names directly, so the adapter offers no item object or stable ID.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView( final int i, View view, ViewGroup viewgroup) {
        textcolot = new TypedValue();
        this.context.getTheme().resolveAttribute(R.attr.textcolor, textcolot, true);


        backcolor = new TypedValue();
        this.context.getTheme().resolveAttribute(R.attr.colorofrecyclers, backcolor, true);

        // A new view is inflated on every call, so each row's listener and check state come fresh
        // from preferences each time the row is shown.
        view = inflter. inflate(R.layout.listviewofchecklist, null);
        final CheckedTextView simpleCheckedTextView= view.findViewById(R.id.simpleCheckedTextView);
        CheckedTextView ch= view.findViewById(R.id.simpleCheckedTextView);
        ch.setText(names.get(i));
        SharedPreferences mychecklist= context.getSharedPreferences("mylistcheck", Context.MODE_PRIVATE);
        // Final so the click listener below can write through it.
        final SharedPreferences.Editor mychecklistedit= context.getSharedPreferences("mylistcheck", Context.MODE_PRIVATE).edit();
        // Defaults to false, so an item that has never been toggled starts unchecked.
        boolean checked= mychecklist.getBoolean(names.get(i) + "", false);
        simpleCheckedTextView.setChecked(checked);
        // set the image for the view depending on whether the item is selected or not.
        if(simpleCheckedTextView.isChecked()) {
            simpleCheckedTextView.setCheckMarkDrawable(mydrawable);
        } else {
            simpleCheckedTextView.setCheckMarkDrawable(null);
        }
        simpleCheckedTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // toggle the item
                if(simpleCheckedTextView.isChecked()) {
                    simpleCheckedTextView.setCheckMarkDrawable(null);
                    simpleCheckedTextView.setChecked(false);
                    mychecklistedit.putBoolean(names.get(i) + "", false);
                    // apply writes in the background, but the in-memory preferences change at
                    // once, so the next getView already sees the new value.
                    mychecklistedit.apply();
                } else {
                    simpleCheckedTextView.setCheckMarkDrawable(mydrawable);
                    simpleCheckedTextView.setChecked(true);
                    mychecklistedit.putBoolean(names.get(i) + "", true);
                    mychecklistedit.apply();
                }
            }
        });

        return view;
    }

    public void loadlocale()
    {
        // Reads the language under the "My_lang" key and hands it to setlocale.
        SharedPreferences pref= context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String language= pref.getString("My_lang","");
        setlocale(language);
    }

    /**
     * Builds a Locale from the language code and puts it into the app resources' configuration.
     * Build 17 and above use setLocale, and older builds set the locale field directly. The code
     * is then saved under the same key it was read from.
     */
    private void setlocale(String lang) {
        Locale locale= new Locale(lang);
        Resources resources= context.getResources();
        DisplayMetrics displayMetrics= resources.getDisplayMetrics();

        Configuration config = resources.getConfiguration();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            config.setLocale(locale);
        }
        else{
            config.locale=locale;
        }
        resources.updateConfiguration(config,displayMetrics);

        SharedPreferences.Editor editor= context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("My_lang",lang);
        editor.apply();
    }
}
