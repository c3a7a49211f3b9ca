/*
 * Shows one pregnancy month (1 to 9) at a time: a number label, two text blocks with an
 * orange-coloured opening, and a picture, with buttons and horizontal flings stepping to the
 * neighbouring month. onCreate applies the saved language and theme, takes the starting month from
 * a "month N" intent extra, and loads a remote image whose tap opens a link read from the Firebase
 * Realtime Database. showmonth redraws everything for a given month and rebinds both buttons to
 * the months on either side. The field count records the month on screen, so the fling listener
 * knows where to step from. Text spans are built on a background thread and handed to the views on
 * the UI thread.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class pregnancymonthlychanges extends AppCompatActivity {
    TextView texter1,texter2,weekid;
    Button nextbtn,prevbtn;
    GestureDetectorCompat myDetector;
    Toolbar mtoolbar;
    ImageView imager;
    /**
     * Latest spans built by the worker thread; the UI-thread runnable reads these fields after
     * they are assigned.
     */
    SpannableString finalstring = null;
    SpannableString finalstring2 = null;
    private static final String DEBUG_TAG = "Gestures";
    /**
     * String resource ids for the lower text block, indexed by month.
     */
    ArrayList<Integer> pregweekly2 = new ArrayList<>() ;
    /**
     * String resource ids for the upper text block, indexed by month.
     */
    ArrayList<Integer> pregweekly1 = new ArrayList<>();
    /**
     * Scan index over the "month N" extras in onCreate; starts at 0.
     */
    int i=0;
    Context context;
    /**
     * A value of 1 selects the dark style; loadlocale reads it from preferences.
     */
    int theme;
    /**
     * Month on screen: 1 to 9 once a month is shown, 0 before that. The fling listener steps from
     * it and keeps it within 1 to 9.
     */
    int count;
    /**
     * Minimum horizontal travel, in pixels, for a fling to count.
     */
    private static final int SWIPE_THRESHOLD = 50;
    /**
     * Minimum horizontal fling speed, in the pixels-per-second units GestureDetector reports.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 50;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //loading language and theme
        loadlocale();
        // loadlocale must run first because it fills theme. setTheme has to come before
        // setContentView so the layout inflates with the chosen style. The dark style is used when
        // night mode is forced on or the saved theme is 1.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES || theme == 1) {
            setTheme(R.style.darktheme);
        }
        else {
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_pregnancymonthlychanges);
        //firebase
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageReference = storage.getReference();
        context = this;
        // Tap handling is attached only after this object's download URL resolves.
        final StorageReference pathreference = storageReference.child("Images/gooo.jpg");
        storage.getReferenceFromUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Images%2Fgooo.JPG");
        final ImageView imageView = findViewById(R.id.imageView);
        // On success the image is loaded through Glide and only then made clickable. On failure
        // nothing is attached, so the view keeps its layout content and ignores taps.
        pathreference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                // The address can arrive after the screen is closed; Glide refuses a destroyed one.
                if (isDestroyed()) return;
                Glide.with(pregnancymonthlychanges.this.context).load(pathreference).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirebaseDatabase firebaseDatabase =  FirebaseDatabase.getInstance();
                        // Clicking reads the "Sites" node once and opens whatever URL is stored
                        // under its "google" key; an empty node does nothing.
                        DatabaseReference databaseReference = firebaseDatabase.getReference("Sites");
                        if (databaseReference != null){
                            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    // A node with children arrives as a map from key to value.
                                    HashMap hashMap = (HashMap) snapshot.getValue();
                                    if (hashMap != null){
                                        try {
                                            // ACTION_VIEW lets the system pick an app for the
                                            // stored address; if no app can handle it, the catch
                                            // below shows a toast.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) hashMap.get("google")));
                                            startActivity(intent);
                                        }
                                        catch (ActivityNotFoundException e){
                                            Toast.makeText(context,"No Broswer installed",Toast.LENGTH_LONG).show();
                                            e.printStackTrace();

                                        }
                                    }
                                }

                                // A cancelled or denied read is ignored, so the tap has no effect.
                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });
                        }
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
            }
        });

        //retrieving data from intents
        weekid = findViewById(R.id.weeknumber);
        // Extras carry the starting month as a key named "month N"; only whether the key is
        // present is checked, not its value.
        Bundle b = getIntent().getExtras();
        imager = findViewById(R.id.pregnancymonthlychangesimage);
        texter1 = findViewById(R.id.pregnancymonthlychanges1);
        texter2 = findViewById(R.id.pregnancymonthlychanges2);
        mtoolbar = findViewById(R.id.thispregtoolbar);
        prevbtn = findViewById(R.id.pregrpevbtn);
        nextbtn = findViewById(R.id.pregnextbtn);
        //toolbar configuration
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.changes));
         //for going back
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }


        //index 0 is a placeholder so that index n holds month n
        pregweekly1.add(0);
        pregweekly1.add(R.string.firstmonthsformomchanges1 );
        pregweekly1.add(R.string.secondmonthsformomchanges1);
        pregweekly1.add(R.string.thirdmonthsformomchanges1);
        pregweekly1.add(R.string.fourthmonthsformomchanges1);
        pregweekly1.add(R.string.fivethmonthsformomchanges1);
        pregweekly1.add(R.string.sixthmonthsformomchanges1);
        pregweekly1.add(R.string.seventhmonthsformomchanges1);
        pregweekly1.add(R.string.eighthmonthsformomchanges1);
        pregweekly1.add(R.string.ninethmonthsformomchanges1);



        //second arraylist, same layout
        pregweekly2.add(0);
        pregweekly2.add(R.string.firstmonthsformomchanges2);
        pregweekly2.add(R.string.secondmonthsformomchanges2 );
        pregweekly2.add(R.string.thirdmonthsformomchanges2);
        pregweekly2.add(R.string.fourthmonthsformomchanges2);
        pregweekly2.add(R.string.fivthmonthsformomchanges2);
        pregweekly2.add(R.string.sixthmonthsformomchanges2);
        pregweekly2.add(R.string.seventhmonthsformomchanges2);
        pregweekly2.add(R.string.eighthmonthsformomchanges2);
        pregweekly2.add(R.string.ninethmonthsformomchanges2);




        // Without extras no month is shown and count stays 0, so a left fling then opens month 1.
        if (b != null) {
            //get intent and match
            while (i < 10) {
                // Keys are checked for 0 to 9. After a match, i is incremented twice (here and at
                // the loop end), so the scan resumes two indices later. For example, a "month 4"
                // extra leaves the next check at "month 6".
                if (b.get("month " + i) != null){
                    Log.i("TAG",""+i);
                    // "month 0" is shown as month 1.
                    if (i == 0){
                        i = 1;
                    }
                    // Final copy for the listeners and the thread below, since i keeps changing.
                    final int currentMonth = i;
                    count = i;
                    //changing week count number and set next month and prev month
                    weekid.setText(getResources().getString(R.string.monthsformomchanges) +" "+ i);
                    // Month 1 has no previous month, so the previous button's text is blanked.
                    if (i -1 != 0) {
                        prevbtn.setText(getResources().getString(R.string.monthsformomchanges) + " " + (i - 1));
                        prevbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Jumps straight to the neighbour; showmonth then rebinds both
                                // buttons relative to it.
                                showmonth(currentMonth - 1);
                                count = currentMonth - 1;
                                weekid.setText(getResources().getString(R.string.monthsformomchanges) + " " + (currentMonth - 1));
                            }
                        });
                    }
                    else {
                        prevbtn.setText("");
                    }
                    // Month 9 is the last, so the next button's text is blanked there.
                    if (i +1 != 10) {
                        nextbtn.setText(getResources().getString(R.string.monthsformomchanges) + " " + (i + 1));
                        nextbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showmonth(currentMonth + 1);
                                count = currentMonth + 1;
                                weekid.setText(getResources().getString(R.string.monthsformomchanges) +" "+ (currentMonth + 1));
                            }
                        });
                    }
                    else {
                        nextbtn.setText("");
                    }


                    //thread to get and display text
                    new Thread("newthread") {
                        @Override
                        public void run() {
                            super.run();
                            //get string and make it span able string
                            finalstring = stringsource(currentMonth,pregweekly1);
                            finalstring2 = stringsource2(currentMonth,pregweekly2);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    texter1.setText(finalstring);
                                    texter2.setText(finalstring2);
                                }
                            });

                        }
                    }.start();


                    // Pictures map to months as 1-2, 3-4, 5, 6-7 and 8-9; showmonth uses the
                    // same mapping.
                    if (i == 1 || i == 2) {
                        //glide loading in image with current condition
                        Glide.with(context).load(R.drawable.preg1).into(imager);
                    }
                    if (i == 3 || i == 4){
                        Glide.with(context).load(R.drawable.preg3).into(imager);
                    }
                    if (i == 5){
                        Glide.with(context).load(R.drawable.musiclady).into(imager);
                    }
                    if (i == 6 || i == 7){
                        Glide.with(context).load(R.drawable.smilingpregladybig).into(imager);
                    }
                    if (i == 8|| i == 9){
                        Glide.with(context).load(R.drawable.preg4).into(imager);
                    }
                    i++;
                }
                i++;
            }
        }
        // Fed by dispatchTouchEvent and onTouchEvent; only flings are acted on.
        myDetector = new GestureDetectorCompat(this, new MyGestureListner());
    }

    /**
     * Redraws the label, buttons, both texts and the picture for a month from 1 to 9; any other
     * value is ignored. It does not set count itself, so every caller assigns count too, keeping
     * flings in step with the screen.
     */
    public void showmonth(final int month) {
        if (month > 0 && month < 10) {
            //changing week count number and set next month and prev month
            weekid.setText(getResources().getString(R.string.monthsformomchanges) +" " + month );
            if (month - 1 != 0) {
                prevbtn.setText(getResources().getString(R.string.monthsformomchanges) + " " + (month - 1));
                // Each call replaces both listeners, so a tap always moves relative to the month
                // just shown. For example, from month 4 the buttons lead to 3 and 5.
                prevbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weekid.setText(getResources().getString(R.string.monthsformomchanges) + " " + (month - 1));
                        count = month - 1;
                        showmonth(month - 1);
                    }
                });
            } else {
                prevbtn.setText("");
            }
            // At month 9 the next button is blanked.
            if (month + 1 != 10) {
                nextbtn.setText(getResources().getString(R.string.monthsformomchanges) + " " + (month + 1));
                nextbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showmonth(month + 1);
                        count = month + 1;
                        weekid.setText(getResources().getString(R.string.monthsformomchanges) +" "+ (month + 1));
                    }
                });
            } else {
                nextbtn.setText("");
            }
                        //thread to get and display text
                new Thread("newthread") {
                    @Override
                    public void run() {
                        super.run();
                        //get string and make it span able string
                        finalstring = stringsource(month, pregweekly1);
                        finalstring2 = stringsource2(month,pregweekly2);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                texter1.setText(finalstring);
                                texter2.setText(finalstring2);
                            }
                        });

                    }
                }.start();


                if (month == 1 || month == 2) {
                    //glide loading in image with current condition
                    Glide.with(context).load(R.drawable.preg1).into(imager);
                }
                if (month == 3 || month == 4) {
                    Glide.with(context).load(R.drawable.preg3).into(imager);
                }
                if (month == 5) {
                    Glide.with(context).load(R.drawable.musiclady).into(imager);
                }
                if (month == 6 || month == 7) {
                    Glide.with(context).load(R.drawable.smilingpregladybig).into(imager);
                }
                if (month == 8 || month == 9) {
                    Glide.with(context).load(R.drawable.preg4).into(imager);
                }
        }

    }
    //used to give effects on paragraphs
    static SpannableString createIndentedText(String text, int marginFirstLine, int marginNextLines) {
        // Indents the first line by marginFirstLine pixels and all later lines by marginNextLines,
        // over the whole text.
        SpannableString result = new SpannableString(text);
        result.setSpan(new LeadingMarginSpan.Standard(marginFirstLine, marginNextLines),
                0, text.length(), 0);
        return result;
    }

    //get string and apply spans on it
    public SpannableString stringsource(int currentsource,ArrayList<Integer> info){
        // Index 0 holds no string id; showmonth's range check keeps the month at 1 to 9.
        String str = getResources().getString(info.get(currentsource));
        SpannableString spannablestr = new SpannableString(str);
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        UnderlineSpan us = new UnderlineSpan();
        BulletSpan bs = new BulletSpan();
        //colour the leading part of the string, its length depends on the language
        SharedPreferences preferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String thelanguage = preferences.getString("My_lang","en");
        // Only a saved code equal to "en" (in any case) gets the 42-character span; every other
        // language gets 27. The text must be at least that long, or setSpan throws
        // IndexOutOfBoundsException.
        if (thelanguage.equalsIgnoreCase("en")) {
            spannablestr.setSpan(fcsRed, 0, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            spannablestr.setSpan(fcsRed, 0, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannablestr;
    }

    public SpannableString stringsource2(int currentsource,ArrayList<Integer> info2){
        String str = getResources().getString(info2.get(currentsource));
        SpannableString spannablestr = new SpannableString(str);
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
        UnderlineSpan us = new UnderlineSpan();
        BulletSpan bs = new BulletSpan();
        //colour the leading part of the string, its length depends on the language
        SharedPreferences preferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String thelanguage = preferences.getString("My_lang","en");
        // Same language test as stringsource, with a shorter coloured opening: 12 characters for
        // English, 8 otherwise.
        if (thelanguage.equalsIgnoreCase("en")) {
            spannablestr.setSpan(fcsRed, 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            spannablestr.setSpan(fcsRed, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return  spannablestr;
    }

//swipe listener
    class MyGestureListner extends GestureDetector.SimpleOnGestureListener
    {
     /**
      * A fling changes the month only when it is mostly horizontal and both its distance and its
      * speed exceed 50. Moving the finger right shows the previous month and moving it left shows
      * the next. count never leaves 1 to 9: at 9 a left fling does nothing, and at 1 or 0 a right
      * fling does nothing.
      */
     @Override
     public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
     {
      boolean result = false;
      try {
       float diffY = event2.getY() - event1.getY();
       float diffX = event2.getX() - event1.getX();
       // Mostly vertical gestures are not handled here and return false.
       if (Math.abs(diffX) > Math.abs(diffY))
       {
        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
         if (diffX > 0) {
          //swipe right
             if (count-1 == 0 || count-1 == -1){

             }
             else {
                 showmonth(count - 1);
                 count = count - 1;
             }
         } else {

             if (count+1 == 10){

             }
             else {
                 showmonth(count+1);
                 count = count+1;
             }

         }
         // The fling is reported as consumed even when it lands on the first or last month and
         // nothing changes.
         result = true;
        }
       }

      } catch (Exception exception) {
       exception.printStackTrace();
      }
      return result;
     }
    }
//swipe listener
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        myDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Forwards each event before child views handle it, so flings that start over the text or
        // buttons are still detected.
        myDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Applies lang to the application Resources and saves it under "My_lang" in "Settings", where
     * loadlocale and both stringsource methods read it back.
     */
    private void setlocale(String lang) {
        //accessing configuration and set the locale on it
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // setLocale exists from API 17; older versions set the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(new Locale(lang));
        } else {
            configuration.locale = new Locale(lang);
        }

        //storing references to retrive on next launch
        resources.updateConfiguration(configuration, displayMetrics);
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("My_lang", lang);
        editor.apply();

    }

    //load supported locale from settings
    public void loadlocale() {
        // Missing keys default to "en" and to theme 0, which selects AppTheme unless night mode is
        // forced on.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String thelanguage = preferences.getString("My_lang", "en");
        theme = preferences.getInt("theme",0);
        setlocale(thelanguage);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Passes the system's trim level to Glide so it can release cached images under memory
        // pressure.
        Glide.get(this).trimMemory(level);
    }
}
