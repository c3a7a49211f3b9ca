/*
 * Shows an information screen for one of two pregnancy conditions, chosen by which integer list
 * the launching intent carries: "hypertensioncontent" or "dmcontents". Each list holds string
 * resource ids. Element 0 is the intro text, shown with orange character ranges. The other ids are
 * passed on in groups to complicatedpregnanciescontent when one of three buttons is pressed.
 * loadlocale runs first in onCreate so the saved language and theme apply before the layout
 * inflates. A Firebase listener on "Images" loads a banner image whose click opens a URI read from
 * "Sites", and onDestroy removes that listener.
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
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class complicatedpregnancies_content extends AppCompatActivity {
    /**
     * String resource ids taken from the intent extras; each stays null unless its key was passed,
     * and the starter methods read fixed indexes from it: hypertensionfiles up to index 7, dmfiles
     * up to index 6.
     */
    private ArrayList<Integer> hypertensionfiles, dmfiles;
    /**
     * The same buttons serve both topics; onCreate gives preeclamsia, ghtn, chronichtn and logger
     * different labels and click targets depending on which list was passed.
     */
    private Button preeclamsia, ghtn, chronichtn, gdm, chronicdm, logger;
    private int count = 0;
    Toolbar mtoolbar;
    Context context;
    /**
     * Filled by loadlocale from the "theme" preference, default 0; onCreate reads it right after
     * loadlocale returns to pick the style.
     */
    private  int theme   ;
    /**
     * Kept so onDestroy can remove this exact listener instance.
     */
    ValueEventListener imagesListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadlocale();
        // MODE_NIGHT_YES or a stored theme of 1 forces the dark style. setTheme
        // must run before setContentView or the views inflate with the old theme.
        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES||theme==1){
            setTheme(R.style.darktheme);
        }else{
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_complicatedpregnancies_content);
        context=this;
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference myRef = database.getReference("Images");

        final ImageView imageView = findViewById(R.id.imageView);


        // This listener stays registered until the screen is destroyed and runs again on every
        // change to the "Images" node; it expects a map whose "google" entry is the image URI.
        imagesListener=myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The value is null when the "Images" node does not exist; then no image loads and
                // the banner gets no click handler.
                HashMap<String,String> value = (HashMap<String, String>) dataSnapshot.getValue();
                if (value==null)return;
                Glide.with(context).load(Uri.parse(value.get("google"))).into(imageView);
                // Each data change installs a new click handler; the target URL is not stored, but
                // read once from "Sites" on every click, so it follows the current database value.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final DatabaseReference AdRef = database.getReference("Sites");
                        AdRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                HashMap<String,String> value = (HashMap<String, String>) dataSnapshot.getValue();
                                if (value==null)return;
                                try{
                                    // ActivityNotFoundException means no installed app handles
                                    // ACTION_VIEW for this URI; a toast is shown instead of
                                    // letting the screen crash.
                                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(value.get("google")));
                                    startActivity(intent);
                                }catch (Error | ActivityNotFoundException e){
                                    Toast.makeText(context,"No Broswer installed",Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }
                });

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // If the extras hold both keys, the diabetes block runs second and replaces the title,
        // text, labels and listeners, while hypertensionfiles stays set.
        Bundle dmandhypertensonbundle = getIntent().getExtras();
        final TextView classifyingText = findViewById(R.id.classifyingcomplicatedtextview);
        final ImageView classifierImage = findViewById(R.id.complicatedclassifierimage);
        preeclamsia = findViewById(R.id.preeclampsiacontent);
        ghtn = findViewById(R.id.Gestationalhypertension);
        logger =findViewById(R.id.chrinoiclogger);
        chronichtn = findViewById(R.id.chronichypertension);
        mtoolbar = findViewById(R.id.thiscomptoolbar);
        setSupportActionBar(mtoolbar);
        ActionBar actionBar = getSupportActionBar();

        // The language is read again here to choose span offsets, because the translated intro
        // strings differ in length; a missing preference counts as "en".
        SharedPreferences preferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String language = preferences.getString("My_lang", "en");
        if (dmandhypertensonbundle != null) {
            if (dmandhypertensonbundle.getIntegerArrayList("hypertensioncontent") != null) {
                hypertensionfiles = dmandhypertensonbundle.getIntegerArrayList("hypertensioncontent");
                actionBar.setTitle(R.string.hypertensionandpreg);
                final SpannableString signs = new SpannableString(getResources().getString((hypertensionfiles.get(0))));
                ForegroundColorSpan forspan = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
                ForegroundColorSpan forspan2 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
                // Offsets are character positions in the resource text: English colors characters
                // 0–27 and 437–493, so the string must be at least 493 characters long or setSpan
                // throws. Any other language colors 0–16 and 273 to the end. The comparison
                // ignores case, so "EN" also takes the English branch.
                if (language.equalsIgnoreCase("en")) {
                    signs.setSpan(forspan, 0, 27, 0);
                    signs.setSpan(forspan2, 437, 493, 0);
                }else {
                    signs.setSpan(forspan, 0, 16, 0);
                    signs.setSpan(forspan2, 273, signs.length(), 0);
                }
                classifyingText.setText(signs);
                preeclamsia.setText(R.string.title_Preeclampsia);
                chronichtn.setText(R.string.title_chronichypertension);
                ghtn.setText(R.string.title_ghtn);
                preeclamsia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preeclampsiastarer();
                    }
                });
                chronichtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    chronichhtnstarer();
                    }
                });
                ghtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ghtnstarer();
                    }
                });
                logger.setText(R.string.bplogger);
                logger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         Intent bplogger = new Intent(complicatedpregnancies_content.this, HypertensionLogger.class );
                        bplogger.putExtra("mumbo","mumbo");
                        startActivity(bplogger);
                    }
                });
            }

            if (dmandhypertensonbundle.getIntegerArrayList("dmcontents") != null) {
                dmfiles = dmandhypertensonbundle.getIntegerArrayList("dmcontents");
                actionBar.setTitle(R.string.Diabetes_and_Pregnancy);
                classifierImage.setImageDrawable(getResources().getDrawable(R.drawable.glucometer));
                final SpannableString sign = new SpannableString(getResources().getString((dmfiles.get(0))));
                ForegroundColorSpan forspan = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
                ForegroundColorSpan forspan2 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
                // English colors only the first 26 characters. Other languages color 0–17 and from
                // 189 to the end, so a translated string shorter than 189 characters makes setSpan
                // throw.
                if (language.equalsIgnoreCase("en")) {
                    sign.setSpan(forspan, 0, 26, 0);
                }else {
                    sign.setSpan(forspan, 0, 17, 0);
                    sign.setSpan(forspan2, 189, sign.length(), 0);
                }
                classifyingText.setText(sign);
                // In diabetes mode the buttons are reused: ghtn opens chronic diabetes,
                // preeclamsia opens gestational diabetes and chronichtn opens the glucose logger.
                ghtn.setText(R.string.title_chronicdm);
                preeclamsia.setText(R.string.title_gdm);
                chronichtn.setText(R.string.gluclogger);
                ghtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chronicdmstarer();
                    }
                });
                preeclamsia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdmstarer();
                    }
                });
                chronichtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent gluclogger = new Intent(complicatedpregnancies_content.this,glucosetracermainactivity.class);
                        gluclogger.putExtra("mumbo","mumbo");
                        startActivity(gluclogger);
                    }
                });
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the other
                // views do not shift.
                logger.setVisibility(View.INVISIBLE);
            }
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }
    /**
     * The Up arrow starts complicated_pregnancies with FLAG_ACTIVITY_CLEAR_TOP, which clears the
     * activities above it when it is already in the task; the super call still runs and its result
     * is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, complicated_pregnancies.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sends hypertension ids 1–3 under keys "preeclampsia1" to "preeclampsia3"; each starter uses
     * its own key names for the same target activity. This needs hypertensionfiles to be set.
     */
    public void preeclampsiastarer(){
        Intent preClamsia = new Intent(complicatedpregnancies_content.this, complicatedpregnanciescontent.class);
        preClamsia.putExtra("preeclampsia1", hypertensionfiles.get(1));
        preClamsia.putExtra("preeclampsia2", hypertensionfiles.get(2));
        preClamsia.putExtra("preeclampsia3", hypertensionfiles.get(3));
        startActivity(preClamsia);
    }
    /**
     * Uses hypertension indexes 4–6, the three after the preeclampsia group.
     */
    public void ghtnstarer(){
        Intent ghtnintent = new Intent(complicatedpregnancies_content.this, complicatedpregnanciescontent.class);
        ghtnintent.putExtra("ghtn1", hypertensionfiles.get(4));
        ghtnintent.putExtra("ghtn2", hypertensionfiles.get(5));
        ghtnintent.putExtra("ghtn3", hypertensionfiles.get(6));
        startActivity(ghtnintent);
    }
    /**
     * Sends only index 7, so the hypertension list must have at least eight entries.
     */
    public void chronichhtnstarer(){
        Intent chronichypertension = new Intent(complicatedpregnancies_content.this, complicatedpregnanciescontent.class);
        chronichypertension.putExtra("chronichypertension", hypertensionfiles.get(7));
        startActivity(chronichypertension);
    }

    /**
     * Gestational diabetes uses dm indexes 4–6 while chronicdmstarer uses 1–3, so dmfiles needs at
     * least seven entries.
     */
    public void gdmstarer(){
        Intent gdmintent = new Intent(complicatedpregnancies_content.this, complicatedpregnanciescontent.class);
        gdmintent.putExtra("gdm1", dmfiles.get(4));
        gdmintent.putExtra("gdm2", dmfiles.get(5));
        gdmintent.putExtra("gdm3", dmfiles.get(6));
        startActivity(gdmintent);
    }

    public void chronicdmstarer(){
        Intent cdmintent = new Intent(complicatedpregnancies_content.this, complicatedpregnanciescontent.class);
        cdmintent.putExtra("cdm1", dmfiles.get(1));
        cdmintent.putExtra("cdm2", dmfiles.get(2));
        cdmintent.putExtra("cdm3", dmfiles.get(3));
        startActivity(cdmintent);
    }

    //-------------------------applying the translations-----------------------------
    private void setlocale(String lang) {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        //setting the language that has been set from the shared preferences
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(new Locale(lang));
        } else {
            configuration.locale = new Locale(lang);
        }
        resources.updateConfiguration(configuration, displayMetrics);
        SharedPreferences.Editor editor = getSharedPreferences("Settings",MODE_PRIVATE).edit();
        editor.putString("My_lang",lang);
        editor.apply();//this will commit our changes to the preferences
    }
    /**
     * Reads "My_lang" with default "en" and "theme" with default 0 from the "Settings"
     * preferences, then applies the language. onCreate needs this call first, since the theme
     * check reads the field it sets.
     */
    public void loadlocale() {
        SharedPreferences preference = getSharedPreferences("Settings",MODE_PRIVATE);
        String language = preference.getString("My_lang","en");
        theme = preference.getInt("theme",0);
        Toast.makeText(this, language,Toast.LENGTH_LONG );
        setlocale(language);
    }
    //--------( clearing the memory when it is needed )-----
    @Override
    public void onTrimMemory(int level) {
        // Passes the system trim level to Glide so cached banner images can be released under
        // memory pressure.
        super.onTrimMemory(level);
        // Clear Glide's memory cache and reference counted resources
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal goes through a new reference to the same "Images" path, which matches where the
        // listener was added. Without it the listener stays registered and keeps running
        // onDataChange with this destroyed activity as Glide's context.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }

}
