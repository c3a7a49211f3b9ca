/*
 * Builds the pregnancy month grid screen. onCreate reads language and theme from "Settings" and
 * sets the theme before inflating. It then attaches a live "Images" listener that shows the banner
 * and reads "Sites" on each tap, sets the toolbar, and fills a two-column grid with months 1 to 9.
 * The banner listener stays registered until onDestroy removes it.
 */
package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Locale;

/**
 * Shows pregnancy months 1 to 9 in a grid through Motherlistadapter; a cell opens
 * pregnancymonthlychanges for that month. Up goes to the manifest's parent.
 */
public class pregnancyguide extends AppCompatActivity {
    Toolbar mtoolbar;
    /**
     * Saved theme choice read by loadlocale; 1 selects the dark theme, an unset preference reads
     * as 0.
     */
    int theme;
    /**
     * Held so onDestroy can detach the listener added in onCreate.
     */
    ValueEventListener imagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadlocale sets the theme field, so it runs before setTheme and setContentView.
        loadlocale();
        // Either global night mode or a saved theme of 1 gives darktheme; setTheme has to precede
        // setContentView to affect the inflated views.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES || theme == 1)
            setTheme(R.style.darktheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_pregnancyguide);

        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final ImageView imageView = findViewById(R.id.imageView);
        final Context context = this;
        // Banner: "Images"/"google" is the picture, "Sites"/"google" the page a tap opens.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            // Runs with the current "Images" value and again on each later change, reloading the
            // image and replacing the click listener.
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                HashMap<String, Object> map = (HashMap<String, Object>) snapshot.getValue();
                // No data under "Images" gives a null map, leaving the banner with neither an
                // image load nor a click handler.
                if (map != null) {
                    Glide.with(context).load(Uri.parse((String) map.get("google"))).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A one-shot read per tap, so the link followed is the one stored at
                            // the moment of the tap.
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    HashMap<String, Object> map = (HashMap<String, Object>) snapshot.getValue();
                                    if (map != null) {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) map.get("google"))));
                                        } catch (ActivityNotFoundException e) {
                                            // No app can handle ACTION_VIEW for the link; the
                                            // toast is shown instead of letting the exception end
                                            // the screen.
                                            Toast.makeText(context, "No Broswer installed", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

        mtoolbar = findViewById(R.id.thistoolbar);
        setSupportActionBar(mtoolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.find_out_about_changes_occuring_on_your_body_each_month);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // pregnancymonthlychanges handles months 1 to 9 only, so exactly nine cells.
        RecyclerView listview = findViewById(R.id.pregnancyguidelistview);
        // Vertical grid of two columns, so the nine months fill five rows, the last one half full.
        listview.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // The grid's own size does not depend on its items, so adapter changes need not resize it.
        listview.setHasFixedSize(true);
        listview.setAdapter(new Motherlistadapter(this, new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9}));
    }

    private void setlocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // setLocale on newer platforms, the public locale field on older ones; both change the
        // same configuration object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(lang));
        } else {
            conf.locale = new Locale(lang);
        }
        res.updateConfiguration(conf, dm);
        // Writing the language back keeps "Settings" in step with what the resources now use.
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("My_lang", lang);
        editor.apply();
    }

    public void loadlocale() {
        SharedPreferences pref = getSharedPreferences("Settings", MODE_PRIVATE);
        // Missing preferences default to "en" and theme 0.
        String language = pref.getString("My_lang", "en");
        theme = pref.getInt("theme", 0);
        setlocale(language);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the same "Images" reference, so data changes after closing no
        // longer reach this screen.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
