/*
 * Runs a one-hour fetal movement count: the user taps a button for each movement felt, and the
 * first tap starts a 60-minute countdown shown as hh:mm:ss. A third movement stops the count and
 * shows a congratulation dialog. startTimer stores the remaining time under "duration" in the
 * "FetalMonitor" preferences and starts Fetalmonitornotificationclass, which runs its own
 * notification countdown; pausing, resetting, the third movement and the end of the hour stop that
 * service. onStop saves the remaining time, running flag, end time and count to "prefshere", and
 * onStart restores them, recomputing the remaining time from the saved end time so the count
 * carries on across restarts. The screen also loads a banner image from the Firebase "Images"
 * node, opens the "Sites" link on tap, and applies the saved theme and language.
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
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class Fetalmonitortothree extends AppCompatActivity {

    Context context;
    private int count;
    private boolean running;

    private String time;
    private TextView counttext;
    private Button mybton;
    private Chronometer chronometer;
    private long pauseOffset;
    private TextView noctntv;
    Toolbar mtoolbar;



    /**
     * One hour in milliseconds (60 × 60 × 1000), used when nothing is saved and on every reset.
     */
    private static final long START_TIME_IN_MILLIS = 3600000;
    private Button mButtonStartPause;
    private TextView mTextViewCountDown;

    private CountDownTimer mCountDownTimer;

    /**
     * Remaining milliseconds, updated on every tick and saved in onStop.
     */
    private long mTimeLeftInMillis;
    /**
     * Wall-clock time in milliseconds at which the count ends, so onStart can work out how much
     * time is left after the activity was stopped.
     */
    private long mEndTime;

    private boolean mTimerRunning;

    TypedValue backcolor;
    TypedValue textcolot;
    TypedValue green;
    TypedValue red;
    ValueEventListener imagesListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pres=getSharedPreferences("Settings",Context.MODE_PRIVATE);
        // A stored value of 1, or system night mode, selects the dark theme; setTheme runs before
        // setContentView so the layout is inflated with it.
        int currenttheme=pres.getInt("theme",0);

        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES && currenttheme!=1) {
            setTheme(R.style.AppTheme);
        }else{setTheme(R.style.darktheme);}

        textcolot =new TypedValue();
        getApplicationContext().getTheme().resolveAttribute(R.attr.textcolor, textcolot, true);

        backcolor=new TypedValue();
        getApplicationContext().getTheme().resolveAttribute(R.attr.colorofrecycler , backcolor, true);

        green= new TypedValue();
        getApplicationContext().getTheme().resolveAttribute(R.attr.green , green, true);

        red=new TypedValue();
        getApplicationContext().getTheme().resolveAttribute(R.attr.stop , red, true);

        setContentView(R.layout.activity_fetalmonitor);
        context=this;

        final FirebaseDatabase database=FirebaseDatabase.getInstance();
         final ImageView imageView=findViewById(R.id.imageView);



        DatabaseReference myRef = database.getReference("Images");
        // The listener is kept in a field so onDestroy can remove it. It fires again on every
        // change to "Images" and loads the URL under the "google" key into the banner.
        imagesListener=myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                HashMap<String, String> links=(HashMap)dataSnapshot.getValue();


                if ((links!=null))
                {
                    Glide.with(context).load(Uri.parse(links.get("google"))).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {



                            // Read once per tap; the "google" link under "Sites" is opened in a
                            // browser, and a toast appears if no app can handle it.
                            final DatabaseReference myRef = database.getReference("Sites");
                            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    HashMap<String, String> links=(HashMap)dataSnapshot.getValue();


                                    if ((links!=null))
                                    {

                                        Intent search = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(links.get("google")));
                                        try
                                        {
                                            startActivity(search);

                                        }
                                        catch (ActivityNotFoundException e){Toast.makeText(context,"No Broswer installed",Toast.LENGTH_LONG).show(); e.printStackTrace();}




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
        TextView restofspace=findViewById(R.id.wastespaceoffetus);
        restofspace.setText(R.string.movmentguidethree);



        // Strings looked up from here on use the language saved in "Settings".
        loadlocale();


        counttext=findViewById(R.id.countmovementoffetus);

        mybton=findViewById(R.id.increasefetalmovment);

        mButtonStartPause = findViewById(R.id.button_start_pausefetus);

        mTextViewCountDown = findViewById(R.id.text_view_countdownfetus);

        // While running, the button stops and resets to a full hour rather than pausing for a
        // later resume; otherwise it starts from the current remaining time.
        mButtonStartPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTimerRunning) {
                    pauseTimer();
                    resetTimer();
                } else {
                    startTimer();
                }
            }
        });


        mtoolbar =findViewById(R.id.thistoolbar);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setTitle(R.string.fetal_safety_monitorstextview);




        ActionBar actionBar = getSupportActionBar();
        // showing the back button in action bar
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        final ImageView imageView1=findViewById(R.id.chillingbabymonitor);
        Glide.with(context).load(R.drawable.chillingbaby).into(imageView1);



        // mTimeLeftInMillis is still 0 here, so the text reads 00:00:00 until onStart loads the
        // saved or default value.
        updateCountDownText();

        //to increase movment count and time
        mybton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts a movement; the first tap of a session also starts the timer.
                count++;


                counttext.setText(count + "");



                //start timer
                if (mTimerRunning != true){
                    startTimer();

                }

                // Only the exact third tap ends the session: taps 1 and 2 only update the number,
                // and tap 3 calls increasemovment, which sets the count back to 0.
                if (count==3){
                    increasemovment();
                }



                Log.i("MYTAG",mTimerRunning+"");
            }


        });

    }

    public boolean increasemovment() {

        //Stops notification
        Intent svc=new Intent(this,Fetalmonitornotificationclass.class);
        getApplicationContext().stopService(svc);

        //sets alert dialog
        showmessage(getResources().getString(R.string.congrats),getResources().getString(R.string.adequatemovment));

        //stops timer
        mCountDownTimer.cancel();
        // The flag stays true although the timer is cancelled. The next start/pause press then
        // takes the pause-and-reset path, matching the "reset" label. The end time is cleared, so
        // onStart resets the ended session instead of running it on.
        mTimerRunning = true;
        mEndTime = 0;

        mButtonStartPause.setText(R.string.reset);

        //reset counter(for next time on opening the app)
        count = 0;

        counttext.setText("0");


        return true;
    }

    //Function to show dialog
    public void showmessage(String title,String message){
        // The dialog has no buttons and is dismissed by tapping outside it or pressing back.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomsDialog);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }



    /**
     * The duration is saved before startService so the service's onCreate reads the current
     * remaining time. Starting at 10:00:00 with 3600000 ms left sets mEndTime to 11:00:00;
     * resuming from a saved 900000 ms sets it 15 minutes ahead instead.
     */
    private void startTimer() {
        Log.i("MYTAGSTART", "started");

        //This will store the remaining timer value for the notification service
        SharedPreferences.Editor editor = getSharedPreferences("FetalMonitor", MODE_PRIVATE).edit();
        editor.putLong("duration",mTimeLeftInMillis);
        editor.apply();

        //This will start the notification
        Intent svc=new Intent(this,Fetalmonitornotificationclass.class);
        getApplicationContext().startService(svc);

        //This will set end time (now plus time).
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;


        //This will show when the timer started
        long date = System.currentTimeMillis();
        // 12-hour clock with an AM/PM marker, formatted in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");

        time = sdf.format(new Date(date));


        // Counts down from whatever remains, not always a full hour, updating the text once per
        // second.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {

            //this will be triggered every second
            @Override
            public void onTick(long l) {
                mTimeLeftInMillis = l;
                updateCountDownText();
            }

            @Override
            //this will be triggered after done
            public void onFinish() {

                //To show that the timer is not running
                mTimerRunning = false;
                //resets start pause button
                mButtonStartPause.setText(R.string.Start);

                //resets start pause button visibility, used for last second
                mButtonStartPause.setVisibility(View.INVISIBLE);

                //stops the notification
                Intent svc=new Intent(Fetalmonitortothree.this,Fetalmonitornotificationclass.class);
                getApplicationContext().stopService(svc);

                //resets to a fresh hour, as the reset button does, so a new session can start
                resetTimer();
            }

        }.start();



        //change state from start to pause
        mTimerRunning = true;
        mButtonStartPause.setText(R.string.pause);
        mButtonStartPause.setBackgroundResource(R.drawable.redcurve);

    }

    /**
     * Called from the start/pause button only while mTimerRunning is true, and every path that
     * sets that flag has already created mCountDownTimer.
     */
    private void pauseTimer() {
        mCountDownTimer.cancel();
        mTimerRunning = false;
        updateButtons();


        //Stops notification
        Intent svc=new Intent(this,Fetalmonitornotificationclass.class);
        getApplicationContext().stopService(svc);


    }
    /**
     * Restores a full hour and a zero count and stops the service, but leaves mTimerRunning and
     * mEndTime as they are, so callers set the running state first.
     */
    private void resetTimer() {
        mTimeLeftInMillis = START_TIME_IN_MILLIS;
        updateCountDownText();
        updateButtons();

        //reset counter
        count = 0;

        counttext.setText("0");

        //Stops notification
        Intent svc=new Intent(this,Fetalmonitornotificationclass.class);
        getApplicationContext().stopService(svc);

    }

    /**
     * Uses the same arithmetic as the service: 1800000 ms gives 1800 s, shown as 00:30:00.
     */
    private void updateCountDownText() {
        int hours = (int) mTimeLeftInMillis / 1000 / 60 / 60;
        int minutes = (int) mTimeLeftInMillis / 1000 / 60 % 60;
        int seconds = (int) mTimeLeftInMillis / 1000 % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d:%02d:%02d", hours, minutes, seconds);

        mTextViewCountDown.setText(timeLeftFormatted);
    }


    /**
     * Changes the app's resource configuration for later lookups and writes the language back to
     * "Settings" so it is applied again next time.
     */
    private void setlocale(String lang){
        Locale locale =new Locale(lang);
        Resources resources=getResources();
        DisplayMetrics metrics=resources.getDisplayMetrics();
        Configuration configuration=resources.getConfiguration();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale=locale;
        }
        resources.updateConfiguration(configuration,metrics);


        SharedPreferences.Editor editor=getSharedPreferences("Settings",Context.MODE_PRIVATE).edit();
        editor.putString("My_lang",lang);
        editor.apply();
    }

    public void loadlocale(){
        SharedPreferences pref=getSharedPreferences("Settings",Context.MODE_PRIVATE);
        String language=pref.getString("My_lang","");
        Toast.makeText(this,language,Toast.LENGTH_LONG);
        setlocale(language);
    }




    /**
     * The state is saved before the timer is cancelled, so no ticks run while the activity is
     * stopped; onStart later rebuilds the remaining time from "endTimes".
     */
    @Override
    protected void onStop() {
        super.onStop();

        SharedPreferences prefs = getSharedPreferences("prefshere",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong("millisLefts", mTimeLeftInMillis);
        editor.putBoolean("timerRunnings", mTimerRunning);
        editor.putLong("endTimes", mEndTime);
        editor.putInt("countmovments",count);
        editor.putBoolean("runnings",running);


        editor.apply();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();


        }


    }

    /**
     * Passes the memory level on to Glide so it can shrink its image caches.
     */
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate from the same "Images" reference, so it no longer
        // loads into this activity's views.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }

    /**
     * When stopped, the start button is hidden once less than a second is left, for example at 0
     * after the hour ends, and shown again after a reset to a full hour.
     */
    private void updateButtons() {
        if (mTimerRunning) {
            mButtonStartPause.setText(R.string.pause);
            mButtonStartPause.setBackgroundResource(R.drawable.redcurve);
        } else {
            mButtonStartPause.setText(R.string.Start);
            mButtonStartPause.setBackgroundResource(R.drawable.greencurve);

            if (mTimeLeftInMillis < 1000) {
                mButtonStartPause.setVisibility(View.INVISIBLE);
            } else {
                mButtonStartPause.setVisibility(View.VISIBLE);
            }


        }
    }

    @Override
    protected void onStart() {
        super.onStart();


        // With no saved state, the defaults give a full hour, a stopped timer and a count of 0.
        SharedPreferences prefs = getSharedPreferences("prefshere",MODE_PRIVATE);

        mTimeLeftInMillis = prefs.getLong("millisLefts", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("timerRunnings", false);
        count=prefs.getInt("countmovments",0);
        counttext.setText(count + "");



        updateCountDownText();
        updateButtons();

        if (mTimerRunning) {
            mEndTime = prefs.getLong("endTimes", 0);
            // With a saved end of 11:00:00 and a current time of 10:45:00, this gives 900000 ms,
            // and startTimer resumes with 15 minutes left; a negative value means the hour passed
            // while the activity was stopped.
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();

            // The session ended while the activity was stopped, so the service is stopped and a
            // fresh hour is set, as the reset button does.
            if (mTimeLeftInMillis < 0) {


                //Stops notification
                Intent svc=new Intent(this,Fetalmonitornotificationclass.class);
                getApplicationContext().stopService(svc);

                // The remaining time is set to 0 and the flag to false before resetTimer puts back
                // a full hour, so the saved running state is cleared.
                mTimeLeftInMillis = 0;

                mTimerRunning = false;
                updateCountDownText();
                updateButtons();
                resetTimer();
            } else {

                startTimer();

            }
        }

    }


}
