/*
 * Lists pregnancy months as cards, one card per element of the Integer array, each with a label
 * and a picture chosen by month number. Before any row is built, the constructor reapplies the
 * language saved under "Settings", so the labels come from resources in that locale. Tapping a
 * card starts the pregnancymonthlychanges screen and passes the month number as an extra.
 */
package com.peldefen.nefeseturcare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Locale;

public class Motherlistadapter extends RecyclerView.Adapter<Motherlistadapter.MyViewHolderr> {
    LayoutInflater inflter;
    /**
     * Only the array's length is read, and it sets how many cards appear: for example, nine
     * elements give months 1 to 9.
     */
    Integer[] count;
    Context context;


    public Motherlistadapter(Context context, Integer[] count) {
        this.count = count;
        this.context = context;
        inflter = LayoutInflater.from(context);
        // This runs during construction, so the getString calls in onBindViewHolder already use
        // the stored language.
        loadlocale();
    }

    @NonNull
    @Override
    public MyViewHolderr onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.changes_activity, parent, false);
        return new MyViewHolderr(view);


    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolderr holderr, int position) {
        ImageView singleimage = holderr.singleimage;
        singleimage.setBackgroundColor(Color.WHITE);
        TextView singletext = holderr.singletext;
        // Positions start at zero, so position 0 shows month 1. The lambda captures this value, so
        // each card opens its own month.
        int month = position + 1;
        holderr.singlecell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openmonth(month);
            }
        });
        if (month != 0) {
            singletext.setText(context.getResources().getString(R.string.monthsformomchanges) + " " + month);
            Log.i("tag", "" + month);
            // Months map to pictures in groups: 1-2, 3-4, 5, 6-7 and 8-9. A month above 9 gets no
            // picture loaded here.
            if (month == 1 || month == 2)
                Glide.with(context).load(R.drawable.preg1).into(singleimage);
            if (month == 3 || month == 4)
                Glide.with(context).load(R.drawable.preg3).into(singleimage);
            if (month == 5)
                Glide.with(context).load(R.drawable.runningladyclean).into(singleimage);
            if (month == 6 || month == 7)
                Glide.with(context).load(R.drawable.smilingpregladybig).into(singleimage);
            if (month == 8 || month == 9)
                Glide.with(context).load(R.drawable.preg4).into(singleimage);
        }


    }

    @Override
    public int getItemCount() {
        return count.length;
    }

    public class MyViewHolderr extends RecyclerView.ViewHolder {
        TextView singletext;
        ImageView singleimage;
        LinearLayout singlecell;
        View mview;

        public MyViewHolderr(View mview) {
            super(mview);
            singletext = mview.findViewById(R.id.changestextview);
            singleimage = mview.findViewById(R.id.changesimageview);
            singlecell = mview.findViewById(R.id.cellofcardid);
            this.mview = mview;
        }
    }

    private void setlocale(String lang) {

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // setLocale exists from API 17 on; older versions set the public locale field directly
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(new Locale(lang));
        } else {
            configuration.locale = new Locale(lang);
        }
        // This changes the configuration of the context's shared Resources, so later lookups
        // through this context use the new locale.
        resources.updateConfiguration(configuration, displayMetrics);
        // The language is written back each time, so every load also saves the same value again.
        SharedPreferences.Editor editor = context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("My_lang", lang);
        editor.apply();

    }

    public void loadlocale() {
        SharedPreferences preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // If the key is missing, the empty default is still passed to setlocale and then saved.
        String myla = preferences.getString("My_lang", "");
        setlocale(myla);
    }

    public void openmonth(int month) {
        Intent intent = new Intent(context, pregnancymonthlychanges.class);
        // The extra's key contains the number. For example, month 3 is stored under "month 3" with
        // value 3, so the receiving screen must read that exact key.
        intent.putExtra("month " + month, month);
        context.startActivity(intent);
    }

}
