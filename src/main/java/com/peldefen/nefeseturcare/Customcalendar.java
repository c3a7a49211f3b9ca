/*
 * Shows a month calendar as a seven-column RecyclerView grid, in a Gregorian or an Ethiopian
 * layout chosen by the boolean "calendartouse" in the "settings" preferences. It hands the grid
 * adapter the menses events loaded through Linearlayoutadaptermenses. onCreate applies the locale
 * and theme, binds the views, starts a Firebase-backed banner and runs asychedtask, which builds
 * the first grid off the UI thread. Later month changes from the arrow buttons, flings or radio
 * buttons rebuild the grid synchronously through setupcalendar. Both paths share static state:
 * calendar as the anchor date, dates as the cell list whose first seven entries repeat one anchor
 * date, the event lists and the adapters. The class also holds Gregorian/Ethiopian date conversion
 * and small open-query-close helpers for the event, card and alarm tables.
 */
package com.peldefen.nefeseturcare;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Customcalendar extends AppCompatActivity {
    ////////////////////////////////////////////////////////////////////
    /////////////-----------------Variables------------////////////////
    ////////////////////////////////////////////////////////////////////
    private long lastClickTime = 0;
    /**
     * Debounce window in milliseconds for both swipe handlers. A month change that comes within
     * 500 ms of the last accepted one is ignored.
     */
    private static final long MIN_CLICK_INTERVAL = 500;
    private static final int MAX_CALENDAR_DAYS = 42;
    /**
     * Static so the static asychedtask can forward grid touches to it. It is replaced on every
     * onCreate.
     */
    private static GestureDetectorCompat mDetector;
    private static final String DEBUG_TAG = "Gestures";
    /**
     * Both fling limits are very small (5 px/s here and 5 px below), so nearly any fling that
     * moves more sideways than vertically changes the month.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 5;
    private static final int SWIPE_THRESHOLD = 5;
    ///////Calendar  events and buttons/////
    static CalendarDBopenhelper dBopenhelper;
    /**
     * Each database helper field gets a new helper at the start of every method that uses it, so
     * no query depends on an earlier one.
     */
    static CardsDBopenhelper dbopener;
    static PerdaycardCheckerDBopenhelper perdaydbopener;
    /**
     * Static so asychedtask can write to them. initializelayout must bind them before the task's
     * onPreExecute runs.
     */
    static TextView currentdate, currentdateamharic;
    static ImageButton nxtbtn, prevbtn;
    /**
     * Kept static so onPreExecute can dismiss a dialog left from an earlier run before it shows a
     * new one.
     */
    static ProgressDialog pr;
    /**
     * Shared anchor date for the shown month. Navigation resets it from dates.get(16) before
     * adding a month, and the Ethiopian paths move it back to day 1 of an Ethiopian month, so
     * after a rebuild it is not simply the current date.
     */
    static Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
    static RecyclerView gridview;
    /**
     * Set to this activity in onCreate before the task starts. The static helpers and the task use
     * it for resources, preferences, dialogs and databases.
     */
    static Context ctx;
    /**
     * Intent extras. onPreExecute reads their "calendar" key to open the grid on a given day.
     */
    static Bundle bundle;
    static int alarmyear, alarmmonth, alarmdate, alarmhour, alarmminute;
    private BottomNavigationView bottomNavigation;
    /**
     * A new task is created in every onCreate because one AsyncTask instance can be executed only
     * once.
     */
    asychedtask async;
    /**
     * Kept so onDestroy can detach this listener from the "Images" node.
     */
    ValueEventListener imagesListener;
    //ethiopian
    static ArrayList<HashMap<String, Integer>> ethiopianddateslistfinalineth = new ArrayList<>();

    ///////ArrayList to hold the dates to be returned/////
    static SimpleDateFormat dateformat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
    /**
     * English month names and four-digit years formatted from the anchor date. They are passed as
     * the month and year arguments of the per-month queries and adapters.
     */
    static SimpleDateFormat monthformat = new SimpleDateFormat("MMMM", Locale.ENGLISH);
    static SimpleDateFormat yearformat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
    /**
     * The yyyy-MM-dd form used for intent extras and for parsing and sorting stored event dates.
     */
    static SimpleDateFormat eventformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Grid cells: seven copies of an anchor date, then the dates supplied by
     * Linearlayoutadaptermenses. Navigation reads index 16 and the home button reads index 15, so
     * those need at least 17 entries.
     */
    static List<Date> dates = new ArrayList<>();
    static HashMap<java.util.Date, HashMap<String, Integer>> dateether = new HashMap<>();
    static List<java.util.Date> datesdummy = new ArrayList<>();
    static HashMap<java.util.Date, HashMap<String, Integer>> ethiopianddateslistdummys = new HashMap<>();
    static List<java.util.Date> ethiopianddateslist = new ArrayList<>();
    /**
     * Events for the shown period. CollectEventsperMonth fills it from the database, and each
     * rebuild then replaces it with the adapter's collectwomonthevents result.
     */
    static List<Events> menseseventsList = new ArrayList<>();
    /**
     * Every stored menses event, replaced on each rebuild by the adapter's Collectallevents
     * result.
     */
    static List<Events> allmenseseventsList = new ArrayList<>();
    static AlertDialog alertDialog;
    static MyGridAdapter myGridAdapter;
    /**
     * Rebuilt on each month change. It supplies the cell dates, the Ethiopian conversions and both
     * event lists.
     */
    static Linearlayoutadaptermenses linearlayoutadaptermenses;
    /**
     * Read from preferences by loadlocale. A value of 1 selects the dark style.
     */
    int theme;

    ////////////////////////////////////////////////////////////////////
    /////////////-----------------Oncreate------------////////////////
    ////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep the order of the steps below. loadlocale fills theme before the style check,
        // setTheme comes before setContentView so the style reaches the inflated views,
        // initializelayout binds the static views that onPreExecute writes to, and ctx is set
        // before the task executes.
        super.onCreate(savedInstanceState);
        //Change language
        loadlocale();
        //Change theme
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES ||
                theme == 1) {
            // The dark style is used when night mode is forced on app-wide or the stored theme
            // preference is 1.
            setTheme(R.style.darktheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.calendar_layout);

        /////Advetizing Firebase
        //Retrieve advertizment photo from firebase database and put it in image view, then when someone clicks
        //on the image it opens a corresponding site
        final Customcalendar context = this;
        final ImageView imageView = findViewById(R.id.imageView);
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Listens continuously to the "Images" node. Each change reloads the banner from the URL
        // under its "google" key and binds the click handler again.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The node is read as a map of strings. When the node is absent the value is null
                // and the banner is left unchanged.
                HashMap<String, String> hashMap = (HashMap<String, String>) dataSnapshot.getValue();
                if (hashMap != null) {
                    Glide.with((Context) context).load(Uri.parse(hashMap.get("google"))).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // On a click, reads the "Sites" node once and opens its "google" URL
                            // with ACTION_VIEW. If no app can handle the intent, a toast is shown
                            // instead of the activity crashing.
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    HashMap<String, String> hashMap1 = (HashMap<String, String>) dataSnapshot.getValue();
                                    if (hashMap1 != null) {
                                        try {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(hashMap1.get("google")));
                                            startActivity(browserIntent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(context, "No Broswer installed", Toast.LENGTH_LONG).show();
                                            e.printStackTrace();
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

        //////initialize layout
        initializelayout();
        //////set language
        SharedPreferences preferences = getSharedPreferences("Settings", MODE_PRIVATE);
        String language = preferences.getString("My_lang", "");
        setlocale(language);

        //////get extras passes to this activity
        bundle = getIntent().getExtras();

        /////// to use on run thread
        async = new asychedtask();
        ctx = this;

        /////Gesture Detector
        mDetector = new GestureDetectorCompat(this, new MyGestureListner());
        // load the calendar in the background
        async.execute();
        // Every grid touch goes to the gesture detector. Returning true means the grid itself
        // consumes the touch.
        gridview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mDetector.onTouchEvent(motionEvent);
                return true;
            }
        });


    }//oncreate

    ////////////////////////////////////////////////////////////////////
    /////////////-----------------Calendar Type------------////////////////
    ////////////////////////////////////////////////////////////////////
    public void onRadioButtonClicked(View view) {
        // Uses the lowercase "settings" file that setupcalendar reads. The key is first stored as
        // true; a checked radio_ninjas then stores false (Ethiopian grid) and a checked
        // radio_pirates stores true (Gregorian grid). apply updates the in-memory values at once,
        // so the setupcalendar call that follows sees the new value.
        SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("calendartouse", true);
        editor.apply();
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_ninjas:
                if (checked)
                    editor.putBoolean("calendartouse", false);
                editor.apply();
                setupcalendar();
                break;
            case R.id.radio_pirates:
                if (checked)
                    editor.putBoolean("calendartouse", true);
                editor.apply();
                setupcalendar();
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////
    /////////////-----------------Bottom Navigation Bar------------////////////////
    ////////////////////////////////////////////////////////////////////

    BottomNavigationView.OnNavigationItemSelectedListener
            navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // The sms item returns true without starting anything, so it shows as selected.
            // Unknown ids return false and leave the selection as it was.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    intentitizer();
                    return true;
                case R.id.navigation_sms:
                    return true;
                case R.id.navigation_tools:
                    intentitizer2();
                    return true;
            }
            return false;
        }
    };

    private void intentitizer() {
        // Passes cell 15 as yyyy-MM-dd under "date". With seven leading anchor copies, this is the
        // ninth date from the adapter list.
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("date", eventformat.format(dates.get(15)));
        startActivity(i);
    }

    private void intentitizer2() {
        Intent i = new Intent(this, ToolsActivity.class);
        startActivity(i);
    }

    ////////////////////////////////////////////////////////////////////
    /////////////-----------------Get calendar Dates------------/////////////
    ////////////////////////////////////////////////////////////////////

    ////action when prev button is clicked or swiped left///
    private void onLeftSwipe() {
        // Time since boot is used instead of wall-clock time, so changing the clock does not break
        // the debounce. Example: last accepted at 10,000 ms and a tap at 10,400 ms gives 400,
        // which is not above 500, so it is ignored; a tap at 10,600 passes and becomes the new
        // lastClickTime.
        long clickTime = SystemClock.elapsedRealtime();
        if (clickTime - lastClickTime > MIN_CLICK_INTERVAL) {
            lastClickTime = clickTime;
            if (dates.size() != 0) {
                // Re-anchors on cell 16, the tenth adapter date, before stepping, because an
                // Ethiopian rebuild may have moved calendar back to the start of an Ethiopian
                // month.
                calendar.setTime(dates.get(16));
            }
            // Calendar clamps the day when it steps a month, so 31 March becomes 28 or 29
            // February.
            calendar.add(Calendar.MONTH, -1);
            setupcalendar();
        }


    }

    ////readcards based on date
    @SuppressLint("Range")
    private String readcardsinaday(String key) {
        // Starts from a single space and appends a newline and the card name for each row whose
        // Cardchecked text is "true". When no row qualifies, the single space is returned.
        String readcards = " ";
        perdaydbopener = new PerdaycardCheckerDBopenhelper(ctx);
        SQLiteDatabase db = perdaydbopener.getWritableDatabase();
        Cursor cursor = perdaydbopener.readcardinday(key, db);
        while (cursor.moveToNext()) {
            String cardname = cursor.getString(cursor.getColumnIndex("card"));
            String cardstatus = cursor.getString(cursor.getColumnIndex("Cardchecked"));
            if (cardstatus.equals("true"))
                readcards = readcards + "\n" + cardname;
        }

        return readcards;
    }

    /**
     * Mirror of onLeftSwipe. Both share lastClickTime, so a forward change and a backward change
     * within 500 ms of each other also count as one.
     */
    private void onRightSwipe() {
        long clickTime = SystemClock.elapsedRealtime();
        if (clickTime - lastClickTime > MIN_CLICK_INTERVAL) {
            lastClickTime = clickTime;
            if (dates.size() != 0) {
                calendar.setTime(dates.get(16));
            }
            calendar.add(Calendar.MONTH, 1);
            setupcalendar();
        }
    }

    /**
     * Touches that no view consumes reach the detector here, so flings over empty parts of the
     * screen also change the month.
     */
    public boolean onTouchEvent(MotionEvent event) {

        mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Sees each touch before it is dispatched to the child views, so the detector receives it even
     * when a child consumes it.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }


    //gesture listener
    class MyGestureListner extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // Only flings that move more horizontally than vertically count. A finger moving right
            // (positive diffX) shows the previous month and one moving left shows the next.
            // Example: from x=100,y=200 to x=300,y=220 gives diffX 200, which beats diffY 20 and
            // the threshold of 5, so onLeftSwipe runs and true is returned.
            boolean result = false;
            try {
                float diffY = event2.getY() - event1.getY();
                float diffX = event2.getX() - event1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onLeftSwipe();
                        } else {
                            onRightSwipe();
                        }
                        result = true;
                    }
                }
            } catch (Exception exception) {
                // Any exception while reading the events is printed, and the fling is reported as
                // not handled.
                exception.printStackTrace();
            }
            return result;
        }

    }

    ////////////////////////////////////////////////////////////////////
    /////////////-----------------Buttons setup------------/////////////
    ////////////////////////////////////////////////////////////////////
    private void initializelayout() {
        // Binds the static views shared with asychedtask. The arrow buttons go through the same
        // debounced handlers as flings.
        nxtbtn = findViewById(R.id.nextbutton);
        prevbtn = findViewById(R.id.previousbutton);
        currentdate = findViewById(R.id.currentdate);
        prevbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeftSwipe();
            }
        });


        nxtbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightSwipe();
            }
        });

        gridview = findViewById(R.id.calendargridview);
        currentdateamharic = findViewById(R.id.currentdateamharic);
        ///////Bottom navigation view item selected listener////
        bottomNavigation = findViewById(R.id.bottom_navigation1);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
    }

    ///////////////////////////////////////////////////////////////////
    /////////////-----------------Read from DB------------/////////////
    //////////////////////////////////////////////////////////////////

    //Return ID of the corresponding column name for use in creating remainder alarm
    @SuppressLint("Range")
    private int getrequestcode(String event, String date) {
        // Returns the ID of the last row that readIDevents yields for this event and date, or 0
        // when there is none. setalarm uses it as the PendingIntent request code, so each stored
        // event keeps its own alarm.
        int requestcode = 0;
        dBopenhelper = new CalendarDBopenhelper(ctx);
        SQLiteDatabase db = dBopenhelper.getWritableDatabase();
        Cursor cursor = dBopenhelper.readIDevents(event, date, db);
        while (cursor.moveToNext()) {
            requestcode = cursor.getInt(cursor.getColumnIndex("ID"));
        }
        cursor.close();
        dBopenhelper.close();
        return requestcode;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaches the banner listener added in onCreate, so Firebase stops calling back into this
        // activity after it is destroyed.
        super.onDestroy();
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }

    //////Read the events of a date from DB 'Events'
    @SuppressLint("Range")
    private ArrayList<Events> collectEventsbyDate(String date) {
        // Builds one Events object per row for the date from its event, time, date, month and year
        // columns. Returns an empty list when no row matches.
        ArrayList<Events> events = new ArrayList<>();
        dBopenhelper = new CalendarDBopenhelper(ctx);
        SQLiteDatabase database = dBopenhelper.getWritableDatabase();
        Cursor cursor = dBopenhelper.readevents(date, database);
        while (cursor.moveToNext()) {
            String event = cursor.getString(cursor.getColumnIndex("event"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String date_ = cursor.getString(cursor.getColumnIndex("date"));
            String month = cursor.getString(cursor.getColumnIndex("month"));
            String year = cursor.getString(cursor.getColumnIndex("year"));

            Events events1 = new Events(event, time, date_, month, year);
            events.add(events1);
        }

        cursor.close();
        dBopenhelper.close();
        return events;
    }

    private void setupcalendar() {
        // Synchronous rebuild on the UI thread for navigation and radio changes. It repeats the
        // task's work, but with a single Ethiopian path. The header first shows the Gregorian
        // month and year, and the Ethiopian branch overwrites it later.
        final String currentmonthyear = dateformat.format(calendar.getTime());
        currentdate.setText(currentmonthyear);
        // Cleared before refilling so the seven-copy prefix stays at indices 0 to 6.
        dates.clear();
        datesdummy.clear();
        ethiopianddateslist.clear();
        ethiopianddateslistdummys.clear();
        Calendar monthcalendar = (Calendar) calendar.clone();
        monthcalendar.set(Calendar.DAY_OF_MONTH, 1);
        monthcalendar.add(Calendar.DAY_OF_MONTH, -(monthcalendar.get(Calendar.DAY_OF_WEEK) - 1));
        //// collect the menses events of the month ///
        CollectEventsperMonth(monthformat.format(calendar.getTime()), yearformat.format(calendar.getTime()));
        java.util.Date monthofGcalendar = calendar.getTime();
        String eventmonth = monthformat.format(monthofGcalendar);
        String yearofmenses = yearformat.format(monthofGcalendar);
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);

        // A missing key reads as false, so until a radio button is used the Ethiopian grid is
        // shown.
        boolean calendartouse = sharedPreferences.getBoolean("calendartouse", false);
        Calendar presentcalendar = Calendar.getInstance();

        presentcalendar.setTime(monthofGcalendar);

        if (calendartouse) {
            // Gregorian grid: seven copies of the anchor date precede the adapter's getdates list
            // and fill the first row of the seven-column grid.
            linearlayoutadaptermenses = new Linearlayoutadaptermenses(ctx, eventmonth, yearofmenses, calendar.get(Calendar.MONTH), monthofGcalendar);
            dates.add(monthofGcalendar);
            dates.add(monthofGcalendar);
            dates.add(monthofGcalendar);

            dates.add(monthofGcalendar);
            dates.add(monthofGcalendar);
            dates.add(monthofGcalendar);
            dates.add(monthofGcalendar);
            dates.addAll(linearlayoutadaptermenses.getdates());
        } else {
            this.currentdateamharic.setVisibility(View.INVISIBLE);
            int dateofcurrentdate = calendar.get(Calendar.DAY_OF_MONTH);
            int monthofcurrentdate = calendar.get(Calendar.MONTH) + 1;
            // Month is passed 1-based, as date_to_ethiopian expects, because Calendar months start
            // at 0.
            HashMap<String, Integer> currentethhashmap = date_to_ethiopian(calendar.get(Calendar.YEAR), monthofcurrentdate, dateofcurrentdate);

            // Example: if the anchor converts to Ethiopian day 12, calendar moves back 11 days to
            // day 1 of that Ethiopian month. This changes the shared calendar, which is why
            // navigation re-anchors from dates.get(16).
            int dateofcurrentethdate = currentethhashmap.get("date");

            // step back to the first day of the ethiopian month
            calendar.add(Calendar.DAY_OF_MONTH, -(dateofcurrentethdate - 1));
            java.util.Date backstep = calendar.getTime();

            // The month name and year passed here still come from the anchor before the step back,
            // while the month index and the start date come from the moved calendar.
            linearlayoutadaptermenses = new Linearlayoutadaptermenses(ctx, eventmonth, yearofmenses, calendar.get(Calendar.MONTH), backstep);
            dates.add(backstep);
            dates.add(backstep);
            dates.add(backstep);

            dates.add(backstep);
            dates.add(backstep);
            dates.add(backstep);
            dates.add(backstep);
            dates.addAll(linearlayoutadaptermenses.getethidates());
            ethiopianddateslistfinalineth = linearlayoutadaptermenses.ethiconverteddates();
            // The header becomes the Ethiopian month and year worked out from cell 16.
            currentdate.setText(findcorrelatingmonthforeth(dates.get(16)));
        }

        // Both event lists come from the adapter and replace what CollectEventsperMonth loaded
        // above.
        allmenseseventsList = linearlayoutadaptermenses.Collectallevents();
        menseseventsList = linearlayoutadaptermenses.collectwomonthevents();
        RecyclerView.LayoutManager layoutManager;
        // Seven columns, one per day of the week, scrolling vertically.
        layoutManager = new GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false);
        gridview.setLayoutManager(layoutManager);
        gridview.setHasFixedSize(true);
        if (calendartouse) {
            myGridAdapter = new MyGridAdapter(ctx, dates, calendar, menseseventsList, allmenseseventsList);
        } else {
            // The Ethiopian adapter also receives the converted Ethiopian date for the cells.
            myGridAdapter = new MyGridAdapter(ctx, dates, calendar, menseseventsList, allmenseseventsList, ethiopianddateslistfinalineth);
        }
        gridview.setAdapter(myGridAdapter);
        gridview.setAdapter(myGridAdapter);
        myGridAdapter.notifyDataSetChanged();
        gridview.invalidate();
    }

    private java.util.Date convertstringtodate(String date_to_convert) {
        // Parses yyyy-MM-dd with a new formatter on each call. For example, "2022-09-11" gives 11
        // September 2022 at local midnight. Text that cannot be parsed prints the error and
        // returns null.
        java.util.Date date = null;
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            date = date_format.parse(date_to_convert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    private void savemensesevent(String menses, String dateofmenses, String cards, String month, String year) {
        // Opens the database, writes through the helper and closes it on each call, so no
        // connection stays open between saves.
        dbopener = new CardsDBopenhelper(ctx);
        SQLiteDatabase db = dbopener.getWritableDatabase();
        dbopener.savemensesevent(menses, dateofmenses, cards, month, year, db);
        dbopener.close();
    }

    ///Read menses events based on date provided///
    //return -1 if not events are found and 0 if an event is found///
    @SuppressLint("Range")
    private int readmenseseevent(String dateofmenses) {
        // Reads the menses column of the matching rows only to count them. Returns -1 when no row
        // matches and 0 when at least one does.
        dbopener = new CardsDBopenhelper(ctx);
        SQLiteDatabase db = dbopener.getWritableDatabase();
        Cursor cursor = dbopener.readMensesevents(dateofmenses, db);
        List<String> events = new ArrayList<>();
        while (cursor.moveToNext()) {
            events.add(cursor.getString(cursor.getColumnIndex("menses")));
        }
        cursor.close();
        dbopener.close();
        if (events.size() == 0) {
            return -1;
        } else {
            return 0;
        }

    }

    private void updatemensesevent(String menses, String dateofmenses, String cards) {
        // Same open-write-close pattern as savemensesevent, passing menses, dateofmenses and cards
        // to the helper's update.
        dbopener = new CardsDBopenhelper(ctx);
        SQLiteDatabase db = dbopener.getWritableDatabase();
        dbopener.updatemensesevent(menses, dateofmenses, cards, db);
        dbopener.close();
    }

    private void saveevent(String event, String time, String date, String month, String year, String editdate) {
        // Shows the confirmation toast after the helper call returns. editdate is passed to the
        // helper together with the other columns.
        dBopenhelper = new CalendarDBopenhelper(ctx);
        SQLiteDatabase db_create = dBopenhelper.getWritableDatabase();
        dBopenhelper.saveevent(event, time, date, month, year, editdate, db_create);
        dBopenhelper.close();
        Toast.makeText(ctx, "Event saved", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("Range")
    private void CollectEventsperMonth(String month, String year) {
        // Clears the shared menseseventsList and refills it with rows for the given English month
        // name and year, using the three-field Events constructor.
        menseseventsList.clear();
        dbopener = new CardsDBopenhelper(ctx);
        SQLiteDatabase db = dbopener.getWritableDatabase();
        Cursor cursor = dbopener.readmensespermonth(month, year, db);
        while (cursor.moveToNext()) {
            String menses = cursor.getString(cursor.getColumnIndex("menses"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            String cards = cursor.getString(cursor.getColumnIndex("cards"));
            Events event = new Events(menses, date, cards);
            menseseventsList.add(event);
            int size = menseseventsList.size();
        }
        cursor.close();
        dbopener.close();
    }

    @SuppressLint("Range")
    private void Collectallevents() {
        // Loads every row, then sorts the list ascending by its yyyy-MM-dd date text.
        allmenseseventsList.clear();
        dbopener = new CardsDBopenhelper(ctx);
        SQLiteDatabase db = dbopener.getWritableDatabase();
        Cursor cursor = dbopener.readeverything(db);
        while (cursor.moveToNext()) {
            String menses = cursor.getString(cursor.getColumnIndex("menses"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            String cards = cursor.getString(cursor.getColumnIndex("cards"));

            Events event = new Events(menses, date, cards);
            allmenseseventsList.add(event);
            int size = allmenseseventsList.size();
        }
        cursor.close();
        dbopener.close();
        Collections.sort(allmenseseventsList, new Comparator<Events>() {
            @Override
            public int compare(Events events, Events events1) {
                // If either date fails to parse, the pair compares as equal.
                try {
                    java.util.Date dateobj1 = eventformat.parse(events.getDate());
                    java.util.Date dateobj2 = eventformat.parse(events1.getDate());
                    return dateobj1.compareTo(dateobj2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }


    ////////////////////////////////////////////////////////////////////
    /////////////-----------------Set Alarm------------////////////////
    ////////////////////////////////////////////////////////////////////

    private void setalarm(Calendar c, String event, String time, String date, int requestcode) {
        // Broadcasts to eventalarmreceiver with the event, time, date and ID as extras. The
        // request code keeps each event's PendingIntent distinct, FLAG_ONE_SHOT lets it be sent
        // once, and RTC_WAKEUP wakes the device at c's wall-clock time.
        Intent alarmintent = new Intent(ctx.getApplicationContext(), eventalarmreceiver.class);
        alarmintent.putExtra("event", event);
        alarmintent.putExtra("time", time);
        alarmintent.putExtra("id", requestcode);
        alarmintent.putExtra("date", date);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, requestcode, alarmintent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager manager = (AlarmManager) ctx.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
    }

    /**
     * Names the Ethiopian months that overlap the anchor's Gregorian month by converting its 1st
     * and 30th. Results are months 1 to 13, hence the -1 index into the 13 names. In September the
     * 8th is also converted, so three names are returned. For September 2022 the 1st, 8th and 30th
     * convert to months 12, 13 and 1.
     */
    public static String findcorrelatingmonth() {
        int currentyear = calendar.get(Calendar.YEAR);
        int currentmonth = calendar.get(Calendar.MONTH) + 1;
        int dateofmonth = 1;
        HashMap<String, Integer> Amharicdate = date_to_ethiopian(currentyear, currentmonth, dateofmonth);
        HashMap<String, Integer> Amharicdateend = date_to_ethiopian(currentyear, currentmonth, 30);

        int firstmonth = Amharicdate.get("month");
        int lastmonth = Amharicdateend.get("month");

        String monthles[] = {ctx.getResources().getString(R.string.meskerem), ctx.getResources().getString(R.string.tikimt), ctx.getResources().getString(R.string.hidar), ctx.getResources().getString(R.string.tahisas), ctx.getResources().getString(R.string.tir),
                ctx.getResources().getString(R.string.yekatit), ctx.getResources().getString(R.string.megabit), ctx.getResources().getString(R.string.miazia), ctx.getResources().getString(R.string.ginbot), ctx.getResources().getString(R.string.sene),
                ctx.getResources().getString(R.string.hamele), ctx.getResources().getString(R.string.nehase), ctx.getResources().getString(R.string.pagume)};

        String firstmonthname = monthles[firstmonth - 1];
        String lastmonthname = monthles[lastmonth - 1];
        ////pagume
        if (currentmonth == 9) {
            int dateofTopagume = 8;
            HashMap<String, Integer> pagumestartdate = date_to_ethiopian(currentyear, currentmonth, dateofTopagume);
            int middlemonth = pagumestartdate.get("month");
            String middlemonthname1 = monthles[middlemonth - 1];
            return firstmonthname + "/" + middlemonthname1 + "/" + lastmonthname;
        }
        return firstmonthname + "/" + lastmonthname;

    }

    /**
     * Works on a local Calendar that hides the shared one, moved one Gregorian month past the
     * given cell date. It names the Ethiopian month that contains that month's 1st and appends the
     * Ethiopian year. Example: a cell in August 2022 leads to 1 September 2022, which is month 12
     * of 2014; since that month is September, the month-13 name from the 8th is added after a
     * slash.
     */
    public static String findcorrelatingmonthforeth(java.util.Date dateofeth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateofeth);
        calendar.add(Calendar.MONTH, 1);
        int currentyear = calendar.get(Calendar.YEAR);
        int currentmonth = calendar.get(Calendar.MONTH) + 1;
        int dateofmonth = 1;
        HashMap<String, Integer> Amharicdate = date_to_ethiopian(currentyear, currentmonth, dateofmonth);
        HashMap<String, Integer> Amharicdateend = date_to_ethiopian(currentyear, currentmonth, 30);

        int firstmonth = Amharicdate.get("month");
        int firstyear = Amharicdate.get("year");

        String monthles[] = {ctx.getResources().getString(R.string.meskerem), ctx.getResources().getString(R.string.tikimt), ctx.getResources().getString(R.string.hidar), ctx.getResources().getString(R.string.tahisas), ctx.getResources().getString(R.string.tir),
                ctx.getResources().getString(R.string.yekatit), ctx.getResources().getString(R.string.megabit), ctx.getResources().getString(R.string.miazia), ctx.getResources().getString(R.string.ginbot), ctx.getResources().getString(R.string.sene),
                ctx.getResources().getString(R.string.hamele), ctx.getResources().getString(R.string.nehase), ctx.getResources().getString(R.string.pagume)};

        String firstmonthname = monthles[firstmonth - 1];
        ////pagume
        if (currentmonth == 9) {
            int dateofTopagume = 8;
            HashMap<String, Integer> pagumestartdate = date_to_ethiopian(currentyear, currentmonth, dateofTopagume);
            int middlemonth = pagumestartdate.get("month");
            String middlemonthname1 = monthles[middlemonth - 1];
            return firstmonthname + "/" + middlemonthname1 + " " + firstyear;
        }
        return firstmonthname + " " + firstyear;

    }

    /**
     * Standard Gregorian rule: 2024 is a leap year, 1900 is not (divisible by 100 but not by 400),
     * and 2000 is.
     */
    public static boolean is_gregorian_leapyear(int gregorian_year) {
        if (gregorian_year % 4 == 0) {
            if (gregorian_year % 100 == 0) {
                if (gregorian_year % 400 == 0)
                    return true;
                else
                    return false;
            }
            else
                return true;
        }
        else
            return false;
    }

    /**
     * True when the following year is divisible by 4. For example, 2011 gives true because 2012 %
     * 4 == 0, and 2012 gives false.
     */
    public static boolean is_ethiopian_leapyear(int ethiopian_year) {
        if ((ethiopian_year+1) % 4 == 0)
            return true;
        else
            return false;
    }

    /**
     * Uses integer division. For 2015 it gives 20 - 5 - 4 = 11, which date_to_gregorian adds,
     * minus one, to the Ethiopian day of the year.
     */
    public static int start_of_ethiopian_day(int ethiopian_year){
        return (ethiopian_year/100) - (ethiopian_year/400) - 4;
    }

    /**
     * Counts the Ethiopian day of the year over 30-day months, shifts it by the year's offset, and
     * then removes Gregorian month lengths slot by slot. Worked: Ethiopian 1/1/2015 gives day 1
     * and offset 11, so sum is 11, which fits slot 1; month_final[1] is 9, so the result is 11
     * September 2022. The raw HashMap holds Integer values under "date", "month" and "year".
     */
    public HashMap date_to_gregorian(int ethiopian_year, int ethiopian_month, int ethiopian_date) throws Exception {
        int start_of_year = start_of_ethiopian_day(ethiopian_year) ;
        int gregorian_year = ethiopian_year + 7;
        int new_year;


        // Slot lengths from slot 1 onward follow the Gregorian months from September. month_final
        // below gives the month number for each slot. Slot 6 is February and gets 29 days when
        // ethiopian_year + 8, the Gregorian year that February falls in, is a leap year.
        Integer[] gregorian_months={0,30,31,30,31,31,28,31,30,31,30,31,31,30};

        boolean leap_year = is_gregorian_leapyear(ethiopian_year+8);
        if (leap_year)
            gregorian_months[6]=29;
        int gregorian_month_index=0;
        // Ethiopian day of the year. For example, month 2 day 5 gives 30 + 5 = 35.
        int sum = (ethiopian_month-1)*30 + (ethiopian_date);
        if(sum<=37 && ethiopian_year <=1575)
        {
            sum=sum+28;
            gregorian_months[0]=31;
            new_year=ethiopian_year+7;
        }
        else
        {
            sum=sum+start_of_year-1;
            new_year=ethiopian_year+7;
        }

        int gregorian_month_sum=0;
        // Each pass removes one full slot until the remaining days fit. This leaves sum as the day
        // within the Gregorian month at gregorian_month_index.
        for(; gregorian_month_index<=14; gregorian_month_index++)
        {
            if(sum<=gregorian_months[gregorian_month_index])
            {
                gregorian_month_sum=gregorian_month_index;
                break;
            }
            else
            {
                sum=sum-gregorian_months[gregorian_month_index];
            }
        }

        int final_year;
        // Slots 5 and above map to January through September, which fall in the following
        // Gregorian year, so the year goes up by one.
        if(gregorian_month_sum>4)
            final_year = new_year + 1;
        else
            final_year = new_year;


        int final_date = sum;
        // After an Ethiopian leap year, dates in slots 0 to 3 (August to November) move one day
        // later.
        boolean previous_fmrly_lp_yr = is_ethiopian_leapyear(ethiopian_year-1);
        if(previous_fmrly_lp_yr&&(gregorian_month_index<4))
            final_date++;
        Integer[] month_final={8,9,10,11,12,1,2,3,4,5,6,7,8,9};
        int final_month = month_final[gregorian_month_index];
        HashMap gregorian_date_month_year = new HashMap();
        gregorian_date_month_year.put("date", final_date);
        gregorian_date_month_year.put("month", final_month);
        gregorian_date_month_year.put("year", final_year);
        return gregorian_date_month_year;
    }

    /**
     * Counts the Gregorian day of the year, then removes the lengths in year[]. Slot 1 is the rest
     * of month 4, slots 2 to 9 are months 5 to 12, slot 10 is month 13 (5 or 6 days), and slots 11
     * to 14 are months 1 to 4; month_final maps each slot to its Ethiopian month. Worked: 11
     * September 2022 gives day 254; removing 8, eight 30s and 5 leaves 1 in slot 11, so the result
     * is Ethiopian 1/1/2015.
     */
    public static HashMap date_to_ethiopian(int gregorian_year, int gregorian_month, int gregorian_date) {
        Integer[] months = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        Integer[] year = {0, 30, 30, 30, 30, 30, 30, 30, 30, 30, 5, 30, 30, 30, 30};
        if (is_gregorian_leapyear(gregorian_year))
            months[2] = 29;
        // Month 13 gets 6 days when the Ethiopian year gregorian_year - 8 is a leap year.
        boolean is_leapyear = is_ethiopian_leapyear(gregorian_year-8);
        if (is_leapyear)
            year[10]=6;
        int ethiopianstartday = start_of_ethiopian_day(gregorian_year - 8);
        int sum = 0;
        for(int i = 1; i < gregorian_month; i++){
            sum += months[i];
        }
        // Day of the year, for example 243 + 11 = 254 for 11 September 2022.
        sum += gregorian_date;
        int ethmonth_day = 1;
        // stays 15 when no ethiopian month matches
        int ethmonth = 15;
        int newyear = gregorian_year - 8;
        int addonvalue;
        int gapluspagume = newyear%4 == 0 ? 26:25;
        // After 1582, slot 1 holds the January days that still belong to month 4, taken from
        // start_of_ethiopian_day. For 2022 that is 11 - 3 = 8.
        if(gregorian_year>1582) {
            addonvalue = ethiopianstartday-3;
            year[1] = addonvalue;
        }
        else if(gregorian_year < 1582) {
            addonvalue = gapluspagume;
            year[1] = 0;
            year[2] = gapluspagume;
        }
        else if(gregorian_year == 1582 && sum<= 277) {
            addonvalue = gapluspagume;
            year[1] = 0;
            year[2] = gapluspagume;
        }
        else{
            addonvalue = ethiopianstartday-3;
            year[1] = addonvalue;
        }
        for(int i = 1; i < 15; i++){
            if(sum > year[i]){
                sum -= year[i];
                continue;
            }
            else if(i==1||year[i]==0){
                sum = sum +(30-addonvalue);
            }
            ethmonth = i;
            break;
        }
        // Slots 11 to 14 are months 1 to 4 of the following Ethiopian year, so the year is raised.
        if(ethmonth>10){
            newyear = newyear+1;
        }
        ethmonth_day = sum;
        // Worked: 1 January 2024 ends in slot 1 as day 23, month_final gives month 4, and the
        // leap-year step below lowers the day to 22.
        Integer[] month_final={0,4,5,6,7,8,9,10,11,12,13,1,2,3,4};
        int final_month = month_final[ethmonth];
        // In a Gregorian leap year the resulting day is one lower; a day 0 becomes day 30 of the
        // month before, or Pagume 5 of the year before.
        if(is_gregorian_leapyear(gregorian_year) && --ethmonth_day == 0) {
            ethmonth_day = --final_month == 0 ? 5 : 30;
            if (final_month == 0) { final_month = 13; newyear--; }
        }
        HashMap ethiopian_date_month_year = new HashMap();
        ethiopian_date_month_year.put("date", ethmonth_day);
        ethiopian_date_month_year.put("month", final_month);
        ethiopian_date_month_year.put("year", newyear);
        return ethiopian_date_month_year;
    }
    ////////////////////////////////////////////////////////////////////
    /////////////-----------------Change language------------////////////////
    ////////////////////////////////////////////////////////////////////

    private void setlocale(String lang) {
        // Replaces the locale in the current resources configuration, using setLocale from API 17
        // and the locale field before that. It stores the language under "My_lang" so the next
        // launch applies it.
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(new Locale(lang));
        } else {
            configuration.locale = new Locale(lang);
        }
        resources.updateConfiguration(configuration, displayMetrics);

        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("My_lang", lang);
        editor.apply();

    }

    public void loadlocale() {
        // Reads the stored language and theme from "Settings". It must run before the style is
        // chosen in onCreate.
        SharedPreferences preferences = getSharedPreferences("Settings", MODE_PRIVATE);
        String language = preferences.getString("My_lang", "");
        theme = preferences.getInt("theme", 0);
        Toast.makeText(this, language, Toast.LENGTH_LONG);
        setlocale(language);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lets Glide release cached banner images at the level the system requests.
        Glide.get(this).trimMemory(level);
    }

    ////////////////////////////////////////////////////////////////////
    /////////////-----------------Asyncronous Task------------////////////////
    ////////////////////////////////////////////////////////////////////
    protected static class asychedtask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread before the background work. If the intent's "calendar" extra
         * parses as yyyy-MM-dd, the grid opens on that day; a ParseException leaves calendar as it
         * was.
         */
        @Override
        protected void onPreExecute() {

            //////////////Calendar after getting notification//////////////

            java.util.Date date30 = calendar.getTime();
            if (bundle != null) {
                String getdate = bundle.getString("calendar");
                try {
                    java.util.Date newdate = eventformat.parse(getdate);
                    Calendar calendarlast30 = Calendar.getInstance();
                    calendarlast30.setTime(newdate);
                    calendar.setTime(newdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            ////////////////////////////////////////////////////////////////////
            String currentmonthyear = dateformat.format(calendar.getTime());
            // Shows the Gregorian month first. onPostExecute replaces this text for the Ethiopian
            // grid.
            currentdate.setText(currentmonthyear);
            dates.clear();
            datesdummy.clear();
            ethiopianddateslist.clear();
            ethiopianddateslistdummys.clear();
            // A spinner that cannot be cancelled covers the screen until onPostExecute dismisses
            // it. Any dialog from an earlier run is dismissed first, so only one is shown.
            if (pr != null) {
                pr.dismiss();
            }
            pr = new ProgressDialog(ctx);
            pr.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pr.setIndeterminate(true);
            pr.setCancelable(false);
            pr.setMessage("Loading Board");
            pr.show();
            Customcalendar.currentdateamharic.setVisibility(View.INVISIBLE);
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread and fills the shared static dates and event lists that
            // onPostExecute passes to the adapter. There are three paths: Gregorian; Ethiopian
            // when calendar's day is today; and Ethiopian for any other day.
            Calendar monthcalendar = (Calendar) calendar.clone();
            monthcalendar.set(Calendar.DAY_OF_MONTH, 1);
            monthcalendar.add(Calendar.DAY_OF_MONTH, -(monthcalendar.get(Calendar.DAY_OF_WEEK) - 1));
            java.util.Date monthofGcalendar = calendar.getTime();
            Log.i("TAGER", eventformat.format(monthofGcalendar));
            String eventmonth = monthformat.format(monthofGcalendar);
            Log.i("TAGER", eventmonth);

            String yearofmenses = yearformat.format(monthofGcalendar);


            SharedPreferences sharedPreferences = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);


            boolean calendartouse = sharedPreferences.getBoolean("calendartouse", false);
            //Get current date for comparison
            Calendar presentcalendar = Calendar.getInstance();
            java.util.Date presentdate = presentcalendar.getTime();


            if (calendartouse) {
                linearlayoutadaptermenses = new Linearlayoutadaptermenses(ctx, eventmonth, yearofmenses, calendar.get(Calendar.MONTH), monthofGcalendar);
                dates.add(monthofGcalendar);
                dates.add(monthofGcalendar);
                dates.add(monthofGcalendar);

                dates.add(monthofGcalendar);
                dates.add(monthofGcalendar);
                dates.add(monthofGcalendar);
                dates.add(monthofGcalendar);
                dates.addAll(linearlayoutadaptermenses.getdates());
            } else if (eventformat.format(monthofGcalendar).equalsIgnoreCase(eventformat.format(presentdate))) {

                // Today path: the anchor is converted. If it falls in month 13, calendar moves
                // back 29 days and getethiweirddates supplies the cells; otherwise the unmoved
                // anchor is used with getethicorrectdates.
                int dateoftheGdate = calendar.get(Calendar.DAY_OF_MONTH);
                int monthoftheGdate = calendar.get(Calendar.MONTH) + 1;

                HashMap<String, Integer> ethiopianeath = date_to_ethiopian(calendar.get(Calendar.YEAR), monthoftheGdate, dateoftheGdate);

                int dateoftheEthdate = ethiopianeath.get("date");
                int monthofteherdate = ethiopianeath.get("month");
                Log.i("monthh", "pag");
                if (monthofteherdate == 13) {
                    Log.i("montht", "pag");
                    int addition = -29;
                    calendar.add(Calendar.DATE, addition);
                    java.util.Date backstep = calendar.getTime();
                    String eventmonthsbsck = monthformat.format(backstep);
                    String yearsbck = yearformat.format(backstep);


                    linearlayoutadaptermenses = new Linearlayoutadaptermenses(ctx, eventmonthsbsck, yearsbck, calendar.get(Calendar.MONTH), backstep);
                    dates.add(backstep);
                    dates.add(backstep);
                    dates.add(backstep);

                    dates.add(backstep);
                    dates.add(backstep);
                    dates.add(backstep);
                    dates.add(backstep);
                    dates.addAll(linearlayoutadaptermenses.getethiweirddates());

                    ethiopianddateslistfinalineth = linearlayoutadaptermenses.ethiconverteddates();

                    menseseventsList = linearlayoutadaptermenses.collectwomonthevents();
                } else {

                    linearlayoutadaptermenses = new Linearlayoutadaptermenses(ctx, eventmonth, yearofmenses, calendar.get(Calendar.MONTH), monthofGcalendar);
                    dates.add(monthofGcalendar);
                    dates.add(monthofGcalendar);
                    dates.add(monthofGcalendar);

                    dates.add(monthofGcalendar);
                    dates.add(monthofGcalendar);
                    dates.add(monthofGcalendar);
                    dates.add(monthofGcalendar);
                    dates.addAll(linearlayoutadaptermenses.getethicorrectdates());

                    ethiopianddateslistfinalineth = linearlayoutadaptermenses.ethiconverteddates();
                    if(!ethiopianddateslistfinalineth.isEmpty()) {
                        Log.i("date0", String.valueOf(ethiopianddateslistfinalineth.get(0).get("date")) + String.valueOf(ethiopianddateslistfinalineth.get(0).get("month")));
                    }

                    menseseventsList = linearlayoutadaptermenses.collectwomonthevents();

                }

            } else {
                // Other days: calendar moves back to day 1 of the Ethiopian month. For example,
                // Ethiopian day 12 steps back 11 days; day 3 of month 13 steps back 30 days and
                // then 2 more.
                int dateofcurrentdate = calendar.get(Calendar.DATE);
                int monthofcurrentdate = calendar.get(Calendar.MONTH) + 1;
                HashMap<String, Integer> currentethhashmap = date_to_ethiopian(calendar.get(Calendar.YEAR), monthofcurrentdate, dateofcurrentdate);
                int dateofcurrentethdate = currentethhashmap.get("date") - 1;
                int monthofcurrentdet = currentethhashmap.get("month");
                Log.i("monthh", "pag");
                if (monthofcurrentdet == 13) {
                    Log.i("month", "pag");
                    int addition = -30;
                    calendar.add(Calendar.DATE, addition);
                    calendar.add(Calendar.DATE, -(dateofcurrentethdate));
                } else {
                    calendar.add(Calendar.DATE, -(dateofcurrentethdate));
                }

                java.util.Date backstep = calendar.getTime();
                String eventmonthsbsck = monthformat.format(backstep);
                String yearsbck = yearformat.format(backstep);

                linearlayoutadaptermenses = new Linearlayoutadaptermenses(ctx, eventmonthsbsck, yearsbck, calendar.get(Calendar.MONTH), backstep);
                dates.add(backstep);
                dates.add(backstep);
                dates.add(backstep);

                dates.add(backstep);
                dates.add(backstep);
                dates.add(backstep);
                dates.add(backstep);
                dates.addAll(linearlayoutadaptermenses.getethiweirddates());

                ethiopianddateslistfinalineth = linearlayoutadaptermenses.ethiconverteddates();
                menseseventsList = linearlayoutadaptermenses.collectwomonthevents();

            }


            // Read again after the branches, so the Gregorian path also gets its period events
            // from the adapter.
            menseseventsList = linearlayoutadaptermenses.collectwomonthevents();

            allmenseseventsList = linearlayoutadaptermenses.Collectallevents();


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Back on the UI thread: builds the seven-column grid from the filled lists, sets the
            // Ethiopian header from cell 16, and closes the progress dialog.
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);

            boolean calendartouse = sharedPreferences.getBoolean("calendartouse", false);
            RecyclerView.LayoutManager layoutManager;
            layoutManager = new GridLayoutManager(ctx, 7, GridLayoutManager.VERTICAL, false);
            gridview.setLayoutManager(layoutManager);
            gridview.setHasFixedSize(true);
            // Sets the touch listener again so grid touches reach the current mDetector.
            gridview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mDetector.onTouchEvent(motionEvent);
                    return true;
                }
            });
            if (calendartouse == true) {
                myGridAdapter = new MyGridAdapter(ctx, dates, calendar, menseseventsList, allmenseseventsList);
            } else {
                // Reading cell 16 requires dates to hold at least 17 entries, which the background
                // step fills.
                currentdate.setText(findcorrelatingmonthforeth(dates.get(16)));
                myGridAdapter = new MyGridAdapter(ctx, dates, calendar, menseseventsList, allmenseseventsList, ethiopianddateslistfinalineth);
            }

            gridview.setAdapter(myGridAdapter);
            myGridAdapter.notifyDataSetChanged();
            gridview.invalidate();
            pr.dismiss();
        }
    }
}//outofclass
