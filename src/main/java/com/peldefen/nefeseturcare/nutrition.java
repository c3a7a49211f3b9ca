/*
 * Shows the nutrition menu with a remote banner and launches the detail screens. A live Firebase
 * listener on "Images" loads the banner picture with Glide and sets a tap handler. The tap reads
 * "Sites" once and opens that page in a browser. The listener is kept in a field so onDestroy can
 * detach it. Each trimester button builds an ordered list of 23 string ids and sends it to
 * nutritiontrimesstersclass under its trimester key. Each condition button sends one key to
 * nutritentstrimesters through conditiontopic.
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

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Nutrition menu: the three trimesters open nutritiontrimesstersclass with that trimester's 23
 * string ids (same order and keys as nutritentstrimesters' firsttrimester(), secondtrimester(),
 * thirdtrimester()); the four condition topics open nutritentstrimesters with one key each.
 */
public class nutrition extends AppCompatActivity {
    Toolbar mtoolbar;
    int theme;
    /**
     * Held so onDestroy can remove this exact instance from "Images"; addValueEventListener
     * returns the listener it was given.
     */
    ValueEventListener imagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadlocale sets the theme field, so it runs before setTheme and setContentView.
        loadlocale();
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES || theme == 1)
            setTheme(R.style.darktheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_nutrition);

        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final ImageView imageView = findViewById(R.id.imageView);
        final Context context = this;
        // Banner: "Images"/"google" is the picture, "Sites"/"google" the page a tap opens.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Reads the node as a map from child names to values. getValue returns null when
                // the node does not exist, and then the banner is left as it is.
                HashMap<String, Object> map = (HashMap<String, Object>) snapshot.getValue();
                if (map != null) {
                    // Glide fetches the address stored under "google" and sets the image on the
                    // banner, with the load tied to this activity through context.
                    Glide.with(context).load(Uri.parse((String) map.get("google"))).into(imageView);
                    // Set again on every change, replacing the previous click listener, so the
                    // banner only ever has one handler.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read once at tap time, so each tap uses the address currently stored
                            // rather than one read earlier.
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    HashMap<String, Object> map = (HashMap<String, Object>) snapshot.getValue();
                                    if (map != null) {
                                        try {
                                            // ACTION_VIEW with the web address lets the system
                                            // choose an app. When no app can handle it,
                                            // startActivity throws ActivityNotFoundException,
                                            // which is turned into a toast.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) map.get("google"))));
                                        } catch (ActivityNotFoundException e) {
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

        // The toolbar is looked up only after setContentView, and getSupportActionBar returns it
        // only after setSupportActionBar.
        mtoolbar = findViewById(R.id.thistoolbar);
        setSupportActionBar(mtoolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.nutrition_during_pregnancy);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * Adds the 23 ids in a fixed order that has to match nutritentstrimesters' firsttrimester().
     * Inserting or removing one entry shifts every entry after it.
     */
    public void firsttrimesternutrition(View v) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(R.string.firsttrimestercarb1);
        arrayList.add(R.string.firstrimestercarb2);
        arrayList.add(R.string.firsttrimesterprotein1);
        arrayList.add(R.string.firsttrimesterprotein2);
        arrayList.add(R.string.fattyacidfirsttrimester1);
        arrayList.add(R.string.fattyacidfirsttrimester2);
        arrayList.add(R.string.mineralsfirsttrimesterr1);
        arrayList.add(R.string.mineralsfirsttrimester2);
        arrayList.add(R.string.vitaminsfirsttrimester1);
        arrayList.add(R.string.vitaminsfirsttrimester2);
        arrayList.add(R.string.vitaminsfirsttrimester3);
        arrayList.add(R.string.vitaminsfirsttrimester4);
        arrayList.add(R.string.vitaminsfirsttrimester5);
        arrayList.add(R.string.firsttrimestergeneraladvise);
        arrayList.add(R.string.mineralsfirsttrimester3);
        arrayList.add(R.string.mineralsfirsttrimester4);
        arrayList.add(R.string.firsttrimestergeneraladvise2);
        arrayList.add(R.string.firsttrimestercarb2b);
        arrayList.add(R.string.firsttrimesterprotein2b);
        arrayList.add(R.string.fattyacidfirsttrimester2b);
        arrayList.add(R.string.mineralsfirsttrimester1b);
        arrayList.add(R.string.mineralfirsttrimester2b);
        arrayList.add(R.string.mineralsfirsttrimester4b);
        Intent intent = new Intent(this, nutritiontrimesstersclass.class);
        // The ArrayList travels as a Serializable extra. The receiver has to look it up under this
        // exact key, which names the trimester.
        intent.putExtra("Firsttrimesternutrition", arrayList);
        startActivity(intent);
    }

    /**
     * Same 23-entry layout as firsttrimesternutrition. Keep positions in step with it and with
     * nutritentstrimesters' secondtrimester().
     */
    public void secondtrimesternutrition(View v) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(R.string.secondtrimestercarb1);
        arrayList.add(R.string.secondtrimestercarb2);
        arrayList.add(R.string.secondtrimesterprotein1);
        arrayList.add(R.string.secondtrimesterprotein2);
        arrayList.add(R.string.fattyacidsecondtrimester1);
        arrayList.add(R.string.fattyacidsecondtrimester2);
        arrayList.add(R.string.mineralssecondtrimesterr1);
        arrayList.add(R.string.mineralssecondtrimester2);
        arrayList.add(R.string.vitaminssecondtrimester1);
        arrayList.add(R.string.vitaminssecondtrimester2);
        arrayList.add(R.string.vitaminssecondtrimester3);
        arrayList.add(R.string.vitaminssecondtrimester4);
        arrayList.add(R.string.vitaminssecondtrimester5);
        arrayList.add(R.string.secondtrimestergeneraladvise);
        arrayList.add(R.string.mineralsfirsttrimester3);
        arrayList.add(R.string.mineralsfirsttrimester4);
        arrayList.add(R.string.secondtrimestergeneraladvise2);
        arrayList.add(R.string.secondtrimestercarb2b);
        arrayList.add(R.string.firsttrimesterprotein2b);
        arrayList.add(R.string.fattyacidfirsttrimester2b);
        arrayList.add(R.string.mineralssecondtrimester1b);
        arrayList.add(R.string.mineralfirsttrimester2b);
        arrayList.add(R.string.mineralsfirsttrimester4b);
        Intent intent = new Intent(this, nutritiontrimesstersclass.class);
        // Sent under the second trimester's key, so only that list reaches the next screen.
        intent.putExtra("Secondtrimesternutrition", arrayList);
        startActivity(intent);
    }

    /**
     * Same 23-entry layout again, matching nutritentstrimesters' thirdtrimester().
     */
    public void thirdtrimesternutrition(View v) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(R.string.thirdtrimestercarb1);
        arrayList.add(R.string.thirdtrimestercarb2);
        arrayList.add(R.string.thirdtrimesterprotein1);
        arrayList.add(R.string.thirdtrimesterprotein2);
        arrayList.add(R.string.fattyacidthirdtrimester1);
        arrayList.add(R.string.fattyacidthirdtrimester2);
        arrayList.add(R.string.mineralsthirdtrimesterr1);
        arrayList.add(R.string.mineralsthirdtrimester2);
        arrayList.add(R.string.vitaminsthirdtrimester1);
        arrayList.add(R.string.vitaminsthirdtrimester2);
        arrayList.add(R.string.vitaminsthirdtrimester3);
        arrayList.add(R.string.vitaminsthirdtrimester4);
        arrayList.add(R.string.vitaminsthirdtrimester5);
        arrayList.add(R.string.thirdtrimestergeneraladvise);
        arrayList.add(R.string.mineralsfirsttrimester3);
        arrayList.add(R.string.mineralsfirsttrimester4);
        arrayList.add(R.string.thirdtrimestergeneraladvise2);
        arrayList.add(R.string.thirdtrimestercarb2b);
        arrayList.add(R.string.firsttrimesterprotein2b);
        arrayList.add(R.string.fattyacidfirsttrimester2b);
        arrayList.add(R.string.mineralthirdtrimester1b);
        arrayList.add(R.string.mineralfirsttrimester2b);
        arrayList.add(R.string.mineralsfirsttrimester4b);
        Intent intent = new Intent(this, nutritiontrimesstersclass.class);
        // Sent under the third trimester's key.
        intent.putExtra("Thirdtrimesternutrition", arrayList);
        startActivity(intent);
    }

    // nutritentstrimesters only tests that the condition's key is present.
    public void gdmnutrition(View v) {
        conditiontopic("gdmnutrition");
    }

    public void constipationnutrition(View v) {
        conditiontopic("constipationnutrition");
    }

    public void hyperemesisnutrition(View v) {
        conditiontopic("hyperemsisnutrition");
    }

    public void preeclampsianutrition(View v) {
        conditiontopic("preeclampsianutrition");
    }

    /**
     * Each condition uses its own extra name, so exactly one condition key is present per launch;
     * the value simply repeats the name.
     */
    private void conditiontopic(String key) {
        Intent intent = new Intent(this, nutritentstrimesters.class);
        intent.putExtra(key, key);
        startActivity(intent);
    }

    /**
     * Applies the stored language to this activity's resources and writes the same value back
     * under My_lang.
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
        res.updateConfiguration(conf, dm);
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("My_lang", lang);
        editor.apply();
    }

    /**
     * Reads the language, defaulting to "en", and the theme flag, defaulting to 0. It must run
     * before setTheme in onCreate.
     */
    public void loadlocale() {
        SharedPreferences pref = getSharedPreferences("Settings", MODE_PRIVATE);
        String language = pref.getString("My_lang", "en");
        theme = pref.getInt("theme", 0);
        setlocale(language);
    }

    /**
     * Detaches the banner listener. Without this, Firebase would keep calling onDataChange, which
     * loads images for a destroyed activity and keeps that activity referenced.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
