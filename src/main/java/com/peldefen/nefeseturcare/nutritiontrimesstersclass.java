/*
 * Builds one trimester's nutrition page and hands each topic tap on to nutritentstrimesters.
 * onCreate reads language and theme from the "Settings" preferences and applies the theme before
 * inflating. It then attaches a live database listener for the banner, picks the trimester from
 * whichever list extra is present, and fills the toolbar title and the two advice texts. The
 * trimester and list fields set there are what every topic handler reads, so the handlers depend
 * on onCreate having finished. onDestroy detaches the banner listener that onCreate attached.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * One trimester's nutrition: its general advice (list entries 13 and 16) and one button per topic.
 * The 23 string ids come under "Firsttrimesternutrition", "Secondtrimesternutrition" or
 * "Thirdtrimesternutrition"; each topic opens nutritentstrimesters with its own int extras, taken
 * from the list, plus "trimester" (1, 2 or 3) for that screen's Up.
 */
public class nutritiontrimesstersclass extends AppCompatActivity {
    Toolbar mtoolbar;
    /**
     * Saved theme choice: 1 forces the dark theme, and an unset preference reads as 0.
     */
    int theme;
    /**
     * 1, 2 or 3, chosen in onCreate from the extras; topic() copies it into each outgoing Intent.
     */
    int trimester;
    /**
     * String resource ids from the extras; onCreate and the handlers read indices up to 22, so the
     * list needs 23 entries.
     */
    ArrayList<Integer> list;
    /**
     * Kept so onDestroy can remove this same listener from the "Images" reference.
     */
    ValueEventListener imagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadlocale sets the theme field, so it runs before setTheme and setContentView.
        loadlocale();
        // Dark wins if either the app-wide night mode is on or the saved theme is 1; for example
        // theme 0 with night mode off gives AppTheme. setTheme must come before setContentView, or
        // the views inflate with the previous theme.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES || theme == 1)
            setTheme(R.style.darktheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_nutritiontrimesstersclass);

        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final ImageView imageView = findViewById(R.id.imageView);
        final Context context = this;
        // Banner: "Images"/"google" is the picture, "Sites"/"google" the page a tap opens.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            // Called once with the current value and again on every change under "Images", so the
            // banner image reloads and its click listener is replaced each time.
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getValue returns null when "Images" holds no data; the banner then keeps its
                // layout image and gets no click listener.
                HashMap<String, Object> map = (HashMap<String, Object>) snapshot.getValue();
                if (map != null) {
                    Glide.with(context).load(Uri.parse((String) map.get("google"))).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link is read fresh on each tap with a one-shot listener, so a
                            // changed "Sites" entry takes effect on the next tap without reopening
                            // the screen.
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    HashMap<String, Object> map = (HashMap<String, Object>) snapshot.getValue();
                                    if (map != null) {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) map.get("google"))));
                                        } catch (ActivityNotFoundException e) {
                                            // No app can handle ACTION_VIEW for the link, so a
                                            // toast is shown and the screen stays open.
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

        Bundle bundle = getIntent().getExtras();
        int title;
        // Keys are tried in order, first then second; any intent carrying neither falls through to
        // trimester 3.
        if (bundle.getIntegerArrayList("Firsttrimesternutrition") != null) {
            trimester = 1;
            title = R.string.first_trimester;
            list = bundle.getIntegerArrayList("Firsttrimesternutrition");
        } else if (bundle.getIntegerArrayList("Secondtrimesternutrition") != null) {
            trimester = 2;
            title = R.string.second_trimester;
            list = bundle.getIntegerArrayList("Secondtrimesternutrition");
        } else {
            trimester = 3;
            title = R.string.third_trimester;
            list = bundle.getIntegerArrayList("Thirdtrimesternutrition");
        }

        mtoolbar = findViewById(R.id.thistoolbar);
        setSupportActionBar(mtoolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title is the string resource chosen in the branch above, so it always matches the
        // list in use.
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        ((TextView) findViewById(R.id.generaladvise1)).setText(list.get(13));
        ((TextView) findViewById(R.id.generaladvise2)).setText(list.get(16));
    }

    // One topic key set per Intent: nutritentstrimesters runs every topic whose key it finds.
    public void carbohydratestopic(View v) {
        // Carbohydrate ids are entries 0, 1 and 17; for example a first-trimester list sends its
        // entry 0 as "carb1".
        Intent intent = topic();
        intent.putExtra("carb1", list.get(0));
        intent.putExtra("carb2", list.get(1));
        intent.putExtra("carb3", list.get(17));
        startActivity(intent);
    }

    public void proteinstopic(View v) {
        Intent intent = topic();
        intent.putExtra("protein1", list.get(2));
        intent.putExtra("protein2", list.get(3));
        intent.putExtra("protein3", list.get(18));
        startActivity(intent);
    }

    public void fatstopic(View v) {
        Intent intent = topic();
        intent.putExtra("fattyacids1", list.get(4));
        intent.putExtra("fattyacids2", list.get(5));
        intent.putExtra("fattyacids3", list.get(19));
        startActivity(intent);
    }

    /**
     * minerals3 to minerals5 are sent by irontopic instead, from entries 14, 15 and 22, so the two
     * handlers share one key numbering.
     */
    public void mineralstopic(View v) {
        Intent intent = topic();
        intent.putExtra("minerals1", list.get(6));
        intent.putExtra("minerals2", list.get(7));
        intent.putExtra("minerals7", list.get(20));
        intent.putExtra("minerals8", list.get(21));
        startActivity(intent);
    }

    public void irontopic(View v) {
        Intent intent = topic();
        intent.putExtra("minerals3", list.get(14));
        intent.putExtra("minerals4", list.get(15));
        intent.putExtra("minerals5", list.get(22));
        startActivity(intent);
    }

    /**
     * Vitamin keys 1 to 3 come from entries 8 to 10; folatetopic continues with keys 4 and 5 from
     * entries 11 and 12.
     */
    public void vitaminstopic(View v) {
        Intent intent = topic();
        intent.putExtra("vitamins1", list.get(8));
        intent.putExtra("vitamins2", list.get(9));
        intent.putExtra("vitamins3", list.get(10));
        startActivity(intent);
    }

    public void folatetopic(View v) {
        Intent intent = topic();
        intent.putExtra("vitamins4", list.get(11));
        intent.putExtra("vitamins5", list.get(12));
        startActivity(intent);
    }

    // The precautions page reads no ids, only the key's presence.
    public void precautionstopic(View v) {
        Intent intent = topic();
        intent.putExtra("precautions1", "precautions1");
        startActivity(intent);
    }

    /**
     * Every topic handler starts from this Intent, so "trimester" always travels alongside the
     * topic keys.
     */
    private Intent topic() {
        Intent intent = new Intent(this, nutritentstrimesters.class);
        intent.putExtra("trimester", trimester);
        return intent;
    }

    /**
     * Changes the locale of this activity's resources and writes the language back to "Settings";
     * apply saves in the background, so the call does not wait for the disk.
     */
    private void setlocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(lang));
        } else {
            conf.locale = new Locale(lang);
        }
        // After this, getString and inflation use the new language, which is why loadlocale runs
        // before setContentView.
        res.updateConfiguration(conf, dm);
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("My_lang", lang);
        editor.apply();
    }

    /**
     * Unset preferences fall back to "en" and theme 0, so a first launch shows English with the
     * light theme unless night mode is on.
     */
    public void loadlocale() {
        SharedPreferences pref = getSharedPreferences("Settings", MODE_PRIVATE);
        String language = pref.getString("My_lang", "en");
        theme = pref.getInt("theme", 0);
        setlocale(language);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the listener stays registered after the screen closes and keeps trying to
        // load the banner into it.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
