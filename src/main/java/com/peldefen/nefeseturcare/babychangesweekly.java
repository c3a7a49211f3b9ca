/*
 * Shows weekly text for weeks 1 to 42, each with a matching illustration, and lets the user step
 * between weeks with previous and next buttons or horizontal flings. onCreate applies the saved
 * language and theme before inflating the layout. It then reads the starting week from an intent
 * extra keyed "week N" and fills the text, week label, buttons and image. Each later move goes
 * through showweek, which redraws the same views and rebinds both buttons to the weeks on either
 * side, while the count field records the current week for the fling handler. A Firebase listener
 * on the Images node keeps a banner image loaded and makes it open a link read from the Sites
 * node; onDestroy removes that listener.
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
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GestureDetectorCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class babychangesweekly extends AppCompatActivity {

    Context context;
    Toolbar mtoolbar;
    TextView texter;
    ImageView imager;
    /**
     * Theme preference read by loadlocale; a value of 1 selects the dark theme even when night
     * mode is not forced on.
     */
    int theme;
    Button prevbtn, nextbtn;
    TextView weekid;
    TypedValue backcolor,textcolot;
    /**
     * Minimum horizontal fling distance in pixels and minimum horizontal velocity in pixels per
     * second; a fling must exceed both to change week.
     */
    private static final int SWIPE_THRESHOLD = 50;
    private static final int SWIPE_VELOCITY_THRESHOLD = 50;
    private static final String DEBUG_TAG = "Gestures";
    GestureDetectorCompat myDetector;
    ValueEventListener imagesListener;
    /**
     * Week used by swipe navigation. It is set from the launching extra and changed by the
     * buttons and flings, kept within 1 to 42 by their guards.
     */
    int count;

    ArrayList<Integer> pregweekly2 = new ArrayList<>();
    ArrayList<Integer> pregweekly1 = new ArrayList<>();
    /**
     * Week string resources indexed by week number: index 0 holds a 0 placeholder so that weeks 1
     * to 42 sit at their own index, giving 43 entries.
     */
    ArrayList<Integer> babyweeklycontent = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setTheme and setContentView, because it sets the theme field tested
        // below and applies the stored locale before the layout inflates its strings.
        loadlocale();

        // setTheme only affects views inflated afterwards, which is why it comes before
        // setContentView.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES || theme==1)
            setTheme(R.style.darktheme);
        else
            setTheme(R.style.AppTheme);

        context = this;
        textcolot = new TypedValue();
        getApplicationContext().getTheme().resolveAttribute(R.attr.textcolor, textcolot, true);

        backcolor = new TypedValue();
        getApplicationContext().getTheme().resolveAttribute(R.attr.colorofrecycler, backcolor, true);


        setContentView(R.layout.activity_babychangesweekly);

        FirebaseDatabase database = FirebaseDatabase.getInstance();

        ImageView img0 = findViewById(R.id.imageView);
        // The "google" child of "Images" is used as the banner image URL. This listener stays
        // attached until the screen is destroyed and reloads the image on every change to that node.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // A missing Images node gives a null value and leaves the banner untouched.
                HashMap<String,Object> postes = (HashMap<String, Object>) dataSnapshot.getValue();

                if (postes == null)
                {

                }
                else {

                    String imgs = (String) postes.get("google");
                    Uri img = Uri.parse(imgs);
                    Glide.with(context).load(img).into(img0);


                    // setOnClickListener replaces the previous listener, so each Images change
                    // leaves exactly one click handler on the banner.
                    img0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // On click, the "google" child of "Sites" is read once and opened as a
                            // link with ACTION_VIEW.
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                    HashMap<String, Object> postes = (HashMap<String, Object>) dataSnapshot.getValue();

                                    if (postes == null) {

                                    } else {

                                        try {
                                            String imgs = (String) postes.get("google");
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(Uri.parse(imgs));
                                            startActivity(i);

                                        } catch (ActivityNotFoundException error) {
                                            // Reached when no installed app handles ACTION_VIEW
                                            // for the parsed link.
                                            Toast.makeText(context, "No Broswer installed", Toast.LENGTH_LONG).show();
                                            error.printStackTrace();
                                        }

                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });


                        }
                    });
                }



            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        texter = findViewById(R.id.babychanges);
        imager = findViewById(R.id.babychangesimage);
        weekid = findViewById(R.id.weeknumber);

        // Without extras no week is drawn here and count keeps its default of 0.
        Intent  intnet =getIntent();
        Bundle b = intnet.getExtras();



        babyweeklycontent.add(0);
        babyweeklycontent.add(R.string.babyweek1);
        babyweeklycontent.add(R.string.babyweek2);
        babyweeklycontent.add(R.string.babyweek3);
        babyweeklycontent.add(R.string.babyweek4);
        babyweeklycontent.add(R.string.babyweek5);
        babyweeklycontent.add(R.string.babyweek6);
        babyweeklycontent.add(R.string.babyweek7);
        babyweeklycontent.add(R.string.babyweek8);
        babyweeklycontent.add(R.string.babyweek9);
        babyweeklycontent.add(R.string.babyweek10);
        babyweeklycontent.add(R.string.babyweek11);
        babyweeklycontent.add(R.string.babyweek12);
        babyweeklycontent.add(R.string.babyweek13);
        babyweeklycontent.add(R.string.babyweek14);
        babyweeklycontent.add(R.string.babyweek15);
        babyweeklycontent.add(R.string.babyweek16);
        babyweeklycontent.add(R.string.babyweek17);
        babyweeklycontent.add(R.string.babyweek18);
        babyweeklycontent.add(R.string.babyweek19);
        babyweeklycontent.add(R.string.babyweek20);
        babyweeklycontent.add(R.string.babyweek21);
        babyweeklycontent.add(R.string.babyweek22);
        babyweeklycontent.add(R.string.babyweek23);
        babyweeklycontent.add(R.string.babyweek24);
        babyweeklycontent.add(R.string.babyweek25);
        babyweeklycontent.add(R.string.babyweek26);
        babyweeklycontent.add(R.string.babyweek27);
        babyweeklycontent.add(R.string.babyweek28);
        babyweeklycontent.add(R.string.babyweek29);
        babyweeklycontent.add(R.string.babyweek30);
        babyweeklycontent.add(R.string.babyweek31);
        babyweeklycontent.add(R.string.babyweek32);
        babyweeklycontent.add(R.string.babyweek33);
        babyweeklycontent.add(R.string.babyweek34);
        babyweeklycontent.add(R.string.babyweek35);
        babyweeklycontent.add(R.string.babyweek36);
        babyweeklycontent.add(R.string.babyweek37);
        babyweeklycontent.add(R.string.babyweek38);
        babyweeklycontent.add(R.string.babyweek39);
        babyweeklycontent.add(R.string.babyweek40);
        babyweeklycontent.add(R.string.babyweek41);
        babyweeklycontent.add(R.string.babyweek42);

        prevbtn = findViewById(R.id.babpevbtn);
        nextbtn = findViewById(R.id.babnextbtn);

        mtoolbar = findViewById(R.id.thisbabytoolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar can return it
        // for the title and up button below.
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.changes));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        if (b != null) {

            int i = 0;
            // Scans the keys "week 0" through "week 42"; only the presence of a key counts, not
            // its value. Example: an extra "week 5" sets count to 5, shows week 5, labels the
            // buttons with weeks 4 and 6 and loads the 4 to 6 image. A later matching key, if any,
            // overwrites all of these.
            for (i=0; i < 43;i++)
            {
                // Copied into a final local so the button listeners below capture the week found
                // at this point.
                final int loopWeek = i;
                if (b.get("week " + loopWeek) != null)
                {
                    count = loopWeek;
                    weekid.setText(getResources().getString(R.string.weeksforbabychanges) +  " " + loopWeek);
                    int pos = loopWeek;
                    // Week 0 has no content entry, so its text and buttons are drawn as week 1,
                    // while count and the label keep 0 and the previous button stays blank.
                    if (loopWeek ==0)
                        pos = 1;
                    else
                        pos = loopWeek;
                    texter.setText(babyweeklycontent.get(pos));
                    // The previous button is left blank only when pos is 1; otherwise it is
                    // labelled and wired to the week before.
                    if (pos-1 != 0) {
                        prevbtn.setText( getResources().getString(R.string.weeksforbabychanges) + " " + (pos - 1));
                        prevbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                weekid.setText(getResources().getString(R.string.weeksforbabychanges) +  " " + (loopWeek-1));
                                showweek(loopWeek-1);
                                count = loopWeek-1;

                            }
                        });
                    }
                    else
                    {
                        prevbtn.setText("");
                    }
                    // Likewise the next button is blank only at week 42, the last index of the
                    // content list.
                    if (pos+1 != 43) {
                        nextbtn.setText( getResources().getString(R.string.weeksforbabychanges) + " " + (loopWeek + 1));
                        nextbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                weekid.setText(getResources().getString(R.string.weeksforbabychanges) +  " " + (loopWeek+1));
                                showweek(loopWeek+1);
                                count = loopWeek+1;
                            }
                        });
                    }
                    else
                    {
                        nextbtn.setText("");
                    }
                    // These ranges are contiguous and together cover weeks 1 to 42. Each week gets
                    // exactly one image. Extending the list needs a new range here and in
                    // showweek.
                    if (pos < 4 && pos > 0)
                        Glide.with(context).load(R.drawable.week1tp3).into(imager);
                    else if (pos < 7 && pos > 3)
                        Glide.with(context).load(R.drawable.week4to6).into(imager);
                    else if (pos < 10 && pos > 6)
                        Glide.with(context).load(R.drawable.week7to9).into(imager);
                    else if (pos < 14 && pos > 9)
                        Glide.with(context).load(R.drawable.week10to13).into(imager);
                    else if (pos < 17 && pos > 13)
                        Glide.with(context).load(R.drawable.week14to16).into(imager);
                    else if (pos < 20 && pos > 16)
                        Glide.with(context).load(R.drawable.week17to19).into(imager);
                    else if (pos < 24 && pos > 19)
                        Glide.with(context).load(R.drawable.week20to23).into(imager);
                    else if (pos < 28 && pos > 23)
                        Glide.with(context).load(R.drawable.week24to27).into(imager);
                    else if (pos < 32 && pos > 27)
                        Glide.with(context).load(R.drawable.week28to30).into(imager);
                    else if (pos < 35 && pos > 31)
                        Glide.with(context).load(R.drawable.week32to34).into(imager);
                    else if (pos < 37 && pos > 34)
                        Glide.with(context).load(R.drawable.week34to36).into(imager);
                    else if (pos < 39 && pos > 36)
                        Glide.with(context).load(R.drawable.week3738).into(imager);
                    else if (pos < 41 && pos > 38)
                        Glide.with(context).load(R.drawable.week3940).into(imager);
                    else if (pos < 43 && pos > 40)
                        Glide.with(context).load(R.drawable.week4142).into(imager);

                    // resume scanning past the following week
                    i = pos + 1;
                }
            }
        }

        // dispatchTouchEvent forwards every touch to this detector, and its listener turns
        // qualifying flings into week changes.
        myDetector = new GestureDetectorCompat(this,new MyGestureListner());
    }

    /**
     * Turns a horizontal fling into a one-week step and keeps count equal to the week just shown.
     */
    class MyGestureListner extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            boolean result = false;
            try
            {

                float diffY = e2.getY()-e1.getY();
                float diffX = e2.getX()-e1.getX();

                // Only flings that move farther across than down are treated as week changes, so
                // vertical scrolling does not switch weeks.
                if(Math.abs(diffX)>Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        // A rightward fling (positive diffX) goes back a week and a leftward one
                        // goes forward. Example: at count 5, a rightward fling of 80 pixels at 200
                        // pixels per second calls showweek(4) and sets count to 4.
                        if (diffX > 0) {
                            // Together these tests stop the step back at week 1 and also block a
                            // step from count 0 to -1; any count of 2 or more moves back.
                            if (count-1 != 0 && count-1 != -1)
                            {
                                showweek(count-1);
                                count = count -1;
                            }
                        } else {
                            // Stops at 42, the last week with an entry; count 41 still moves to
                            // 42.
                            if (count+1 != 43) {
                                showweek(count+1);
                                count = count + 1;
                            }

                        }
                        // The fling is reported as handled even when a boundary check blocked the
                        // move.
                        result = true;
                    }
                }
            }
            catch (Exception e)
            {
                // An exception before this point is only logged, and the fling is then reported as
                // unhandled.
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.myDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the child views get the event, so flings are detected even when they start
        // over the buttons or text that would otherwise consume them.
        this.myDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Redraws the text, label, both buttons and image for week i, and rebinds each button to a
     * listener that captures i, so a click moves one week from the week now shown. i must be 1 to
     * 42: index 43 is past the end of the content list, and index 0 holds the 0 placeholder rather
     * than a string resource. Callers set count themselves after calling it.
     */
    public void showweek(final int i)
    {
        texter.setText(babyweeklycontent.get(i));
        if (i-1 != 0) {
            weekid.setText(getResources().getString(R.string.weeksforbabychanges) + " " + i);
            prevbtn.setText(getResources().getString(R.string.weeksforbabychanges) + " " + (i - 1));
            prevbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showweek(i-1);
                    count = i-1;
                    weekid.setText(getResources().getString(R.string.weeksforbabychanges) + " " + (i-1));
                }
            });
        }
        else
        {
            prevbtn.setText("");
        }
        // The label is written in both branches, so every week from 1 to 42 updates it.
        if (i+1 != 43) {
            weekid.setText(getResources().getString(R.string.weeksforbabychanges) + " " + i);
            nextbtn.setText(getResources().getString(R.string.weeksforbabychanges) + " " + (i + 1));

            nextbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showweek(i+1);
                    count = i+1;
                    weekid.setText(getResources().getString(R.string.weeksforbabychanges) + " " + (i+1));
                }
            });
        }
        else
        {
            nextbtn.setText("");
        }

        // Uses the same week-to-image ranges as onCreate; for example, i = 25 falls in 24 to 27
        // and loads week24to27.
        if (i < 4 && i > 0)
            Glide.with(context).load(R.drawable.week1tp3).into(imager);
        else if (i < 7 && i > 3)
            Glide.with(context).load(R.drawable.week4to6).into(imager);
        else if (i < 10 && i > 6)
            Glide.with(context).load(R.drawable.week7to9).into(imager);
        else if (i < 14 && i > 9)
            Glide.with(context).load(R.drawable.week10to13).into(imager);
        else if (i < 17 && i > 13)
            Glide.with(context).load(R.drawable.week14to16).into(imager);
        else if (i < 20 && i > 16)
            Glide.with(context).load(R.drawable.week17to19).into(imager);
        else if (i < 24 && i > 19)
            Glide.with(context).load(R.drawable.week20to23).into(imager);
        else if (i < 28 && i > 23)
            Glide.with(context).load(R.drawable.week24to27).into(imager);
        else if (i < 32 && i > 27)
            Glide.with(context).load(R.drawable.week28to30).into(imager);
        else if (i < 35 && i > 31)
            Glide.with(context).load(R.drawable.week32to34).into(imager);
        else if (i < 37 && i > 34)
            Glide.with(context).load(R.drawable.week34to36).into(imager);
        else if (i < 39 && i > 36)
            Glide.with(context).load(R.drawable.week3738).into(imager);
        else if (i < 41 && i > 38)
            Glide.with(context).load(R.drawable.week3940).into(imager);
        else if (i < 43 && i > 40)
            Glide.with(context).load(R.drawable.week4142).into(imager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int ab2 = item.getItemId();

        if (ab2 == android.R.id.home)
        {
            // Up navigation starts babychangespresents with FLAG_ACTIVITY_CLEAR_TOP, so if that
            // screen is already in the back stack, the activities above it, this one included, are
            // closed.
            Intent i = new Intent(this,babychangespresents.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }


        // The home item also falls through to the default handling, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies lang to this activity's resources and stores it as My_lang in the Settings
     * preferences, which loadlocale reads on the next start.
     */
    private void setlocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        // Configuration.setLocale exists from API 17; older versions assign the locale field
        // directly.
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


    public void loadlocale()
    {
        SharedPreferences pref = getSharedPreferences("Settings", MODE_PRIVATE);
        // When nothing is stored yet, the defaults are English and theme 0, so a first launch uses
        // the light theme unless night mode is forced on.
        String language = pref.getString("My_lang", "en");
        theme = pref.getInt("theme",0);
        Toast.makeText(this,language,Toast.LENGTH_LONG);
        setlocale(language);

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lets Glide drop cached images at the same level the system asks for.
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in onCreate from the same Images path, so banner updates
        // stop once the screen is gone.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
