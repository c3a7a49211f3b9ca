/*
 * Runs a timed fetal-movement count. The start button begins a twelve-hour countdown and starts
 * Fetalmonitornotificationclass as a service; each movement tap adds one and starts the countdown
 * if idle, and the tenth tap ends the session with a congratulation dialog. Remaining time,
 * running flag, end time and count are written to "prefshere" in onStop and read back in onStart,
 * where a running session resumes from its saved end time. onCreate must find the views before
 * onStart touches them. The theme, Firebase banner and toolbar follow the other screens.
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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class fetalmonitor extends AppCompatActivity {
    private TextView mTextViewCountDown;
    private TextView counttext;
    private Button mButtonStartPause;
    private CountDownTimer mCountDownTimer;
    private Button mybton;
    private boolean mTimerRunning;
    /**
     * Milliseconds still to run; updated on every tick and restored in onStart.
     */
    private long mTimeLeftInMillis;
    /**
     * Wall-clock time in ms at which the countdown reaches zero; set to 0 after the tenth
     * movement.
     */
    private long mEndTime;
    private TextView noctntv;
    private boolean running;
    private long pauseOffset;
    private Chronometer chronometer;
    private String time;
    /**
     * 43,200,000 ms is 12 hours, the full session length.
     */
    private static final long START_TIME_IN_MILLIS = 43200000;
    Toolbar mtoolbar;
    Context context;

    /**
     * Movements counted in the current session.
     */
    private int count;
    private long elapsed;
    ValueEventListener imagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences theme=getSharedPreferences("Settings",MODE_PRIVATE);
        int currenttheme=theme.getInt("theme",0);
        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES ||currenttheme==1)
            setTheme(R.style.darktheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_fetalmonitor);
        context=this;
        final FirebaseDatabase database=FirebaseDatabase.getInstance();
        final ImageView imageView=findViewById(R.id.imageView);

        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                HashMap<String, Object> map = (HashMap<String, Object>) snapshot.getValue();
                if(map!=null){
                    Glide.with(context).load(Uri.parse((String) map.get("google"))).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    HashMap<String, Object> map = (HashMap<String, Object>) snapshot.getValue();
                                    if(map!=null){
                                        try {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) map.get("google")));
                                            startActivity(browserIntent);
                                        }catch (ActivityNotFoundException error){
                                            Toast.makeText(context,"No Broswer installed",Toast.LENGTH_LONG).show();
                                            error.printStackTrace();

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


            // Strings fetched after this, such as the toolbar title and button labels, use the
            // saved language; views already inflated keep their text.
            loadlocale();
       counttext=findViewById(R.id.countmovementoffetus);
       mybton=findViewById(R.id.increasefetalmovment);

        mButtonStartPause = findViewById(R.id.button_start_pausefetus);
        mTextViewCountDown = findViewById(R.id.text_view_countdownfetus);

        // While running, a press acts as stop: the countdown is cancelled, the service stopped,
        // the time put back to 12 hours and the count zeroed. While idle, it starts counting down
        // from whatever time is left.
        mButtonStartPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimerRunning) {
                    pauseTimer();
                    resetTimer();
                } else {
                    startTimer();
                }
            }
        });

        mtoolbar=findViewById(R.id.thistoolbar);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setTitle(R.string.fetal_safety_monitorstextview);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        final ImageView chillingbaby=findViewById(R.id.chillingbabymonitor);
        Glide.with(context).load(R.drawable.chillingbaby).into(chillingbaby);




        // Shows the starting value until onStart restores the saved one.
        updateCountDownText();



                mybton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // The count is bumped before the idle check, so the first tap both counts and
                    // starts the session.
                    count++;
                    counttext.setText(count+"");
                    if(!mTimerRunning){
                        startTimer();
                    }
                    // ten counted movements are reported as adequate
                    if(count==10){
                        // increasemovment zeroes the count, so ten further taps are needed to
                        // reach this branch again.
                        increasemovment();
                    }
                        Log.i("MYTAG",mTimerRunning+"");

                    }
                });




    }
    /**
     * Called on the tenth movement. It cancels the countdown, stops the notification service and
     * zeroes the count. mTimerRunning is left true, so the next press of the button takes the
     * reset path; the end time is cleared, so onStart resets the ended session instead of running
     * it on. Always returns true.
     */
    public boolean increasemovment(){
        showmessage(getResources().getString(R.string.congrats),getResources().getString(R.string.adequatemovment));
        mCountDownTimer.cancel();
        mTimerRunning = true;
        mEndTime = 0;
        mButtonStartPause.setText(R.string.reset);
        Intent intent1=new Intent(this, Fetalmonitornotificationclass.class);
        getApplicationContext().stopService(intent1);
        count=0;
        counttext.setText("0");
        return  true;

    }
    /**
     * The dialog has no buttons, so it goes away only when cancelled.
     */
    public void showmessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomsDialog);

        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }


    /**
     * The end time is now plus the time left; for example, 43,200,000 ms left at start gives an
     * end 12 hours ahead, which onStart uses to work out the remainder after the screen returns.
     * The remaining ms are stored under "duration" in the "FetalMonitor" preferences before the
     * service is started.
     */
    private void startTimer() {
        Log.i("MYTAGSTART","started");
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;
        Long timeinmilis=System.currentTimeMillis();
        time=new SimpleDateFormat("hh:mm:ss aa").format(new Date(timeinmilis));
        SharedPreferences fetalmonitorpref = getSharedPreferences("FetalMonitor", MODE_PRIVATE);
        SharedPreferences.Editor editor=fetalmonitorpref.edit();
        editor.putLong("duration",mTimeLeftInMillis);
        editor.apply();
        Intent intent=new Intent(this, Fetalmonitornotificationclass.class);
        getApplicationContext().startService(intent);

        // Ticks once a second, keeping mTimeLeftInMillis current so onStop saves the latest value.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();

            }

            // When the full time runs out, the session is reset to the full 12 hours, as the
            // reset button does, so a new one can start.
            @Override
            public void onFinish() {
                mTimerRunning = false;
                mButtonStartPause.setText(R.string.Start);
                // resetTimer below puts back 43,200,000 ms, and its updateButtons call shows the
                // button again because that is not under 1000 ms.
                mButtonStartPause.setVisibility(View.INVISIBLE);
                Intent intent=new Intent(fetalmonitor.this, Fetalmonitornotificationclass.class);
                getApplicationContext().stopService(intent);
                resetTimer();
            }
        }.start();

        // Set after start(), so the flag and button reflect the new countdown.
        mTimerRunning = true;
        mButtonStartPause.setText(R.string.pause);
        mButtonStartPause.setBackgroundResource(R.drawable.redcurve);
    }

    /**
     * Keeps mTimeLeftInMillis from the last tick. The button's only path through here is followed
     * by resetTimer.
     */
    private void pauseTimer() {
        mCountDownTimer.cancel();
        mTimerRunning = false;
        updateButtons();
        Intent intent=new Intent(this, Fetalmonitornotificationclass.class);
        getApplicationContext().stopService(intent);
    }

    private void resetTimer() {
        // Only the time, count and service are reset; mTimerRunning and mEndTime stay as they
        // were.
        mTimeLeftInMillis = START_TIME_IN_MILLIS;
        updateCountDownText();
        updateButtons();
        count=0;
        counttext.setText("0");
        Intent intent=new Intent(this, Fetalmonitornotificationclass.class);
        getApplicationContext().stopService(intent);

    }

    private void updateCountDownText() {
        // The cast applies to mTimeLeftInMillis before dividing, which holds for values up to 12
        // hours since 43,200,000 fits in an int. For example, 3,661,000 ms gives 1 hour, 1 minute
        // and 1 second, shown as 01:01:01; the full session shows 12:00:00.
        int hours = (int) mTimeLeftInMillis / 1000 / 60 / 60;
        int minutes = (int) mTimeLeftInMillis / 1000 / 60 % 60;
        int second = (int) mTimeLeftInMillis / 1000 % 60;

        String timeLeftformated = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, second);
        mTextViewCountDown.setText(timeLeftformated);
    }

    /**
     * Applies the language to this activity's resources and saves it back as "My_lang".
     */
    private void setlocale(String lang){
        Resources resources = getResources();
        DisplayMetrics dm=resources.getDisplayMetrics();
        Configuration configuration=resources.getConfiguration();
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(new Locale(lang));
        }else{
            configuration.locale=new Locale(lang);
        }
        resources.updateConfiguration(configuration,dm);

        SharedPreferences.Editor editor=getSharedPreferences("Settings",MODE_PRIVATE).edit();
        editor.putString("My_lang",lang);
        editor.apply();

    }

    public void loadlocale(){
        SharedPreferences prefs=getSharedPreferences("Settings", MODE_PRIVATE);
        String language=prefs.getString("My_lang","");
        Toast.makeText(this,language,Toast.LENGTH_LONG);
        setlocale(language);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Saved here so onStart can resume, whether or not the activity is recreated in between.
        SharedPreferences sharedPreferences=getSharedPreferences("prefshere",MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putLong("millisLeft",mTimeLeftInMillis);
        editor.putBoolean("timerRunning",mTimerRunning);
        editor.putLong("endTime",mEndTime);
        editor.putInt("countmovment",count);
        editor.putBoolean("running",running);
        editor.apply();
        // The countdown is cancelled while the screen is hidden, but the notification service is
        // not stopped here. onStart rebuilds the countdown from the saved end time.
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();

        }
    }
    /**
     * Running shows a red pause button; idle shows a green start button, hidden when less than one
     * second is left.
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

        SharedPreferences sharedPreferences=getSharedPreferences("prefshere", MODE_PRIVATE);
        // With nothing saved, the session starts from the full 12 hours and is not running.
        mTimeLeftInMillis=sharedPreferences.getLong("millisLeft",START_TIME_IN_MILLIS);
        mTimerRunning=sharedPreferences.getBoolean("timerRunning",false);
        count=sharedPreferences.getInt("countmovment",0);
        counttext.setText(count+"");
        updateCountDownText();
        updateButtons();
        // For a running session, the remainder comes from the saved end time, so time spent away
        // still counts. Example: end 600,000 ms after start, reopened at 200,000 leaves 400,000
        // ms. A negative remainder ends the session and resets it to a fresh 12 hours.
        if(mTimerRunning){
            mEndTime=sharedPreferences.getLong("endTime",0);
            mTimeLeftInMillis=mEndTime-System.currentTimeMillis();
            if(mTimeLeftInMillis<0){
                Intent intent=new Intent(this, Fetalmonitornotificationclass.class);
                getApplicationContext().stopService(intent);
                mTimeLeftInMillis=0;
                mTimerRunning=false;
                updateCountDownText();
                updateButtons();
                resetTimer();

            }else{

                // startTimer takes the recomputed remainder, sets about the same end time again
                // and restarts both the service and the countdown.
                startTimer();
            }
        }


    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lets Glide release cached images at the same memory level.
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops "Images" updates from reaching the destroyed activity.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }




}
