/*
 * Times labor contractions in ten-minute windows and keeps a history of finished windows. Pressing
 * start on a contraction runs a chronometer and opens a window if none is running; stopping it
 * stores its length in seconds in the durations table. When the countdown ends, the window's
 * contraction count (kept in the "labortracker" preferences) and a min–max duration summary are
 * written as one history row, and all per-window state is cleared. State is saved to the
 * "prefslabor" preferences in onStop and restored in onStart, where a window that expired
 * meanwhile is recorded at once. The history is shown as a three-column grid, and a
 * Firebase-driven banner image opens a link.
 */
package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Two clocks share this screen: the countdown for the whole window (mCountDownTimer,
 * mTimerRunning) and the chronometer for one contraction (chronometer, running). Most methods
 * update both, plus the button labels.
 */
public class labortracker extends AppCompatActivity {
    /**
     * Window length: 600000 ms = 10 × 60 × 1000, i.e. ten minutes.
     */
    private final static long START_TIME_IN_MILLIS = 600000;
    /**
     * Grid cells built by asychedtask.doInBackground and read by its onPostExecute: the heading
     * cells first, then three cells per history row.
     */
    ArrayList<String> allstrings;
    /**
     * Set by asychedtask.doInBackground and checked in onPostExecute.
     */
    int cursotcont = 0;
    Context context;
    /**
     * Read from the "Settings" preferences by loadlocale; a value of 1 selects the dark theme.
     */
    int theme;
    /**
     * True while a contraction is being timed; saved and restored under "running".
     */
    private boolean running;
    /**
     * Milliseconds already shown when the chronometer was paused; startChronometer subtracts it
     * from the base so the display continues from there.
     */
    private long pauseOffset;
    /**
     * Chronometer base in SystemClock.elapsedRealtime() terms, saved in onStop so onStart can
     * resume the display from the same instant.
     */
    private long mcronostartingtime;
    private CountDownTimer mCountDownTimer;
    private TextView mTextViewCountDown;
    private Chronometer chronometer;
    /**
     * Contractions started in the current window, mirrored in the "labortracker" preferences under
     * "numberofcontractions".
     */
    private int count;
    private RecyclerView contractionslistview;

    private LaborDatabasehelper mydb;
    private Button mButtonStartPause;
    private String time;
    /**
     * Duration summary written with a finished window: "0", a single value, or "min --max".
     */
    private String totaldurationofcontractions;
    private ContractiondurationDBopenhelper contractiondurationDBopenhelper;
    private Button mButtonchronostart;

    private boolean mTimerRunning;
    /**
     * Remaining milliseconds of the window, updated on every tick and shown by
     * updateCountDownText.
     */
    private long mTimeLeftInMillis;

    private long elapsed;
    /**
     * Wall-clock time at which the window ends; onStart uses it to work out the time left, because
     * the CountDownTimer is cancelled in onStop.
     */
    private long mEndTime;
    private String secondsofcontraction;
    Toolbar mtoolbar;
    /**
     * Kept so onDestroy can detach the same listener.
     */
    ValueEventListener imagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must run before setTheme, because it is what loads the saved theme value.
        loadlocale();

        // Dark theme when night mode is forced on or the saved theme is 1; either way it is set
        // before setContentView inflates the layout.
        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES || theme ==1) {
            this.setTheme(R.style.darktheme);
        }
        else {
            this.setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_labortracker);
        context = this;
        // Created here but executed only after the RecyclerView has its layout manager, since
        // onPostExecute sets the adapter on it.
        asychedtask task = new asychedtask();

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        final ImageView imageView = findViewById(R.id.imageView);
        final labortracker context = this;
        // This listener stays attached until the screen is destroyed, so a change under "Images"
        // reloads the image and sets the click handler again.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The snapshot value is cast to a map of strings; its "google" entry is the image
                // URL.
                HashMap<String, String> imagelinks = (HashMap<String, String>) snapshot.getValue();
                if (imagelinks != null) {
                    Glide.with(context).load(Uri.parse(imagelinks.get("google"))).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link target is read once, on each click, from "Sites", so a
                            // changed value applies at the next click.
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {
                                    HashMap<String, String> sites = (HashMap<String, String>) snapshot.getValue();
                                    if (sites != null) {
                                        try {
                                            // ActivityNotFoundException is thrown when no
                                            // installed app handles ACTION_VIEW; it is reported
                                            // with a toast.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sites.get("google")));
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(context, "No Broswer installed", Toast.LENGTH_LONG).show();
                                            e.printStackTrace();
                                        }


                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {

                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        // Used by onFinish and onStart to insert one summary row per finished window.
        mydb = new LaborDatabasehelper(this);


        chronometer = findViewById(R.id.chronometer);
        totaldurationofcontractions = getResources().getString(R.string.Withduratonof_);
        // A base of now makes the chronometer show zero.
        chronometer.setBase(SystemClock.elapsedRealtime());
        SharedPreferences prefflabor;
        prefflabor = getSharedPreferences("labortracker", MODE_PRIVATE);
      // Restores the current window's contraction count.
      count=  prefflabor.getInt("numberofcontractions",0);
        mTextViewCountDown = findViewById(R.id.text_view_countdown);
        mButtonStartPause = findViewById(R.id.button_start_pause);
        contractionslistview = findViewById(R.id.contractionslistview);
        // Three columns match the three cells each history row contributes in getdata and
        // asychedtask.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3,RecyclerView.VERTICAL,false);
        contractionslistview.setLayoutManager(gridLayoutManager);
        contractionslistview.setHasFixedSize(true);
        contractionslistview.setVisibility(View.VISIBLE);

        task.execute();


        mButtonchronostart = findViewById(R.id.startchrono);
        mButtonchronostart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One button toggles a contraction: a running one is stopped and its duration
                // recorded by resetChronometer, otherwise a new one starts.
                if (running) {
                    resetChronometer();

                } else {
                    startChronometer();


                }


            }
        });
        mButtonStartPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window button either abandons the running window (pause, then reset) or
                // starts a fresh one.
                if (mTimerRunning) {
                    pauseTimer();
                    resetTimer();
                } else {
                    startTimer();
                }

            }
        });

        mtoolbar = findViewById(R.id.thiscomptoolbar);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setTitle(R.string.contraction_tracker);

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }

        updateCountDownText();


    }




    /**
     * Starts timing a contraction and opens a window if none is running, so the first contraction
     * also starts the ten-minute countdown. Each call counts one contraction and persists the
     * count, which is what the finished window reports.
     */
    public void startChronometer() {
        if (!running) {
            // Example: paused at 45 s, pauseOffset is 45000, so the base is set 45 s in the past
            // and the display resumes at 00:45.
            chronometer.setBase(SystemClock.elapsedRealtime() - pauseOffset);
            chronometer.start();
            running = true;
        }
        if (!mTimerRunning) {
            startTimer();
        }
        // Remembered so onStop can save where this contraction began.
        mcronostartingtime=chronometer.getBase();
        mButtonchronostart.setText(R.string.Stop_Contraction);
        mButtonchronostart.setBackgroundResource(R.drawable.redcurve);
        count++;

        SharedPreferences prefflabor;
        prefflabor = getSharedPreferences("labortracker", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefflabor.edit();
        editor.putInt("numberofcontractions", count);
        editor.apply();
    }

    /**
     * Used by onStart to resume a restored contraction from its saved base. It leaves running and
     * count untouched, so the contraction is not counted a second time. The saved base stays valid
     * because elapsedRealtime keeps counting while the activity is stopped.
     */
    public void startChronometerwithtime(long time){
            chronometer.setBase(time);

            chronometer.start();

        mcronostartingtime=chronometer.getBase();
        mButtonchronostart.setText(R.string.Stop_Contraction);
        mButtonchronostart.setBackgroundResource(R.drawable.redcurve);

    }

    /**
     * Freezes the display and keeps the elapsed time in pauseOffset; called from pauseTimer when a
     * window is abandoned.
     */
    public void pauseChronometer() {
        if (running) {
            chronometer.stop();
            pauseOffset = SystemClock.elapsedRealtime() - chronometer.getBase();
            running = false;
            mButtonchronostart.setText(R.string.Start_Contraction);
            mButtonchronostart.setBackgroundResource(R.drawable.greencurve);
        }
    }

    /**
     * Stops a contraction and returns the display to zero. The length is taken from the base
     * before the reset.
     */
    public void resetChronometer() {
        elapsed = (SystemClock.elapsedRealtime()-chronometer.getBase());
        // Integer division drops the fraction: 45900 ms gives 45 seconds.
        int secondofcontraction = (int) elapsed / 1000;
        chronometer.setBase(SystemClock.elapsedRealtime());
        pauseOffset = 0;
        running = false;
        chronometer.stop();
        mButtonchronostart.setText(R.string.Start_Contraction);
        mButtonchronostart.setBackgroundResource(R.drawable.greencurve);

        // durations are only recorded while the ten minute window is running
        if (mTimerRunning){
            contractiondurationDBopenhelper = new ContractiondurationDBopenhelper(this);
            // Stored as text; getcontractiondurations parses it back with Integer.parseInt.
            boolean addtodb = contractiondurationDBopenhelper.insertdata(secondofcontraction+"");
            Log.i("TAG",""+addtodb);
            Log.i("TAG",""+secondofcontraction);
        }
    }

    /**
     * Starts the notification service with the time left, records the end time, then counts down
     * from mTimeLeftInMillis in one-second steps. A resumed window therefore continues from the
     * saved remainder rather than from ten minutes.
     */
    private void startTimer() {
        startservice(mTimeLeftInMillis);

        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;

        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                Log.i("tag","i got called when u close it");
                mTimerRunning = false;
                SharedPreferences contractionpref= getSharedPreferences("labortracker",MODE_PRIVATE);
                String numofcont = ""+contractionpref.getInt("numberofcontractions",0);
                long millis=System.currentTimeMillis();
                // The format gives a 12-hour time with an AM/PM marker; 14:05 gives "02:05 PM" in
                // an English locale.
                String timedate = "hh:mm aa";
                SimpleDateFormat format = new SimpleDateFormat(timedate);
                java.sql.Date date = new java.sql.Date(millis);
                time = format.format(date).toString();
               ArrayList<Integer>  contractiondurations = getcontractiondurations();
                // Example: durations [40, 55, 48] give "40 --55"; [50, 50] give "50"; a single
                // [40] gives "40"; no stored durations give "0", which the history shows as the
                // _nocontraction_ text.
                if (contractiondurations.isEmpty() == true){
                   totaldurationofcontractions = "0";
               }else if (contractiondurations.size() == 1){
                   totaldurationofcontractions = ""+contractiondurations.get(0);
               }
                else {
                   int min = Collections.min(contractiondurations);
                   int max = Collections.max(contractiondurations);
                   if (min != max)
                   {
                       totaldurationofcontractions = min+" --"+max;
                   }
                   else
                   {
                       totaldurationofcontractions = ""+min;
                   }

               }
                // getdata later reads these values back from columns 1 to 3 of the row.
                boolean addedtodb = mydb.insertdata(time, numofcont,totaldurationofcontractions);
                Log.i("tag",""+addedtodb);
                SharedPreferences.Editor editor = contractionpref.edit();
                // Zeroing the stored count starts the next window from nothing.
                editor.putInt("numberofcontractions",0);
                editor.apply();
                totaldurationofcontractions = "";
                        count = 0;
                mTimeLeftInMillis = START_TIME_IN_MILLIS;
                updateCountDownText();
                chronometer.setBase(SystemClock.elapsedRealtime());
                pauseOffset = 0;
                running = false;
                chronometer.stop();


                Intent intent = new Intent(labortracker.this,Labornotificationclass.class);
                getApplicationContext().stopService(intent);

                // Rebuilds the grid so the new row appears right away.
                getdata();
                mButtonStartPause.setText(R.string.Start);
                mButtonStartPause.setBackgroundResource(R.drawable.greencurve);
                mButtonStartPause.setVisibility(View.VISIBLE);

                contractiondurationDBopenhelper = new ContractiondurationDBopenhelper(labortracker.this);
                contractiondurationDBopenhelper.cleardata();
            }
        }.start();

        mTimerRunning = true;
        mButtonStartPause.setText(R.string.reset);
        mButtonStartPause.setBackgroundResource(R.drawable.redcurve);
        }

    /**
     * Reads column 1 of every durations row as an integer, then clears the table and closes the
     * helper. Each call therefore consumes the stored durations, and a second call returns an
     * empty list.
     */
    private ArrayList<Integer> getcontractiondurations() {
        contractiondurationDBopenhelper = new ContractiondurationDBopenhelper(this);
        Cursor data = contractiondurationDBopenhelper.getdata();
       ArrayList<Integer> arrayList = new ArrayList<>();
        while (data.moveToNext()){
            arrayList.add(Integer.parseInt(data.getString(1)));
            Log.i("addedcontraction",data.getString(1));
        }
        contractiondurationDBopenhelper.cleardata();
        data.close();
        contractiondurationDBopenhelper.close();
        return arrayList;
    }

    /**
     * Assumes mCountDownTimer exists; it is only reached when mTimerRunning is true, which
     * startTimer sets right after creating the timer.
     */
    private void pauseTimer() {
        mCountDownTimer.cancel();
        mTimerRunning = false;
        updateButtons();
        pauseChronometer();
        Intent intent = new Intent(this,Labornotificationclass.class);
        getApplicationContext().stopService(intent);
    }

    /**
     * Returns the window to ten minutes and zeroes the chronometer. It also drops the durations
     * stored so far, so an abandoned window writes no history row.
     */
    private void resetTimer() {
        mTimeLeftInMillis = START_TIME_IN_MILLIS;
        updateCountDownText();
        updateButtons();
        chronometer.setBase(SystemClock.elapsedRealtime());
        pauseOffset = 0;
        running = false;
        chronometer.stop();
        Intent intent = new Intent(this,Labornotificationclass.class);
        getApplicationContext().stopService(intent);

        mButtonchronostart.setText(R.string.Start_Contraction);
        mButtonStartPause.setBackgroundResource(R.drawable.greencurve);
        mButtonStartPause.setText(R.string.Start);

        // The abandoned window's contractions are dropped, so the next window counts from zero.
        count = 0;
        SharedPreferences.Editor editor = getSharedPreferences("labortracker",MODE_PRIVATE).edit();
        editor.putInt("numberofcontractions",0);
        editor.apply();
        contractiondurationDBopenhelper = new ContractiondurationDBopenhelper(this);
        contractiondurationDBopenhelper.cleardata();
    }

    /**
     * Example: 125000 ms is 125 s, i.e. 2 minutes and 5 seconds, shown as "02:05".
     */
    private void updateCountDownText() {
        int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d:%02d", minutes, seconds);

        mTextViewCountDown.setText(timeLeftFormatted);
    }



    /**
     * Saves the remaining milliseconds under "duration" in the "Timer" preferences before starting
     * Labornotificationclass through the application context.
     */
    public void startservice(long timeleftinmillis) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Timer", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("duration", timeleftinmillis);
        editor.apply();
        Intent intent = new Intent(this, Labornotificationclass.class);
        getApplicationContext().startService(intent);
    }

    /**
     * Builds the history grid on the UI thread in the same way asychedtask does in the background.
     * It is used after a window is recorded or the history is cleared. With no rows it hides the
     * clear button and shows only the heading.
     */
    public void getdata() {
        LaborDatabasehelper myDB = new LaborDatabasehelper(this);
        Cursor data = myDB.getdata();
        if (data.getCount() == 0) {
            findViewById(R.id.clearlistview).setVisibility(View.INVISIBLE);
            String[] headinglist = getResources().getString(R.string.Time_numberofcontraction).split("\t");
            ArrayList<String> strings = new ArrayList<>();
            strings.addAll(Arrays.asList(headinglist));
            Recycleradapterer viewAdapter = new Recycleradapterer(this, strings);
            contractionslistview.setAdapter(viewAdapter);


        } else {
            StringBuffer stringBuffer = new StringBuffer();
            while (data.moveToNext()) {

                // With no count in column 2, the row still yields three cells; the third is a
                // single space.
                if (data.getString(2) == null) {
                    stringBuffer.append(data.getString(1) + "\t" + data.getString(2) + " " + getResources().getString(R.string.contractions_t) + "\t \t");

                } else {
                    String seconds;
                    // A stored summary of "0" is replaced by the _nocontraction_ text.
                    if(data.getString(3).equalsIgnoreCase("0")){
                        seconds = getResources().getString(R.string._nocontraction_);
                    }
                    else {
                        seconds = data.getString(3);
                    }
                    // Each row adds three tab-ended cells: time, count with its label, and
                    // duration with its labels.
                    stringBuffer.append(data.getString(1) + "  \t" + data.getString(2) + " " + getResources().getString(R.string.contractions_t) + "\t" +getResources().getString(R.string.Withduratonof_)+" "+seconds+" "+ getResources().getString(R.string.seconds_) +"\t");

                }
            }
            // Splitting on tabs turns the buffer into cells; the trailing empty string after the
            // last tab is dropped by split.
            String[] datafromdb = stringBuffer.toString().split("\t");
            ArrayList<String> allstrings = new ArrayList<>();
            // The heading cells go first, so they fill the grid's first row.
            String[] headinglist = getResources().getString(R.string.Time_numberofcontraction).split("\t");
            allstrings.addAll(Arrays.asList(headinglist));
            allstrings.addAll(Arrays.asList(datafromdb));
            Log.i("TAG", "" + allstrings.size());
            Log.i("TAG", "" + data.getCount());
            Recycleradapterer viewAdapter = new Recycleradapterer(this, allstrings);
            contractionslistview.setAdapter(viewAdapter);

        }

        data.close();
        myDB.close();
    }
    /**
     * The View parameter fits a layout onClick handler. It deletes all history rows and redraws,
     * which hides the clear button again.
     */
    public void cleareall(View view){
        LaborDatabasehelper myDB = new LaborDatabasehelper(this);
        myDB.cleardata();
        getdata();
    }

    /**
     * Applies the language to this activity's resources, using setLocale from API 17 and the
     * legacy field before that. It also stores the language in "Settings" so loadlocale applies it
     * again next time.
     */
    private void setlocale(String lang) {
        Resources resources = this.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(new Locale(lang));
        } else {
            configuration.locale = new Locale(lang);
        }
        resources.updateConfiguration(configuration, displayMetrics);
        SharedPreferences pref;
        pref = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("My_lang", lang);
        editor.apply();
    }

    /**
     * Reads both the saved language and the theme before onCreate inflates anything.
     */
    public void loadlocale() {
        SharedPreferences pref;
        pref = getSharedPreferences("Settings", MODE_PRIVATE);
        String lang = pref.getString("My_lang", "");
        theme = pref.getInt("theme",0);
        Toast.makeText(this,lang,Toast.LENGTH_LONG);
        setlocale(lang);
    }



    /**
     * Saves both clocks and the count to "prefslabor" and cancels the countdown. While the
     * activity is stopped, no onTick or onFinish runs; onStart handles what happened meanwhile.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences prefs = getSharedPreferences("prefslabor", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("millisLeft", mTimeLeftInMillis);
        editor.putBoolean("timerRunning", mTimerRunning);
        editor.putLong("endTime", mEndTime);
        editor.putLong("startingchronotime",mcronostartingtime);
        editor.putBoolean("running",running);
        editor.putInt("numberofcontraction",count);
        editor.apply();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * The window branch runs after the contraction branch on the same button, so its text and
     * background are what remain. The button is hidden when less than a second is left on a
     * stopped window.
     */
    private void updateButtons() {
        if (running) {
            mButtonStartPause.setText("Stop Contraction");

            mButtonStartPause.setBackgroundResource(R.drawable.redcurve);
        }
        else {
            mButtonStartPause.setText("Start Contraction");
            mButtonStartPause.setBackgroundResource(R.drawable.greencurve);
        }
        if (mTimerRunning) {
            mButtonStartPause.setText(R.string.reset);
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

        SharedPreferences prefs = getSharedPreferences("prefslabor", MODE_PRIVATE);
         mTimeLeftInMillis = prefs.getLong("millisLeft", START_TIME_IN_MILLIS);
         mTimerRunning = prefs.getBoolean("timerRunning", false);
         mcronostartingtime = prefs.getLong("startingchronotime",SystemClock.elapsedRealtime());
         count = prefs.getInt("numberofcontraction",0);
         running = prefs.getBoolean("running",false);


        updateCountDownText();
        updateButtons();
        
        if (mTimerRunning) {
            mEndTime = prefs.getLong("endTime", 0);
            // Example: if the window ends at T + 600000 and the screen returns at T + 420000,
            // 180000 ms remain and "03:00" is shown.
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();
            // the window ended while the activity was stopped: record it now
            if (mTimeLeftInMillis < 0) {
                mTimeLeftInMillis = 0;
                mTimerRunning = false;
                // This block does the same recording and reset as the CountDownTimer's onFinish.
                SharedPreferences contractionpref= getSharedPreferences("labortracker",MODE_PRIVATE);
                String numofcont = ""+contractionpref.getInt("numberofcontractions",0);
                long millis=System.currentTimeMillis();
                String timedate = "hh:mm aa";
                SimpleDateFormat format = new SimpleDateFormat(timedate);
                java.sql.Date date = new java.sql.Date(millis);
                time = format.format(date).toString();
                ArrayList<Integer>  contractiondurations = getcontractiondurations();
                if (contractiondurations.isEmpty() == true){
                    totaldurationofcontractions = "0";
                }else if (contractiondurations.size() == 1){
                    totaldurationofcontractions = ""+contractiondurations.get(0);
                }
                else {
                    int min = Collections.min(contractiondurations);
                    int max = Collections.max(contractiondurations);
                    if (min != max)
                    {
                        totaldurationofcontractions = min+" --"+max;
                    }
                    else
                    {
                        totaldurationofcontractions = ""+min;
                    }

                }
                boolean addedtodb = mydb.insertdata(time, numofcont,totaldurationofcontractions);
                Log.i("tag",""+addedtodb);
                SharedPreferences.Editor editor = contractionpref.edit();
                editor.putInt("numberofcontractions",0);
                editor.apply();
                totaldurationofcontractions = "";
                count = 0;
                mTimeLeftInMillis = START_TIME_IN_MILLIS;
                updateCountDownText();
                chronometer.setBase(SystemClock.elapsedRealtime());
                pauseOffset = 0;
                running = false;
                chronometer.stop();


                Intent intent = new Intent(labortracker.this,Labornotificationclass.class);
                getApplicationContext().stopService(intent);

                getdata();
                mButtonStartPause.setText(R.string.Start);
                mButtonStartPause.setBackgroundResource(R.drawable.greencurve);
                mButtonStartPause.setVisibility(View.VISIBLE);

                contractiondurationDBopenhelper = new ContractiondurationDBopenhelper(this);
                contractiondurationDBopenhelper.cleardata();

            } else {
                // Still inside the window: restarts the countdown with the time left, which also
                // starts the service again.
                startTimer();
            }
            // Resumes a contraction that was running when the activity stopped; this only happens
            // while a window is still running.
            if (running){
                startChronometerwithtime(mcronostartingtime);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in onCreate so no further "Images" changes reach this
        // activity.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
    /**
     * Loads the history off the UI thread. doInBackground fills the activity's allstrings and
     * cursotcont fields, and onPostExecute, which runs on the UI thread, turns them into the
     * adapter.
     */
    protected class asychedtask extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Uses the context field, which onCreate sets before the task is executed.
            Recycleradapterer viewAdapter = new Recycleradapterer(context, allstrings);
            contractionslistview.setAdapter(viewAdapter);
            // 34 marks an empty contraction history
            if (cursotcont == 34){
                findViewById(R.id.clearlistview).setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Same cell building as getdata, but it stores the result in fields instead of setting
            // the adapter, since views are only touched in onPostExecute.
            LaborDatabasehelper myDB = new LaborDatabasehelper(labortracker.this);
            Cursor data = myDB.getdata();
            if (data.getCount() == 0) {
                cursotcont = 34;
                String[] headinglist = getResources().getString(R.string.Time_numberofcontraction).split("\t");

                allstrings = new ArrayList<>();
                allstrings.addAll(Arrays.asList(headinglist));

            } else {
                StringBuffer stringBuffer = new StringBuffer();
                while (data.moveToNext()) {

                    if (data.getString(2) == null) {
                        stringBuffer.append(data.getString(1) + "\t" + data.getString(2) + " " + getResources().getString(R.string.contractions_t) + "\t \t");

                    } else {
                        String seconds;
                        if(data.getString(3).equalsIgnoreCase("0")){
                            seconds = getResources().getString(R.string._nocontraction_);
                        }
                        else {
                            seconds = data.getString(3);
                        }
                        stringBuffer.append(data.getString(1) + "  \t" + data.getString(2) + " " + getResources().getString(R.string.contractions_t) + "\t" +getResources().getString(R.string.Withduratonof_)+" "+seconds+" "+ getResources().getString(R.string.seconds_) +"\t");

                    }
                }
                String[] datafromdb = stringBuffer.toString().split("\t");

                allstrings = new ArrayList<>();
                String[] headinglist = getResources().getString(R.string.Time_numberofcontraction).split("\t");
                allstrings.addAll(Arrays.asList(headinglist));
                allstrings.addAll(Arrays.asList(datafromdb));
                Log.i("TAG", "" + allstrings.size());
                Log.i("TAG", "" + data.getCount());

            }

            data.close();
            myDB.close();
            return null;
        }
    }

}
