/*
 * Displays one pregnancy nutrition topic. onCreate applies the saved theme, attaches a live
 * Firebase listener that loads a tappable banner image, restores the saved locale, and then calls
 * a topic method for each matching Intent extra. Each topic method fills a shared set of TextViews
 * and image cards, colours fixed character ranges of the resource text by language, and hides the
 * views it does not use. The up button uses parentscreen and trimeseterno, both set in onCreate,
 * either to rebuild a trimester resource-ID list and open the list screen or to return to the
 * nutrition screen. onDestroy detaches the banner listener that onCreate registered.
 */
package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
 * Shows one nutrition topic, chosen by which key is present in the launching Intent's extras. Most
 * topics receive string resource IDs as int extras and look the text up here, so the caller
 * decides the trimester-specific wording. Field parentscreen records where the up button returns to: 0 for
 * the trimester topics, 2 for the condition topics.
 */
public class nutritentstrimesters extends AppCompatActivity {
    Toolbar mtoolbar;
    /**
     * Holds the launching Intent's extras, stored in onCreate, so the topic methods can read their
     * resource IDs from it without taking parameters.
     */
    Bundle bundle;
    /**
     * Saved language code from the Settings preferences, defaulting to "en". Only "en" and "am"
     * match the offset tables in the topic methods, so any other code shows the text without
     * highlights.
     */
    String language;
    /**
     * parentscreen and trimeseterno are read only when the up button is pressed, long after
     * onCreate sets them. For parentscreen 0, only trimeseterno values 1, 2 and 3 open a screen.
     */
    int count, parentscreen, trimeseterno;
    Context context;
    /**
     * Kept so onDestroy can remove the same listener object it registered. Firebase keeps calling
     * a value listener until it is removed.
     */
    ValueEventListener imagesListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView so that the layout inflates with it. A
        // stored theme value of 1 forces the dark theme even when the app-wide night mode is not
        // set.
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        int themeq = prefs.getInt("theme", 0);
        // getDefaultNightMode returns the app-wide AppCompat setting, not the device's current
        // state. Only MODE_NIGHT_YES counts here, so MODE_NIGHT_FOLLOW_SYSTEM on its own selects
        // AppTheme.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES||themeq==1) {
            setTheme(R.style.darktheme);}else { setTheme(R.style.AppTheme);}

        setContentView(R.layout.activity_nutritentstrimesters);
        // Stored in a field so the anonymous Firebase listeners can hand the activity to Glide and
        // Toast.
        context = this;
        final FirebaseDatabase database = FirebaseDatabase.getInstance();

        ImageView imageView = findViewById(R.id.imageView);
        // addValueEventListener fires once with the current Images node and again on every later
        // change. Each call reloads the banner and replaces its click handler, so both always
        // follow the latest data.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Child values of an object node arrive as a map. It is null when the node does
                // not exist, and then nothing is loaded and no click handler is set.
                HashMap<String, Object> credMap = (HashMap<String, Object>) dataSnapshot.getValue();
                if (credMap != null) {
                        String link = (String) credMap.get("google");
                        // Glide loads the picture in the background, parses the google child as a
                        // URI and places the result into the banner ImageView when it is ready.
                        Glide.with(context).load(Uri.parse(link)).into(imageView);
                        // The click handler only reads the Sites node when tapped, so the link
                        // always reflects the database at tap time rather than when the banner was
                        // loaded.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final FirebaseDatabase database = FirebaseDatabase.getInstance();

                                // The target link is read once from the Sites node when the banner
                                // is tapped, not from the Images node, so the picture and the page
                                // it opens are stored separately.
                                database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        HashMap<String, Object> credMap = (HashMap<String, Object>) dataSnapshot.getValue();
                                        if (credMap != null) {
                                            // ACTION_VIEW is resolved by the system. When no
                                            // installed app can handle the URI, startActivity
                                            // throws ActivityNotFoundException, and the catch
                                            // turns that into a toast instead of a crash.
                                            try {
                                                String link = (String) credMap.get("google");
                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                                startActivity(i);
                                            }
                                            catch (ActivityNotFoundException e){
                                                Toast.makeText(context, "No Broswer installed", Toast.LENGTH_LONG).show();
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    // A cancelled read of Sites is ignored, so the tap simply does
                                    // nothing.
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });

                            }
                        });

                }
            }

            // A cancelled or denied Images read is ignored, and the banner keeps whatever it
            // showed before.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // This runs after setContentView, so text the layout set while inflating was resolved
        // before the locale update. The getString and setTitle calls in the topic methods come
        // later and use the restored language.
        loadlocale();
        Log.i("TAG", "carbohydrate found and sent to nutrient class");
        mtoolbar=findViewById(R.id.thitoolbar);

        setSupportActionBar(mtoolbar);
        // Read again from the same key that loadlocale uses. This field copy is what the topic
        // methods compare against "en" and "am" to choose their offsets.
        SharedPreferences prefs2 = getSharedPreferences("Settings", Context. MODE_PRIVATE);
        language = prefs2.getString("My_lang", "en");
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        // Each check below is independent. If more than one key were present, every matching
        // method would run in turn and the last one would set the title. parentscreen is set before each call
        // because the up button later reads it.
        bundle= getIntent().getExtras();
        if (bundle!=null) {
        // bundle.get returns null for an absent key, so the presence of a key alone picks the
        // topic. The topic method then reads the value stored under that key as an int string
        // resource ID.
        if (this.bundle.get("carb1") != null) {
            count = 1;
            parentscreen=0;
            carbhere();

        }
        if (this.bundle.get("protein1") != null) {
            count = 2;
            parentscreen=0;
            proteinhere();
        }
        if (this.bundle.get("fattyacids1") != null) {
            count = 3;
            parentscreen=0;
            fattyacidhere();
        }
        if (this.bundle.get("minerals1") != null) {
            count = 4;
            parentscreen=0;
            mineralshere();
        }
        // The minerals3 key opens the separate iron page. The general minerals page is keyed by
        // minerals1.
        if (this.bundle.get("minerals3") != null) {
            count = 7;
            parentscreen=0;
            howtotakeironhere();
        }
        if (this.bundle.get("vitamins1") != null) {
            count = 5;
            parentscreen=0;
            vitaminshere();
        }
            // The vitamins4 key opens the folate page. The general vitamins page is keyed by
            // vitamins1.
            if (this.bundle.get("vitamins4") != null) {
                count = 8;
                parentscreen=0;
                folatehere();
            }
        // Only the presence of precautions1 matters here. precauotinsshere reads fixed string
        // resources and ignores the extras.
        if (this.bundle.get("precautions1") != null) {
            count = 6;
            parentscreen=0;
            precauotinsshere();
        }}
        // Condition topics set parentscreen to 2 so that the up button returns to the nutrition screen
        // instead of rebuilding a trimester list.
        if (this.bundle.get("gdmnutrition") != null) {
            // The four condition topics below also read fixed resources instead of extras, so the
            // value stored under each key is never used.
            count = 7;
            parentscreen=2;

            gdmnutritionhere();
        }
        if (this.bundle.get("constipationnutrition") != null) {
            count = 8;
            parentscreen=2;
            constipationnutritionhere();
        }
        if (this.bundle.get("hyperemsisnutrition") != null) {
            count = 9;
            parentscreen=2;
            hyperemesisnutritionhere();
        }
        if (this.bundle.get("preeclampsianutrition") != null) {
            count = 10;
            parentscreen=2;
            hypertensionutritionhere();
        }
        else{count=0;}
       // getInt returns 0 when "trimester" is absent, and sendintentapropriately then does nothing
       // when parentscreen is 0.
       trimeseterno=bundle.getInt("trimester");
    }
    /**
     * Reads three string resource IDs from the extras. carb1 goes to nutrients1b with a leading
     * orange range, carb3 goes fully orange to nutrients2, and carb2 goes plain to nutrients22.
     * getInt gives 0 for a missing key, and looking up resource 0 throws
     * Resources.NotFoundException, so the caller must supply all three keys.
     */
    public void carbhere(){
        getSupportActionBar().setTitle(R.string.carbohydrates);
        int carb1 = bundle.getInt("carb1");
        int carb2=bundle.getInt("carb2");
        int carb3=bundle.getInt("carb3");
        TextView nutrients1b=findViewById(R.id.nutrients1b);
        SpannableString ss= new SpannableString(getResources().getString(carb1));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        // A pair of offsets applies only when both the language and the exact trimester string
        // match. For English first trimester, the span runs from 0 to 15 with the end exclusive,
        // so characters 0 through 14 are coloured. setSpan throws IndexOutOfBoundsException when
        // an end index exceeds the text length, so editing one of these strings means updating its
        // pair here.
        if (language.equalsIgnoreCase("en") && carb1==R.string.firsttrimestercarb1) {
         ss.setSpan(fcs, 0, 15, 0);
        }
        // Amharic uses the same range, 0 to 11, for all three trimesters, while the English end
        // index differs by trimester: 15, 27 or 26.
        if (language.equalsIgnoreCase("am") && carb1==R.string.firsttrimestercarb1) {
            ss.setSpan(fcs, 0, 11, 0);
        }
        if (language.equalsIgnoreCase("en") && carb1==R.string.secondtrimestercarb1) {
            ss.setSpan(fcs, 0, 27, 0);
        }
        if (language.equalsIgnoreCase("am") && carb1==R.string.secondtrimestercarb1) {
            ss.setSpan(fcs, 0, 11, 0);
        }
        if (language.equalsIgnoreCase("en") && carb1==R.string.thirdtrimestercarb1) {
            ss.setSpan(fcs, 0, 26, 0);
        }
        if (language.equalsIgnoreCase("am") && carb1==R.string.thirdtrimestercarb1) {
            ss.setSpan(fcs, 0, 11, 0);
        }

        nutrients1b.setText(ss);
        TextView nutrients2=findViewById(R.id.nutrients2);
        TextView nutrients22=findViewById(R.id.nutrients22);
        nutrients2.setText(carb3);
        SpannableString text = new SpannableString(getResources().getString(carb3));
        // This span runs from 0 to the string's own length, so it fits any wording without fixed
        // offsets.
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangecol)), 0, text.length(), 0);

        nutrients2.setText(text);
        nutrients22.setText(carb2);
        ImageView nutrientsimage1=findViewById(R.id.nutrientsimage1);
        // Glide loads the drawable asynchronously and scales it into the card's ImageView.
        Glide.with(context).load(R.drawable.bread).into(nutrientsimage1);

        // INVISIBLE hides the views this topic does not fill but keeps their space in the layout,
        // unlike GONE, so the visible views stay where the layout places them.
        findViewById(R.id.nutrientsimage1card).setVisibility(View.VISIBLE);
        findViewById(R.id.nutrients3).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients4).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients5).setVisibility(View.INVISIBLE);
    }
    /**
     * Uses the same view layout as carbhere, with the protein keys. In English, protein1 colours
     * characters 10 through 16 (span 10 to 17) for every trimester. The Amharic ranges differ: 15
     * to 19 for the first trimester, 64 to 69 for the second and 63 to 68 for the third.
     */
    public void proteinhere(){
        getSupportActionBar().setTitle(R.string.proteins);
        int protein1 = bundle.getInt("protein1");
        int protein2=bundle.getInt("protein2");
        int protein3=bundle.getInt("protein3");
        TextView nutrients1b=findViewById(R.id.nutrients1b);
        SpannableString ss= new SpannableString(getResources().getString(protein1));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        if (language.equalsIgnoreCase("en") && protein1==R.string.firsttrimesterprotein1) {


            ss.setSpan(fcs, 10, 17, 0);
        }
        if (language.equalsIgnoreCase("am") && protein1==R.string.firsttrimesterprotein1) {
            ss.setSpan(fcs, 15, 19, 0);
        }
        if (language.equalsIgnoreCase("en") && protein1==R.string.secondtrimesterprotein1) {
            ss.setSpan(fcs, 10, 17, 0);
        }
        if (language.equalsIgnoreCase("am") && protein1==R.string.secondtrimesterprotein1) {
            ss.setSpan(fcs, 64, 69, 0);
        }
        if (language.equalsIgnoreCase("en") && protein1==R.string.thirdtrimesterprotein1) {
            ss.setSpan(fcs, 10, 17, 0);
        }
        if (language.equalsIgnoreCase("am") && protein1==R.string.thirdtrimesterprotein1) {
            ss.setSpan(fcs, 63, 68, 0);
        }



        nutrients1b.setText(ss);
        TextView nutrients2=findViewById(R.id.nutrients2);
        // protein3 is coloured in full and shown in nutrients2, and protein2 goes plain to
        // nutrients22, matching the carbohydrate page.
        SpannableString text = new SpannableString(getResources().getString(protein3));
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangecol)), 0, text.length(), 0);
    nutrients2.setText(text);
        TextView nutrients22=findViewById(R.id.nutrients22);
        nutrients22.setText(protein2);
        ImageView nutrientsimage1=findViewById(R.id.nutrientsimage1);
        Glide.with(context).load(R.drawable.stake).into(nutrientsimage1);

        findViewById(R.id.nutrientsimage1card).setVisibility(View.VISIBLE);
        findViewById(R.id.nutrients3).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients4).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients5).setVisibility(View.INVISIBLE);

    }
    /**
     * Highlights 24 characters of fattyacids1 in English, from 101 to 125 in the first trimester
     * and from 90 to 114 in the second and third. Amharic highlights 14 characters, starting at
     * 106 in the first trimester and at 107 in the other two.
     */
    public void fattyacidhere(){
        getSupportActionBar().setTitle(R.string.fats);
        int fattyacids1 = bundle.getInt("fattyacids1");
        int fattyacids2=bundle.getInt("fattyacids2");
        int fattyacids3=bundle.getInt("fattyacids3");
        TextView nutrients1b=findViewById(R.id.nutrients1b);
        SpannableString ss= new SpannableString(getResources().getString(fattyacids1));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        if (language.equalsIgnoreCase("en") && fattyacids1==R.string.fattyacidfirsttrimester1) {


            ss.setSpan(fcs, 101, 125, 0);
        }
        if (language.equalsIgnoreCase("am") && fattyacids1==R.string.fattyacidfirsttrimester1) {
            ss.setSpan(fcs, 106, 120, 0);
        }
        if (language.equalsIgnoreCase("en") && fattyacids1==R.string.fattyacidsecondtrimester1) {
            ss.setSpan(fcs, 90, 114, 0);
        }
        if (language.equalsIgnoreCase("am") && fattyacids1==R.string.fattyacidsecondtrimester1) {
            ss.setSpan(fcs, 107, 121, 0);
        }
        if (language.equalsIgnoreCase("en") && fattyacids1==R.string.fattyacidthirdtrimester1) {
            ss.setSpan(fcs, 90, 114, 0);
        }
        if (language.equalsIgnoreCase("am") && fattyacids1==R.string.fattyacidthirdtrimester1) {
            ss.setSpan(fcs, 107, 121, 0);
        }



        nutrients1b.setText(ss);
        TextView nutrients2=findViewById(R.id.nutrients2);
        TextView nutrients22=findViewById(R.id.nutrients22);
        SpannableString text = new SpannableString(getResources().getString(fattyacids3));
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangecol)), 0, text.length(), 0);
        nutrients2.setText(text);
nutrients22.setText(fattyacids2);
        ImageView nutrientsimage1=findViewById(R.id.nutrientsimage1);
        Glide.with(context).load(R.drawable.milkandstrawberry).into(nutrientsimage1);

        findViewById(R.id.nutrientsimage1card).setVisibility(View.VISIBLE);
        findViewById(R.id.nutrients3).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients4).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients5).setVisibility(View.INVISIBLE);

    }
    /**
     * Uses four extras. minerals1 goes plain to nutrients1, minerals7 to nutrients1b, minerals8 to
     * nutrients2 and minerals2 to nutrients22. Each of the two highlighted strings gets an
     * unconditional leading span before the language checks add more.
     */
    public void mineralshere(){
        getSupportActionBar().setTitle(R.string.minearals);
        int minerals1 = bundle.getInt("minerals1");
        int minerals2=bundle.getInt("minerals2");
        int minerals7=bundle.getInt("minerals7");
        int minerals8=bundle.getInt("minerals8");
        TextView nutrients1=findViewById(R.id.nutrients1);
        TextView nutrients1b=findViewById(R.id.nutrients1b);
        TextView nutrients22=findViewById(R.id.nutrients22);
        TextView nutrients2=findViewById(R.id.nutrients2);

        SpannableString ss= new SpannableString(getResources().getString(minerals7));
        // This leading span, from 0 to 5, applies in every language. The conditional fcs below
        // adds a second range: 9 to 14 in English or 8 to 13 in Amharic, the same for each
        // trimester.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangecol)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        if (language.equalsIgnoreCase("en") && minerals7==R.string.mineralsfirsttrimester1b) {


            ss.setSpan(fcs, 9, 14, 0);
        }
        if (language.equalsIgnoreCase("am") && minerals7==R.string.mineralsfirsttrimester1b) {
            ss.setSpan(fcs, 8, 13, 0);
        }
        if (language.equalsIgnoreCase("en") && minerals7==R.string.mineralssecondtrimester1b) {
            ss.setSpan(fcs, 9, 14, 0);
        }
        if (language.equalsIgnoreCase("am") && minerals7==R.string.mineralssecondtrimester1b) {
            ss.setSpan(fcs, 8, 13, 0);
        }
        if (language.equalsIgnoreCase("en") && minerals7==R.string.mineralthirdtrimester1b) {
            ss.setSpan(fcs, 9, 14, 0);
        }
        if (language.equalsIgnoreCase("am") && minerals7==R.string.mineralthirdtrimester1b) {
            ss.setSpan(fcs, 8, 13, 0);
        }

        nutrients1b.setText(ss);
        nutrients1.setText(minerals1);
        SpannableString ss2= new SpannableString(getResources().getString(minerals8));
        // ss2 always colours the range 0 to 7. The extra range applies only when minerals8 is the
        // first-trimester ID, so any other ID shows just the leading range.
        ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangecol)), 0, 7, 0);
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));

        if (language.equalsIgnoreCase("en") && minerals8==R.string.mineralfirsttrimester2b) {


            ss2.setSpan(fcs2, 12, 20, 0);
        }
        if (language.equalsIgnoreCase("am") && minerals8==R.string.mineralfirsttrimester2b) {
            ss2.setSpan(fcs2, 12, 17, 0);
        }


        nutrients22.setText(minerals2);
        nutrients2.setText(ss2);

        ImageView nutrientsimage1=findViewById(R.id.nutrientsimage1);
        Glide.with(context).load(R.drawable.imagesbeyaynet).into(nutrientsimage1);

        findViewById(R.id.nutrientsimage1card).setVisibility(View.VISIBLE);
        findViewById(R.id.nutrients3).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients4).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients5).setVisibility(View.INVISIBLE);

    }
    /**
     * Colours two ranges of minerals3, but only when it is mineralsfirsttrimester3. All three list
     * builders below include that same ID. In English the ranges are 13 to 30 (17 characters) and
     * 238 to 254. In Amharic they are 0 to 16 and 103 to 124.
     */
    public void howtotakeironhere(){
        getSupportActionBar().setTitle(R.string.irons);
        int minerals3 = bundle.getInt("minerals3");
        int minerals4=bundle.getInt("minerals4");
        int minerals5=bundle.getInt("minerals5");
        TextView nutrients1b=findViewById(R.id.nutrients1b);
        SpannableString ss= new SpannableString(getResources().getString(minerals3));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        if (language.equalsIgnoreCase("en") && minerals3==R.string.mineralsfirsttrimester3) {


            ss.setSpan(fcs2, 13, 30, 0);
            ss.setSpan(fcs, 238, 254, 0);
        }
        if (language.equalsIgnoreCase("am") && minerals3==R.string.mineralsfirsttrimester3) {
            ss.setSpan(fcs2, 0, 16, 0);
            ss.setSpan(fcs, 103, 124, 0);
        }

        nutrients1b.setText(ss);



        TextView nutrients2=findViewById(R.id.nutrients2);
        SpannableString text = new SpannableString(getResources().getString(minerals5));
        text.setSpan(fcs, 0, text.length(), 0);

        nutrients2.setText(text);

        TextView nutrients22=findViewById(R.id.nutrients22);
        // minerals4 is looked up as a plain string, so nutrients22 carries no spans.
        nutrients22.setText( getResources().getString(minerals4));

        ImageView nutrientsimage1=findViewById(R.id.nutrientsimage1);
        Glide.with(context).load(R.drawable.irontabs).into(nutrientsimage1);

        findViewById(R.id.nutrientsimage1card).setVisibility(View.VISIBLE);

        findViewById(R.id.nutrients3).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients4).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients5).setVisibility(View.INVISIBLE);

    }

            /**
             * Sends three resource IDs to nutrients1, nutrients2 and nutrients3, each with two
             * orange ranges. The offsets depend on language only, except for the second range of
             * vitamins3. Both image cards are shown, and nutrients3 stays visible here, unlike in
             * the single-image pages.
             */
            public void vitaminshere(){
                getSupportActionBar().setTitle(R.string.Vitamins);
                int vitamins1 = bundle.getInt("vitamins1");
                int vitamins2=bundle.getInt("vitamins2");
                int vitamins3=bundle.getInt("vitamins3");
                TextView nutrients1=findViewById(R.id.nutrients1);
                TextView nutrients2=findViewById(R.id.nutrients2);
                nutrients2.setText(getResources().getString(vitamins2));
                TextView nutrients3=findViewById(R.id.nutrients3);
                nutrients3.setText( getResources().getString(vitamins3));
                SpannableString ss= new SpannableString(getResources().getString(vitamins1));
                ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
                ForegroundColorSpan fcs2 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));

                // In English the ranges cover characters 0 through 9 and 13 through 22. In Amharic
                // they cover 0 through 7 and 14 through 21.
                if (language.equalsIgnoreCase("en"))
                {
                    ss.setSpan(fcs, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(fcs2, 13, 23, 0);
                }
                if (language.equalsIgnoreCase("am"))
                {
                    ss.setSpan(fcs, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(fcs2, 14, 22, 0);
                }
                nutrients1.setText(ss);

                SpannableString ss1= new SpannableString(getResources().getString(vitamins2));
                ForegroundColorSpan fcs3 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
                ForegroundColorSpan fcs4 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
                if (language.equalsIgnoreCase("en"))
                {
                    ss1.setSpan(fcs3, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss1.setSpan(fcs4, 13, 23, 0);
                }


                if (language.equalsIgnoreCase("am"))
                {

                    ss1.setSpan(fcs3, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss1.setSpan(fcs4, 14, 22, 0);
                }

                nutrients2.setText(ss1);
                SpannableString ss3= new SpannableString(getResources().getString(vitamins3));
                if (language.equalsIgnoreCase("en"))
                {
                    ss3.setSpan(fcs3, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Only the first-trimester third string takes 49 to 59 for its second range.
                    // Any other ID, such as the second or third trimester text, takes 13 to 24.
                    if(vitamins3==R.string.vitaminsfirsttrimester3) {
                        ss3.setSpan(fcs4, 49, 59, 0);
                    }
                    else{
                        ss3.setSpan(fcs4, 13,24, 0);
                    }
                    }


                if (language.equalsIgnoreCase("am"))
                {
                    // The Amharic second range, 36 to 44, is used for every trimester, with no
                    // special case for the first.
                    ss3.setSpan(fcs3, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ss3.setSpan(fcs4, 36, 44, 0);
                }

                nutrients3.setText(ss3);


                ImageView nutrientsimage1=findViewById(R.id.nutrientsimage1);
                Glide.with(context).load(R.drawable.greenveggie).into(nutrientsimage1);

                ImageView nutrientsimage2=findViewById(R.id.nutrientsimage2);
                Glide.with(context).load(R.drawable.slicedorrange).into(nutrientsimage2);

                findViewById(R.id.nutrientsimage1card).setVisibility(View.VISIBLE);
                findViewById(R.id.nutrientsimage2card).setVisibility(View.VISIBLE);
                findViewById(R.id.nutrients4).setVisibility(View.INVISIBLE);
                findViewById(R.id.nutrients5).setVisibility(View.INVISIBLE);

            }

    /**
     * Bolds the first four characters (0 to 3) of vitamins4 in every language, then shows
     * vitamins5 plain. nutrients2 always shows the same vitaminfolateall text, fully orange,
     * whichever trimester sent the extras.
     */
    public void folatehere(){
        getSupportActionBar().setTitle(R.string.Folate);
        int vitamins4 = bundle.getInt("vitamins4");
        int vitamins5=bundle.getInt("vitamins5");

        TextView nutrients1b=findViewById(R.id.nutrients1b);
        SpannableString ss= new SpannableString(getResources().getString(vitamins4));
        StyleSpan bold = new StyleSpan(Typeface.BOLD);

            ss.setSpan(bold, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        nutrients1b.setText(ss);

        TextView nutrients22=findViewById(R.id.nutrients22);
        nutrients22.setText( getResources().getString(vitamins5));
        TextView nutrients2=findViewById(R.id.nutrients2);
        SpannableString text = new SpannableString(getResources().getString(R.string.vitaminfolateall));

        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangecol)), 0, text.length(), 0);
        nutrients2.setText(text);

        ImageView nutrientsimage1=findViewById(R.id.nutrientsimage1);
        Glide.with(context).load(R.drawable.strawberries).into(nutrientsimage1);

        findViewById(R.id.nutrientsimage1card).setVisibility(View.VISIBLE);
        findViewById(R.id.nutrients3).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients4).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients5).setVisibility(View.INVISIBLE);
    }

    /**
     * Both paragraphs come from fixed resources. nutrients1 and nutrients1b are hidden, so the
     * page starts at nutrients2. Each paragraph has three coloured ranges, with separate English
     * and Amharic offset tables.
     */
    public void precauotinsshere(){
        getSupportActionBar().setTitle(R.string.Precautions);


        TextView nutrients2=findViewById(R.id.nutrients2);
        SpannableString text = new SpannableString(getResources().getString(R.string.precautionsttaken1));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        ForegroundColorSpan fcs3 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        if (language.equalsIgnoreCase("en"))
        {
            text.setSpan(fcs, 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The English ranges reach index 821 here and 991 in the second paragraph. These
            // strings must stay at least that long, or setSpan throws IndexOutOfBoundsException.
            text.setSpan(fcs2, 564, 596, 0);
            text.setSpan(fcs3, 808, 821, 0);
        }
        if (language.equalsIgnoreCase("am"))
        {
            text.setSpan(fcs, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(fcs2, 198, 209, 0);
            text.setSpan(fcs3, 271, 284, 0);
        }

        nutrients2.setText(text);
        TextView nutrients3=findViewById(R.id.nutrients3);
        SpannableString text2 = new SpannableString(getResources().getString(R.string.precautionstaken2));
        if (language.equalsIgnoreCase("en"))
        {
            text2.setSpan(fcs, 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text2.setSpan(fcs2, 197, 208, 0);
            text2.setSpan(fcs3, 981, 991, 0);
        }
        if (language.equalsIgnoreCase("am"))
        {
            // Amharic offsets are much smaller than the English ones, for example 468 to 484
            // against 981 to 991, because each table counts characters in its own translation.
            text2.setSpan(fcs, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text2.setSpan(fcs2, 118, 134, 0);
            text2.setSpan(fcs3, 468, 484, 0);
        }
        nutrients3.setText(text2);

        ImageView nutrientsimage1=findViewById(R.id.nutrientsimage1);
       Glide.with(context).load(R.drawable.alcoholnotallowed).into(nutrientsimage1);

        ImageView nutrientsimage2=findViewById(R.id.nutrientsimage2);
        Glide.with(context).load(R.drawable.fishnotallowed).into(nutrientsimage2);

        findViewById(R.id.nutrientsimage1card).setVisibility(View.VISIBLE);
        findViewById(R.id.nutrientsimage2card).setVisibility(View.VISIBLE);
        findViewById(R.id.nutrients1).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients1b).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients4).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients5).setVisibility(View.INVISIBLE);
    }

    /**
     * Colours from a fixed start to the end of the text: 136 in English or 36 in Amharic. Because
     * the end is text.length(), only the start offset depends on the wording. The other texts come
     * from fixed resources, and nutrients2 is hidden.
     */
    public void gdmnutritionhere(){
        getSupportActionBar().setTitle(R.string.GDM_nutrition);

        TextView nutrients1=findViewById(R.id.nutrients1);
        TextView nutrients1b=findViewById(R.id.nutrients1b);
        SpannableString text = new SpannableString(getResources().getString(R.string.gestationaldiabetesnutrition1b));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        if (language.equalsIgnoreCase("en")) {
        text.setSpan(fcs, 136, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);}
            if (language.equalsIgnoreCase("am")) {
                text.setSpan(fcs, 36, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);}
        nutrients1b.setText(text);

        nutrients1.setText( getResources().getString(R.string.gestationaldiabetesnutrition1));
        TextView nutrients22=findViewById(R.id.nutrients22);
        nutrients22.setText( getResources().getString(R.string.gestationaldiabetesnutrition2));

        ImageView nutrientsimage1=findViewById(R.id.nutrientsimage1);
        Glide.with(context).load(R.drawable.strawberries).into(nutrientsimage1);

        findViewById(R.id.nutrientsimage1card).setVisibility(View.VISIBLE);
        findViewById(R.id.nutrients3).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients4).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients5).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients2).setVisibility(View.INVISIBLE);
    }


    /**
     * Returning true makes the inflated menu appear in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate. It navigates according to
        // parentscreen, and the event is still passed on to the superclass.
        if (id == android.R.id.home) {
            sendintentapropriately(parentscreen);

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * For parentscreen equal to 0 the trimester list is rebuilt, so the list screen receives its extras
     * again. Other parentscreen values return to the nutrition screen. FLAG_ACTIVITY_CLEAR_TOP reuses an
     * existing nutrition instance in the task and finishes the activities above it.
     */
    public void sendintentapropriately(int parentscreen){
// The parameter shadows the field of the same name. The only caller shown passes the field.
if(parentscreen==0){
    // trimeseterno picks which of the three list builders runs. Any other value starts nothing.
    if (trimeseterno==1){
       firsttrimester();
    }
    else if (trimeseterno==2){
        secondtrimester();
    }
    else if (trimeseterno==3){
        thirdtrimester();
    }
}

else {
    // Without extras, the nutrition screen is opened plainly. Because of CLEAR_TOP, an instance
    // already in the back stack is brought forward.
    Intent i = new Intent(this, nutrition.class);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(i);
}
    }


    /**
     * Follows the same steps as gdmnutritionhere. nutrients1 gets the plain intro, nutrients1b is
     * orange from 387 (English) or 208 (Amharic) to its end, and nutrients22 gets the second
     * paragraph.
     */
    public void hypertensionutritionhere(){
        getSupportActionBar().setTitle(R.string.Preeclampsia_nutrition);
        TextView nutrients1=findViewById(R.id.nutrients1);
        nutrients1.setText( getResources().getString(R.string.hypertensionnutrition1));
        TextView nutrients1b=findViewById(R.id.nutrients1b);
        SpannableString text = new SpannableString(getResources().getString(R.string.hypertensionnutrition1b));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        if (language.equalsIgnoreCase("en")) {
        text.setSpan(fcs, 387, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);}
            if (language.equalsIgnoreCase("am")) {
                text.setSpan(fcs, 208, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);}
        nutrients1b.setText(text);

        TextView nutrients22=findViewById(R.id.nutrients22);
        nutrients22.setText( getResources().getString(R.string.hypertensionnutrition2));

        ImageView nutrientsimage1=findViewById(R.id.nutrientsimage1);
        Glide.with(context).load(R.drawable.oranges).into(nutrientsimage1);

        findViewById(R.id.nutrientsimage1card).setVisibility(View.VISIBLE);
        findViewById(R.id.nutrients3).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients4).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients5).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients2).setVisibility(View.INVISIBLE);
    }
    /**
     * Only nutrients1b and nutrients22 carry text. English colours characters 255 through 322 and
     * Amharic 137 through 157, and nutrients1 and nutrients2 are hidden.
     */
    public void constipationnutritionhere(){
        getSupportActionBar().setTitle(R.string.Constipation_nutrition);
        TextView nutrients1b=findViewById(R.id.nutrients1b);
        SpannableString text = new SpannableString(getResources().getString(R.string.constipationnutrition1));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        if (language.equalsIgnoreCase("en")) {
            text.setSpan(fcs, 255, 323, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);}

        if (language.equalsIgnoreCase("am")) {
            text.setSpan(fcs, 137, 158, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);}
        nutrients1b.setText(text);

        TextView nutrients22=findViewById(R.id.nutrients22);
        nutrients22.setText( getResources().getString(R.string.constipationnutrition2));

        ImageView nutrientsimage1=findViewById(R.id.nutrientsimage1);
        Glide.with(context).load(R.drawable.milkandstrawberry).into(nutrientsimage1);

        findViewById(R.id.nutrientsimage1card).setVisibility(View.VISIBLE);
        findViewById(R.id.nutrients3).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients4).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients5).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients1).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients2).setVisibility(View.INVISIBLE);
    }
    /**
     * Colours the whole 1b text with R.color.start instead of the orange used elsewhere. The
     * English and Amharic branches are identical, and any other language leaves the text
     * uncoloured.
     */
    public void hyperemesisnutritionhere(){
        getSupportActionBar().setTitle(R.string.hyperemesis_nutrition);
        TextView nutrients1=findViewById(R.id.nutrients1);
        nutrients1.setText( getResources().getString(R.string.nauseaandvomitingpregnutrition1));
        TextView nutrients1b=findViewById(R.id.nutrients1b);
        SpannableString text = new SpannableString(getResources().getString(R.string.nauseaandvomitingpregnutrition1b));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.start));
        if (language.equalsIgnoreCase("en")) {
        text.setSpan(fcs, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);}
            if (language.equalsIgnoreCase("am")) {
                text.setSpan(fcs, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);}
        nutrients1b.setText(text);

        TextView nutrients22=findViewById(R.id.nutrients22);
        // setText with an int resolves the string resource itself, so no getString call is needed.
        nutrients22.setText( (R.string.nauseaandvomitingpregnutrition2));

        ImageView nutrientsimage1=findViewById(R.id.nutrientsimage1);
        Glide.with(context).load(R.drawable.strawberries).into(nutrientsimage1);

        findViewById(R.id.nutrientsimage1card).setVisibility(View.VISIBLE);
        findViewById(R.id.nutrients3).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients4).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients5).setVisibility(View.INVISIBLE);
        findViewById(R.id.nutrients2).setVisibility(View.INVISIBLE);

    }

    /**
     * Switches the activity's resource configuration to the given language and stores the code
     * under My_lang in the Settings preferences. setLocale exists from API 17 (JELLY_BEAN_MR1),
     * and older releases assign the public locale field instead.
     */
    private void setlocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(lang));
        } else {
            conf.locale = new Locale(lang);
        }
        // updateConfiguration changes what later lookups through res return. Strings already
        // placed in views keep their earlier values.
        res.updateConfiguration(conf, dm);

        // apply writes in the background, so the call returns without waiting for the preferences
        // file.
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("My_lang", lang);
        editor.apply();
    }
    /**
     * Reads My_lang, defaulting to "en", and hands it to setlocale, which stores the same value
     * back.
     */
    public void loadlocale(){
        SharedPreferences prefs = getSharedPreferences("Settings", Context. MODE_PRIVATE);
        String language = prefs.getString("My_lang", "en");
        Toast.makeText(this, language, Toast.LENGTH_LONG);
        setlocale(language);
    }


    /**
     * Collects 23 string resource IDs in a fixed order and starts the list screen with them as one
     * ArrayList extra named Firsttrimesternutrition. The extra's name identifies the trimester.
     * Entries have no keys, only positions, so inserting or reordering shifts every later slot.
     */
    public void firsttrimester(){
        ArrayList<Integer>arrayList=new ArrayList<>();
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
        // The iron page strings in slots 15 and 16 are the first-trimester IDs, and the second and
        // third lists reuse the same two.
        arrayList.add(R.string.mineralsfirsttrimester3);
        arrayList.add(R.string.mineralsfirsttrimester4);
        arrayList.add(R.string.firsttrimestergeneraladvise2);
        arrayList.add(R.string.firsttrimestercarb2b);
        arrayList.add(R.string.firsttrimesterprotein2b);
        arrayList.add(R.string.fattyacidfirsttrimester2b);
        arrayList.add(R.string.mineralsfirsttrimester1b);
        arrayList.add(R.string.mineralfirsttrimester2b);
        arrayList.add(R.string.mineralsfirsttrimester4b);
        Intent intent1=new Intent(this,nutritiontrimesstersclass.class);
        intent1.putExtra("Firsttrimesternutrition",arrayList);
        startActivity(intent1);
    }
    /**
     * Fills the same 23 slots under Secondtrimesternutrition. Slots 15, 16, 19, 20, 22 and 23 hold
     * first-trimester IDs, so those texts are shared across trimesters.
     */
    public void secondtrimester(){
        ArrayList<Integer>arrayList2=new ArrayList<>();
        arrayList2.add(R.string.secondtrimestercarb1);
        arrayList2.add(R.string.secondtrimestercarb2);
        arrayList2.add(R.string.secondtrimesterprotein1);
        arrayList2.add(R.string.secondtrimesterprotein2);
        arrayList2.add(R.string.fattyacidsecondtrimester1);
        arrayList2.add(R.string.fattyacidsecondtrimester2);
        arrayList2.add(R.string.mineralssecondtrimesterr1);
        arrayList2.add(R.string.mineralssecondtrimester2);
        arrayList2.add(R.string.vitaminssecondtrimester1);
        arrayList2.add(R.string.vitaminssecondtrimester2);
        arrayList2.add(R.string.vitaminssecondtrimester3);
        arrayList2.add(R.string.vitaminssecondtrimester4);
        arrayList2.add(R.string.vitaminssecondtrimester5);
        arrayList2.add(R.string.secondtrimestergeneraladvise);
        arrayList2.add(R.string.mineralsfirsttrimester3);
        arrayList2.add(R.string.mineralsfirsttrimester4);
        arrayList2.add(R.string.secondtrimestergeneraladvise2);
        arrayList2.add(R.string.secondtrimestercarb2b);
        arrayList2.add(R.string.firsttrimesterprotein2b);
        arrayList2.add(R.string.fattyacidfirsttrimester2b);
        arrayList2.add(R.string.mineralssecondtrimester1b);
        arrayList2.add(R.string.mineralfirsttrimester2b);
        arrayList2.add(R.string.mineralsfirsttrimester4b);
        Intent intent2=new Intent(this,nutritiontrimesstersclass.class);
        intent2.putExtra("Secondtrimesternutrition",arrayList2);
        startActivity(intent2);
    }
    /**
     * Fills the same 23 slots under Thirdtrimesternutrition, reusing first-trimester IDs in the
     * same six slots as the second-trimester list.
     */
    public void thirdtrimester(){
        ArrayList<Integer>arrayList3=new ArrayList<>();
        arrayList3.add(R.string.thirdtrimestercarb1);
        arrayList3.add(R.string.thirdtrimestercarb2);
        arrayList3.add(R.string.thirdtrimesterprotein1);
        arrayList3.add(R.string.thirdtrimesterprotein2);
        arrayList3.add(R.string.fattyacidthirdtrimester1);
        arrayList3.add(R.string.fattyacidthirdtrimester2);
        arrayList3.add(R.string.mineralsthirdtrimesterr1);
        arrayList3.add(R.string.mineralsthirdtrimester2);
        arrayList3.add(R.string.vitaminsthirdtrimester1);
        arrayList3.add(R.string.vitaminsthirdtrimester2);
        arrayList3.add(R.string.vitaminsthirdtrimester3);
        arrayList3.add(R.string.vitaminsthirdtrimester4);
        arrayList3.add(R.string.vitaminsthirdtrimester5);
        arrayList3.add(R.string.thirdtrimestergeneraladvise);
        arrayList3.add(R.string.mineralsfirsttrimester3);
        arrayList3.add(R.string.mineralsfirsttrimester4);
        arrayList3.add(R.string.thirdtrimestergeneraladvise2);
        arrayList3.add(R.string.thirdtrimestercarb2b);
        arrayList3.add(R.string.firsttrimesterprotein2b);
        arrayList3.add(R.string.fattyacidfirsttrimester2b);
        arrayList3.add(R.string.mineralthirdtrimester1b);
        arrayList3.add(R.string.mineralfirsttrimester2b);
        arrayList3.add(R.string.mineralsfirsttrimester4b);
        Intent intent3=new Intent(this,nutritiontrimesstersclass.class);
        intent3.putExtra("Thirdtrimesternutrition",arrayList3);
        startActivity(intent3);
    }
    /**
     * Passes the system's memory-trim level on to Glide so it can shrink its caches to match.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    /**
     * Removes the listener from the same Images reference it was added to in onCreate. Without
     * this, Firebase would keep calling onDataChange for this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
