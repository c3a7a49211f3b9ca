/*
 * Shows one calendar day, opened with a yyyy-MM-dd date, where the user logs symptoms, moods and
 * danger signs through three horizontal card lists and can mark the day as holding an "ANC
 * appointment" at a picked time. The checkbox state is stored per date in shared preferences, and
 * the appointment row and its wake-up alarm are only written or removed when the screen is left
 * through onBackPressed, which then reopens the calendar at this date. onCreate needs mainasync to
 * run first, because its onPreExecute fills date, month, year, menseschecker and bigparent, which
 * the rest of onCreate and the listeners read. An image read from Firebase under "Images" opens a
 * link read from "Sites" in a browser when tapped. The private helpers each open a database helper
 * for one operation and close it again, and the public helpers convert between Ethiopian and
 * Gregorian dates.
 */
package com.peldefen.nefeseturcare;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Mydayactivity extends AppCompatActivity {
    LinearLayout bigparent;
    /**
     * mainasync derives these from monthDate: date as yyyy-MM-dd, the key for every database row
     * and preference used here, month as the English month name and year as four digits. eventtime
     * stays null until a time is picked on this visit, and onBackPressed reads null as "leave the
     * stored appointment alone".
     */
    String date,month,year,eventtime;
    CheckBox menseschecker;
    Context context;
    Customcalendar customcalendar;
    Calendar currentdate;
    /**
     * Parsed from the "date" extra in onCreate; it stays null if that string does not parse as
     * yyyy-MM-dd.
     */
    Date monthDate;
    SimpleDateFormat dateformat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
    SimpleDateFormat monthformat = new SimpleDateFormat("MMMM", Locale.ENGLISH);
    SimpleDateFormat yearformat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
    SimpleDateFormat eventformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    List<Date> dates;
    List<Events> eventsList,cardsList,alleventsList,alleventsLister;
    CalendarDBopenhelper dBopenhelper;
    /**
     * Filled by the time picker from a Calendar, so alarmmonth is 0-based and alarmhour runs 0 to
     * 23, matching what Calendar.set expects when onBackPressed rebuilds the alarm time.
     */
    int alarmminute,alarmhour,alarmdate,alarmmonth,alarmyear,moodcount;
    CardsDBopenhelper dbopener;
    PerdaycardCheckerDBopenhelper perdaydbopener;
    ArrayList<Integer> symptomstrings,symptompics,moodpics;
    ArrayList<Integer> moodstrings,dangerlist,dangerimage;
    RecyclerView   dangerlayout,symptomlayout, moodslayout;
    int position,sexdrivedount,symptcount,vaginalcount;
    LayoutInflater inflater;
    AlertDialog alertDialog;
    String cardstatus;
    LinearLayout sexdrivelayout;
    /**
     * Editor on the "disorder" preferences, created in onPreExecute; readcardsinaday writes its
     * flags through it.
     */
    SharedPreferences.Editor sharedpreferenc;
    int cardrowstate;
    List<HashMap<String, Integer>> ethiopianddateslist;
    /**
     * Kept so onDestroy can detach this exact listener instance from the same path.
     */
    ValueEventListener imagesListener;


    /**
     * Starts MedicationReminder on top of this screen, so this day stays underneath and comes back
     * on return.
     */
    public void addmedication(View view) {
        Intent intent=new Intent(this,MedicationReminder.class);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is picked before setContentView so the views inflate with it: dark when night
        // mode is forced on or the stored "theme" setting equals 1, otherwise the normal theme.
        SharedPreferences sharedPreferences=getSharedPreferences("Settings",MODE_PRIVATE);
        int theme=sharedPreferences.getInt("theme",0);
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES||theme==1) {
            setTheme(R.style.darktheme);
        } else {
            setTheme(R.style.AppTheme);
        }


        setContentView(R.layout.mensesevents_addevents_layout);
        // The OK button goes through onBackPressed, so saving works the same whether the user taps
        // it or presses Back.
        Button okbitton=findViewById(R.id.savedatatata);
        okbitton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        context=this;
        final FirebaseDatabase database = FirebaseDatabase.getInstance();

        final ImageView imageView=findViewById(R.id.imageView);
        DatabaseReference   databa = database.getReference("Images");
        // This listener stays attached until the screen is destroyed. Every change under "Images"
        // reloads the image from its "google" URL and rebinds the click handler.
        imagesListener=databa.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The node value is cast to a string map; a missing node gives null and nothing is
                // loaded or bound.
                HashMap<String,String> map=(HashMap<String,String>) dataSnapshot.getValue();
                if (map!=null){
                    String imageurl=map.get("google");
                    Glide.with(context).load(Uri.parse(imageurl)).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link is read once per tap, so a changed "Sites" value applies on
                            // the next tap without reattaching anything.
                            DatabaseReference    sitedatabase = database.getReference("Sites");
                            sitedatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    HashMap<String,String> map=(HashMap<String,String>) dataSnapshot.getValue();
                                    if (map!=null){
                                        String sitelocation=map.get("google");
                                        try {
                                            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(sitelocation));
                                            startActivity(intent);
                                        }catch (ActivityNotFoundException e){
                                            Toast.makeText(context,"No Broswer installed",Toast.LENGTH_LONG).show();
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // The starting intent must carry "date" as yyyy-MM-dd and an int "position"; without any
        // extras, bundle is null and onCreate throws.
        Bundle bundle = getIntent().getExtras();
        try {
            monthDate = eventformat.parse(bundle.getString("date"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        position=bundle.getInt("position");
        // execute runs onPreExecute on this thread before it returns, so every field it sets is
        // ready for the lines below; doInBackground does nothing.
        mainasync asynctask=new mainasync();
        asynctask.execute();
        LinearLayout linearLayout=findViewById(R.id.replacemeonmenses);
        bigparent.indexOfChild(linearLayout);
        // The saved state is applied before the listener is attached, so restoring a checked box
        // does not open the time picker.
        SharedPreferences sharedPreferences1=context.getSharedPreferences("mensescheckedchecker",MODE_PRIVATE);
        boolean isdaychecked=sharedPreferences1.getBoolean(date,false);
        menseschecker.setChecked(isdaychecked);
        menseschecker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking opens a 12-hour picker preset to the current time; nothing is saved
                // here, only the fields that onBackPressed reads later.
                if (menseschecker.isChecked()){
                    Calendar calendar= Calendar.getInstance();
                    int savedhour=calendar.get(Calendar.HOUR_OF_DAY);
                    int savedminute=calendar.get(Calendar.MINUTE);
                    TimePickerDialog time=new TimePickerDialog(context,R.style.Theme_AppCompat_Dialog, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            Calendar calendar=Calendar.getInstance();
                            // The picked hour and minute go onto the viewed day, not today.
                            calendar.setTime(monthDate);
                            calendar.set(Calendar.HOUR_OF_DAY,hour);
                            calendar.set(Calendar.MINUTE,minute);
                            calendar.setTimeZone(TimeZone.getDefault());
                            // K counts hours 0 to 11, so 14:05 formats as "2:05 PM" and 12:30 as
                            // "0:30 PM".
                            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("K:mm a", Locale.ENGLISH);
                            eventtime=simpleDateFormat.format(calendar.getTime());
                            alarmhour=calendar.get(Calendar.HOUR_OF_DAY);
                            alarmminute=calendar.get(Calendar.MINUTE);
                            alarmdate=calendar.get(Calendar.DATE);
                            alarmmonth=calendar.get(Calendar.MONTH);
                            alarmyear=calendar.get(Calendar.YEAR);
                        }
                    },savedhour,savedminute,false);
                    time.show();

                    // Dismissing the picker unchecks the box, which re-enters this listener's else
                    // branch and stores false for the date.
                    time.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            menseschecker.setChecked(false);
                        }
                    });
                }else {
                    // Unchecking stores false at once, but the appointment row and its alarm are
                    // removed only when the screen is left.
                    SharedPreferences sharedPreferences1=context.getSharedPreferences("mensescheckedchecker",MODE_PRIVATE);
                    SharedPreferences.Editor editor=sharedPreferences1.edit();
                    editor.putBoolean(date,false);
                    editor.apply();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener must be removed from the same path it was added to; without this it keeps
        // firing after the screen is gone.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }

    /**
     * Each database wrapper builds a fresh helper, performs one operation and closes it, so the
     * shared field holds no open connection between calls.
     */
    private void saveevent(String event, String time, String date,String month, String year,String checkstatus) {
        dBopenhelper = new CalendarDBopenhelper(context);
        SQLiteDatabase sqLiteDatabase = dBopenhelper.getWritableDatabase();
        dBopenhelper.saveevent(event, time, date,month,year,checkstatus, sqLiteDatabase);
        dBopenhelper.close();
    }


    /**
     * Passes the yyyy-MM-dd date under "calendar". The calendar this day was opened from is
     * replaced, not left underneath holding stale static views.
     */
    private void intentitizer() {
        Intent intent=new Intent(this,Customcalendar.class);
        intent.putExtra("calendar",date);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Removes rows that match both the event name and the date, leaving other events on that day
     * in place.
     */
    protected void Deleteevents( String event,String date ) {
        dBopenhelper = new CalendarDBopenhelper(context);
        SQLiteDatabase sqLiteDatabase = dBopenhelper.getReadableDatabase();
        dBopenhelper.deleteEvent(event,date, sqLiteDatabase);
        dBopenhelper.close();
    }

    /**
     * Intent matching ignores extras, so an intent with the same receiver class and request code
     * matches the one built by setalarm. The id is 0 when getrequestcode finds no row.
     */
    private void cancelalarm(int id){
        Intent intent=new Intent(context.getApplicationContext(),eventalarmreceiver.class);
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context,id,intent,PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager=(AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (menseschecker.isChecked()){
                int eventsinday=readeventsinaday(date);
                // -1 means date has no event of any name, so there is nothing to delete first.
                // With no time picked on this visit (the box was restored checked), the stored
                // appointment and its alarm stay as they are.
                if (eventsinday==-1 && eventtime!=null){
                    saveevent("ANC appointment",eventtime,date,month,year,"on");
                    Calendar calendar=Calendar.getInstance();
                    // The calendar starts from the current moment and only year, month, day, hour
                    // and minute are replaced, so seconds and milliseconds stay those of now.
                    calendar.set(alarmyear,alarmmonth,alarmdate,alarmhour,alarmminute);
                    // getrequestcode is called after saveevent, so the alarm's request code is the
                    // ID of the row just saved; each saved appointment gets its own alarm slot.
                    setalarm(calendar,"ANC appointment",eventtime,date, getrequestcode(date,"ANC appointment"));
                }else if (eventtime!=null){
                    // The old alarm is cancelled before Deleteevents because its request code is
                    // looked up from the row that is about to be deleted; reversing the order
                    // would cancel request code 0 instead.
                    cancelalarm(getrequestcode(date,"ANC appointment"));
                    Deleteevents("ANC appointment",date);
                    saveevent("ANC appointment",eventtime,date,month,year,"on");
                    Calendar calendar=Calendar.getInstance();
                    calendar.set(alarmyear,alarmmonth,alarmdate,alarmhour,alarmminute);
                    setalarm(calendar,"ANC appointment",eventtime,date, getrequestcode(date,"ANC appointment"));
                }
                SharedPreferences sharedPreferences1=context.getSharedPreferences("mensescheckedchecker",MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences1.edit();
                editor.putBoolean(date,true);
                editor.apply();
        }else {
            // Any event on the day triggers the ANC cleanup, and deletion is by name, so only the
            // appointment row goes.
            int eventsinday=readeventsinaday(date);
            if (eventsinday!=-1){
                cancelalarm(getrequestcode(date,"ANC appointment"));
                Deleteevents("ANC appointment",date);
            }
            SharedPreferences sharedPreferences1=context.getSharedPreferences("mensescheckedchecker",MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences1.edit();
            editor.putBoolean(date,false);
            editor.apply();
        }

        intentitizer();
    }


    /**
     * Reads every card row for the date and returns the names whose "Cardchecked" is "true", each
     * prefixed with a newline, for example headache true and acne false gives "\nheadache", or ""
     * when none. While the box is checked, certain card names also set "disorder" flags, which
     * unchecking never clears.
     */
    private String readcardsinaday(String date){
        String finalcardevent="";
        perdaydbopener = new PerdaycardCheckerDBopenhelper(context);
        SQLiteDatabase sqLiteDatabase = perdaydbopener.getWritableDatabase();
        Cursor cursor = perdaydbopener.readcardinday(date, sqLiteDatabase);
        while (cursor.moveToNext()) {
            String eventname = cursor.getString(cursor.getColumnIndex("card"));
            String eventchecked = cursor.getString(cursor.getColumnIndex("Cardchecked"));
            if (menseschecker.isChecked()){
                if (eventname.equalsIgnoreCase("perineal pain")||eventname.equalsIgnoreCase("abdominal cramps")){
                    sharedpreferenc.putString("secondarydysm","you have secondary dysmenorrhea");
                    sharedpreferenc.apply();
                }
                if (eventname.equalsIgnoreCase("used more than 7 pads")){
                    sharedpreferenc.putString("increasedbleeding","you might have excessive bleeding");
                    sharedpreferenc.apply();
                }

            }
            if (eventchecked.equals("true")){
                finalcardevent=finalcardevent+"\n"+eventname;
            }
        }
        cursor.close();
        perdaydbopener.close();
        return finalcardevent;
    }

    /**
     * Only presence counts: -1 when the day has no rows, or when the names concatenate to nothing,
     * and 0 otherwise.
     */
    private int readeventsinaday(String date) {
        String finalevent="";

        dBopenhelper = new CalendarDBopenhelper(context);
        SQLiteDatabase database = dBopenhelper.getWritableDatabase();
        Cursor cursor = dBopenhelper.readevents(date, database);
        String eventname;
        while (cursor.moveToNext()) {
            eventname = cursor.getString(cursor.getColumnIndex("event"));

            finalevent=finalevent+eventname;
        }
        cursor.close();
        dBopenhelper.close();
        if (finalevent.isEmpty()){
            return -1;
        }else {
            return 0;
        }
    }


    /**
     * Returns one Events per row for the date in cursor order, or an empty list when there are
     * none.
     */
    private ArrayList<Events> collectEventsbyDate(String date) {
        ArrayList<Events> myeventslist=new ArrayList<>();
        dBopenhelper = new CalendarDBopenhelper(context);
        SQLiteDatabase database = dBopenhelper.getWritableDatabase();
        Cursor cursor = dBopenhelper.readevents(date, database);
        while (cursor.moveToNext()) {
            String event = cursor.getString(cursor.getColumnIndex("event"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String dates = cursor.getString(cursor.getColumnIndex("date"));
            String month = cursor.getString(cursor.getColumnIndex("month"));
            String year = cursor.getString(cursor.getColumnIndex("year"));
            myeventslist.add(new Events(event, time, dates,month,year));

        }

        cursor.close();
        dBopenhelper.close();
        return myeventslist;
    }



    /**
     * Passes the old and new menses values for the date on to the cards database in one call.
     */
    private void updatemensesevent(String date, String oldmenses, String newmenses) {
        dbopener = new CardsDBopenhelper(context);
        SQLiteDatabase sqLiteDatabase = dbopener.getWritableDatabase();
        dbopener.updatemensesevent(date, oldmenses, newmenses, sqLiteDatabase);
        dbopener.close();

    }

    private void updateevent(String name, String oldevent, String newevent, String checkstatus) {
        dBopenhelper = new CalendarDBopenhelper(context);
        SQLiteDatabase database = dBopenhelper.getReadableDatabase();
        dBopenhelper.updateevent(name, oldevent, newevent, checkstatus, database);
        dBopenhelper.close();

    }

    /**
     * Rewrites a card's stored value from oldevent to newevent through the per-day card database.
     */
    private void updatecardsevent(String card, String oldevent, String newevent) {
        perdaydbopener = new PerdaycardCheckerDBopenhelper(context);
        SQLiteDatabase database = perdaydbopener.getWritableDatabase();
        perdaydbopener.updatecardevent(card, oldevent, newevent, database);
        perdaydbopener.close();

    }
    /**
     * When several rows match, the loop keeps the last row's ID; with no match the result is 0.
     */
    private int getrequestcode(String date, String event) {
        int requestcode = 0;
        dBopenhelper = new CalendarDBopenhelper(context);
        SQLiteDatabase sqLiteDatabase = dBopenhelper.getWritableDatabase();
        Cursor cursor = dBopenhelper.readIDevents(date, event, sqLiteDatabase);
        while (cursor.moveToNext()) {
            requestcode = cursor.getInt(cursor.getColumnIndex("ID"));

        }
        cursor.close();
        dBopenhelper.close();
        return requestcode;
    }

    /**
     * The receiver gets title, time, id and date as extras. Using the row ID as request code means
     * setting the same id again replaces that alarm rather than adding one. RTC_WAKEUP takes
     * wall-clock milliseconds and wakes the device; from API 19 set() is inexact, so delivery can
     * be late.
     */
    private void setalarm(Calendar calendar, String eventtitle, String time, String date, int id) {
        Intent intent = new Intent(context.getApplicationContext(), eventalarmreceiver.class);
        intent.putExtra("event", eventtitle);
        intent.putExtra("time", time);
        intent.putExtra("id", id);
        intent.putExtra("date", date);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        // SampleBootReceiver is enabled whenever an alarm is set; cancelalarm leaves it on for the other alarms.
        // DONT_KILL_APP keeps the running process alive through the change.
        ComponentName receiver = new ComponentName(context, SampleBootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }


    /**
     * Returns the last matching row's "Cardchecked" value, or "falser" when there is no row or the
     * value is empty, so callers can tell a card never recorded from a stored value.
     */
    private String readcardevent(String date, String card) {
        String cardstatus="";
        HashMap<String,Integer> mymap=new HashMap<>();
        perdaydbopener = new PerdaycardCheckerDBopenhelper(context);
        SQLiteDatabase sqLiteDatabase = perdaydbopener.getWritableDatabase();
        Cursor cursor = perdaydbopener.readCardevents(date, card, sqLiteDatabase);
        while (cursor.moveToNext()) {
            cardstatus = cursor.getString(cursor.getColumnIndex("Cardchecked"));
        }
        if (cardstatus.isEmpty()){
            cardstatus="falser";
        }
        cursor.close();
        perdaydbopener.close();
        return cardstatus;
    }

    private void savecardsevent(String card, String event, String date, String month, String year) {
        perdaydbopener = new PerdaycardCheckerDBopenhelper(context);
        SQLiteDatabase sqLiteDatabase = perdaydbopener.getWritableDatabase();
        perdaydbopener.saveevent(card, event, date, month, year, sqLiteDatabase);
        perdaydbopener.close();

    }

    private void savemensesevent(String date, String mensesvalue, String time, String month, String year) {
        dbopener = new CardsDBopenhelper(context);
        SQLiteDatabase sqLiteDatabase = dbopener.getWritableDatabase();
        dbopener.savemensesevent(date, mensesvalue, time, month, year, sqLiteDatabase);
        dbopener.close();
    }



    /**
     * Scans from the end and returns the date of the latest "true" entry directly preceded by
     * "false"; the first entry counts when it is "true". For values
     * false,true,true,false,true,true it checks index 5, whose predecessor is true, then returns
     * index 4's date. With no match it returns null.
     */
    private String comeupwithlastfirstmensesdate(List<Events> eventslis,int position){
        String lastdate=null;
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        for (int check=eventslis.size()-1;check>=0;check--){
                if ((check - 2) >= 0) {
                    if (eventslis.get(check).getEvents().equals("true") && eventslis.get(check - 1).getEvents().equals("false") && eventslis.get(check - 2).getEvents().equals("false")) {
                        lastdate = eventslis.get(check).getDate();
                        break;
                    } else if (eventslis.get(check).getEvents().equals("true") && eventslis.get(check - 1).getEvents().equals("false")) {
                        lastdate = eventslis.get(check).getDate();
                        break;
                    }
                } else if ((check - 1) >= 0) {
                    if (eventslis.get(check).getEvents().equals("true") && eventslis.get(check - 1).getEvents().equals("false")) {
                        lastdate = eventslis.get(check).getDate();
                        break;
                    }
                } else {
                    if (eventslis.get(check).getEvents().equals("true")) {
                        lastdate = eventslis.get(check).getDate();
                        break;
                    }
                }
            }

        return lastdate;
    }

    /**
     * Like readeventsinaday, only whether the day has any menses row matters: -1 for none, 0
     * otherwise.
     */
    private int readmenseseevent(String date) {
        dbopener = new CardsDBopenhelper(context);
        SQLiteDatabase database = dbopener.getWritableDatabase();
        Cursor cursor = dbopener.readMensesevents(date, database);
        ArrayList<String> menseslist = new ArrayList<>();
        while (cursor.moveToNext()) {
            String menses = cursor.getString(cursor.getColumnIndex("menses"));
            menseslist.add(menses);
        }
        cursor.close();
        dbopener.close();

        if (menseslist.size() == 0) {
            return -1;
        } else {
            return 0;
        }
    }


    /**
     * Integer mean with truncation: 28, 29 and 31 give 88 / 3 = 29. An empty list divides by zero
     * and throws ArithmeticException.
     */
    private int takeaverage(ArrayList<Integer> ventaveragelist) {
        int average = 0;
        int numbertoaverage = 0;
        for (int index = 0; index < ventaveragelist.size(); index++) {
            average = average + ventaveragelist.get(index);
        }
        numbertoaverage = average / ventaveragelist.size();
        return numbertoaverage;
    }

    /**
     * Returns null when the string is not yyyy-MM-dd; the stack trace is printed and nothing is
     * thrown.
     */
    private Date convertstringtodate(String date) {
        SimpleDateFormat simpleDateFormatt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date22 = null;
        try {
            date22 = simpleDateFormatt.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date22;
    }

    public boolean is_gregorian_leapyear(int year){
        // Divisible by 4, and not by 100 unless also by 400: 2024 and 2000 give true, 1900 and
        // 2023 give false.
        if ((year%4)==0){
            if (year%100!=0||year%400==0){
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    public boolean is_ethiopian_leapyear(int year) {
        // True when the year after is divisible by 4, so 2015 gives true and 2016 gives false.
        return (year + 1) % 4 == 0 ? true : false;
    }

    public int start_of_ethiopian_day(int etyear){
        // Integer division throughout: 2016 gives 20 - 5 - 4 = 11, and 2015 gives 11 as well.
        int ethiopian_julian_day_of_year = (etyear/100) - (etyear/400)-4;
        return ethiopian_julian_day_of_year;
    }

    /**
     * Returns a map with "date", "month" as 1 to 12 and "year". Trace for 2016-1-1: offset 11,
     * gcyear 2023, February 29 because 2024 is leap; yearDay 1 becomes 11, which fits slot 1, so
     * day 11; 2015 is an Ethiopian leap year and slot 1 is below 4, so day 12; slot 1 maps to
     * month 9, giving 12 September 2023.
     */
    public HashMap date_to_gregorian(int ethiopian_year, int ethiopian_month, int ethiopian_date) throws Exception {
        // Gregorian month lengths, starting with September
        Integer gregorian_month_day[] = new Integer[]{0,30,31,30,31,31,28,31,30,31,30,31,31,30};
        int ethiopian_day = start_of_ethiopian_day(ethiopian_year);
        // gcyear is the Gregorian year in which the Ethiopian year starts; February falls in the
        // following Gregorian year, which is why the leap test uses gcyear + 1.
        int gcyear = ethiopian_year + 8 - 1;
        if (is_gregorian_leapyear(gcyear+1)){
            gregorian_month_day[6]=29;
        }
        // Ethiopian months are counted as 30 days each, so month 3 day 5 gives day-of-year 65.
        int ethiopian_yearDay = ((ethiopian_month - 1) * 30) + ethiopian_date;
        int gc_monthday = 0;
        int last_monthday = 0;
        int current_ethiopian_month =ethiopian_month;
        // Early days of years up to 1575 use a fixed shift of 28 and a 31-day slot 0; every other
        // date is shifted by the year's start offset minus 1.
        if (ethiopian_yearDay<=37&&ethiopian_year<=1575){
            ethiopian_yearDay=ethiopian_yearDay+31-3;
            gregorian_month_day[0]=31;
        }else {
            ethiopian_yearDay=ethiopian_yearDay+ ethiopian_day - 1;
        }

        // Month lengths are subtracted in order until the remainder fits; the slot reached is the
        // month and the remainder is the day in it.
        for (int x=0;x<=14;x++){
            if (ethiopian_yearDay>gregorian_month_day[x]){
                last_monthday=x;
                ethiopian_yearDay=ethiopian_yearDay-gregorian_month_day[x];
            }else {
                current_ethiopian_month=x;
                gc_monthday=ethiopian_yearDay;
                break;
            }
        }
        // Slots after 4 come after December, so the date falls in the next Gregorian year.
        if (current_ethiopian_month>4){
            gcyear=gcyear+1;
        }

        // In the year after an Ethiopian leap year, dates in the first three slots move one day
        // later.
        if (is_ethiopian_leapyear(ethiopian_year-1)&&current_ethiopian_month<4){
            gc_monthday=gc_monthday+1;
        }
        // Turns the slot index into a 1-based Gregorian month, with slot 1 as September.
        current_ethiopian_month= new Integer[]{8,9,10,11,12,1,2,3,4,5,6,7,8,9}[current_ethiopian_month];
        HashMap<String,Integer> gcdate=new HashMap<>();
        gcdate.put("date",gc_monthday);
        gcdate.put("month",current_ethiopian_month);
        gcdate.put("year",gcyear);
        return gcdate;
    }

    /**
     * Returns a map with "date", "month" as 1 to 13 and "year". Trace for 2023-09-12: day of year
     * 255, Ethiopian year 2015, which is leap, so slot 10 holds 6 days; slot 1 holds 11 - 3 = 8.
     * Subtracting 8, eight 30s and 6 leaves 1 in slot 11, so the year becomes 2016 and the month
     * 1, giving 2016-1-1.
     */
    public HashMap date_to_ethiopian(int year,int month,int date){
        Integer gc_monthList[] = new Integer[]{0,31,28,31,30,31,30,31,31,30,31,30,31};
        // Slot lengths in Gregorian-year order; slots 1 and 2 are overwritten below and slot 10
        // holds 5 days, or 6 in an Ethiopian leap year.
        Integer et_monthList[] = new Integer[]{0,30,30,30,30,30,30,30,30,30,5,30,30,30,30};
        int ethiopian_year = 0;
        if (is_gregorian_leapyear(year)){
            gc_monthList[2]=29;
        }
        ethiopian_year=year-8;
        if (is_ethiopian_leapyear(ethiopian_year)){
            et_monthList[10]=6;
        }
        int ethiopianDate = 0;
        int ethiopian_day=start_of_ethiopian_day(ethiopian_year);

        int current_day_in_gcYear=0;
        int current_ethiopianmonth=0;
        int index;

        // Sums the lengths of the months before the given month, then adds the day, giving a
        // 1-based day of the Gregorian year.
        for (index=1;index<month;index++){
            current_day_in_gcYear=current_day_in_gcYear+gc_monthList[index];

        }
        current_day_in_gcYear=current_day_in_gcYear+date;

        int new_ethiopian_day = (ethiopian_year%4==0)?26 : 25;

        // Years before 1582, and days up to 277 of 1582, use an empty slot 1 and a short slot 2;
        // later dates size slot 1 from the year's start offset.
        if (year<1582){
            et_monthList[1]=0;
            et_monthList[2]=new_ethiopian_day;
        }else {
            if (year==1582&&current_day_in_gcYear<=277){
                et_monthList[1]=0;
                et_monthList[2]=new_ethiopian_day;
            }else {
                new_ethiopian_day=ethiopian_day-3;
                et_monthList[1]=new_ethiopian_day;
            }
        }

        int i;
        // Subtracts slot lengths until the remaining day fits. When the date lands in slot 1 or
        // right after an empty slot, it is counted from inside the previous month by adding 30
        // minus the slot size.
        for (i=1;i<15;i++){
            if (current_day_in_gcYear>et_monthList[i]){
                current_day_in_gcYear=current_day_in_gcYear-et_monthList[i];
            }else {
                // Example 2024-01-05: day 5 fits slot 1 of size 8, so 5 + 22 = 27 in month 4; 2024
                // is a Gregorian leap year, so the date below drops to 26.
                if (i==1||et_monthList[i]==0){
                    current_day_in_gcYear=current_day_in_gcYear+(30-new_ethiopian_day);
                }
                ethiopianDate=current_day_in_gcYear;
                break;
            }
        }
        current_ethiopianmonth=i;

        // Slots past 10 lie after the short month, so they belong to the next Ethiopian year.
        if (current_ethiopianmonth>10){
            ethiopian_year=ethiopian_year+1;
        }

        current_ethiopianmonth=new Integer[]{0,4,5,6,7,8,9,10,11,12,13,1,2,3,4}[current_ethiopianmonth];

        // In Gregorian leap years the day is moved back by one, and a result of 0 is reported as
        // 30 with the month left unchanged.
        if (is_gregorian_leapyear(year)){
            ethiopianDate=ethiopianDate-1;
        }
        if (ethiopianDate==0){
            ethiopianDate=30;
        }

        HashMap<String,Integer>etdate=new HashMap<>();
        etdate.put("date",ethiopianDate);
        etdate.put("month",current_ethiopianmonth);
        etdate.put("year",ethiopian_year);
        return etdate;
    }

    /**
     * Whole days apart counted inclusively, whatever the argument order: the same day gives 1, and
     * January 1 to January 3 gives 3. Integer division drops any partial day.
     */
    public int getdaysBetween(Date dateone, Date enddate){
        long difference=dateone.getTime()-enddate.getTime();
        int days=(int) (difference/1000/3600/24);
        return Math.abs(days)+1;
    }
    /**
     * All the setup runs in onPreExecute, on the thread that calls execute, so views and adapters
     * are touched only there; doInBackground has no work.
     */
    public class mainasync extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            // The date strings come from monthDate, so these lines need onCreate's parse to have
            // succeeded.
            sharedpreferenc=context.getSharedPreferences("disorder",MODE_PRIVATE).edit();
            date = eventformat.format(monthDate);
            month= monthformat.format(monthDate);
            year= yearformat.format(monthDate);
            menseschecker=findViewById(R.id.mensespresentcheckbutton);
            symptomlayout=findViewById(R.id.symptrecycler);
            symptomstrings=new ArrayList<>();
            symptompics=new ArrayList<>();
            moodpics=new ArrayList<>();
            moodstrings=new ArrayList<>();
            dangerlist=new ArrayList<>();
            dangerimage=new ArrayList<>();
            // symptomstrings and symptompics are parallel lists of 17 entries, where index i names
            // and pictures the same card, so any addition must go into both at the same position.
            symptomstrings.add(R.string.abdominal_cramps);
            symptomstrings.add(R.string.abdominal_pain);
            symptomstrings.add(R.string.acne);
            symptomstrings.add(R.string.backache);
            symptomstrings.add(R.string.bloating);
            symptomstrings.add(R.string.breast_tenderness);
            symptomstrings.add(R.string.constipation);
            symptomstrings.add(R.string.cravings);
            symptomstrings.add(R.string.diarrhea);
            symptomstrings.add(R.string.dizziness);
            symptomstrings.add(R.string.fatigue);
            symptomstrings.add(R.string.headache);
            symptomstrings.add(R.string.insomnia);
            symptomstrings.add(R.string.nausea);
            symptomstrings.add(R.string.perineal_pain);
            symptomstrings.add(R.string.pain_during_sex);
            symptomstrings.add(R.string.swelling);


            symptompics.add(R.drawable.abdominalcramp);
            symptompics.add(R.drawable.abdominalpain);
            symptompics.add(R.drawable.acne);
            symptompics.add(R.drawable.backpain);
            symptompics.add(R.drawable.bloating);
            symptompics.add(R.drawable.breastpain);
            symptompics.add(R.drawable.constipation);
            symptompics.add(R.drawable.craving);
            symptompics.add(R.drawable.diarrhea);
            symptompics.add(R.drawable.dizziness);
            symptompics.add(R.drawable.fatigue);
            symptompics.add(R.drawable.headache);
            symptompics.add(R.drawable.insomnia);
            symptompics.add(R.drawable.nausea);
            symptompics.add(R.drawable.perinealpain);
            symptompics.add(R.drawable.irrregular);
            symptompics.add(R.drawable.swelling);


            moodslayout=findViewById(R.id.moodsrecycle);
            // moodstrings and moodpics are parallel in the same way, 16 entries each; the weary
            // picture is shared by two moods.
            moodstrings.add(R.string.angry);
            moodstrings.add(R.string.anxious);
            moodstrings.add(R.string.apathetic);
            moodstrings.add(R.string.calm);
            moodstrings.add(R.string.confused);
            moodstrings.add(R.string.depressed);
            moodstrings.add(R.string.excessive_guilt);
            moodstrings.add(R.string.excessive_stress);
            moodstrings.add(R.string.excited);
            moodstrings.add(R.string.frustrated);
            moodstrings.add(R.string.grumpy);
            moodstrings.add(R.string.happy);
            moodstrings.add(R.string.lonely);
            moodstrings.add(R.string.mood_swing);
            moodstrings.add(R.string.obsessive_thoughts);
            moodstrings.add(R.string.satisfied);

            moodpics.add(R.drawable.angrybrown);
            moodpics.add(R.drawable.astonished1);
            moodpics.add(R.drawable.weary);
            moodpics.add(R.drawable.calm);
            moodpics.add(R.drawable.confused);
            moodpics.add(R.drawable.sad);
            moodpics.add(R.drawable.extremesad);
            moodpics.add(R.drawable.weary);
            moodpics.add(R.drawable.excited);
            moodpics.add(R.drawable.frustrated);
            moodpics.add(R.drawable.grumpy);
            moodpics.add(R.drawable.happy);
            moodpics.add(R.drawable.lonely);
            moodpics.add(R.drawable.swing);
            moodpics.add(R.drawable.overthinking);
            moodpics.add(R.drawable.satisfied);
            dangerlayout=findViewById(R.id.dangerrecycler);
            // Each danger sign adds its text and picture on one line, keeping the 15-entry lists
            // aligned.
            dangerlist.add(R.string.severe_headache);dangerimage.add(R.drawable.headache);
            dangerlist.add(R.string.blurring_of_vison);dangerimage.add(R.drawable.dizziness);
            dangerlist.add(R.string.yellowish_colored_eyes);dangerimage.add(R.drawable.yellow);
            dangerlist.add(R.string.pain_below_your_right_breast);dangerimage.add(R.drawable.abdominalpain);
            dangerlist.add(R.string.stomach_ache);dangerimage.add(R.drawable.abdominalpain);
            dangerlist.add(R.string.decreased_urine);dangerimage.add(R.drawable.circledate);
            dangerlist.add(R.string.nausea_and_vomiting);dangerimage.add(R.drawable.nausea);
            dangerlist.add(R.string.vaginal_bleeding);dangerimage.add(R.drawable.abdominalcramp);
            dangerlist.add(R.string.pushing_down_pain);dangerimage.add(R.drawable.irrregular);
            dangerlist.add(R.string.leakage_of_liquor);dangerimage.add(R.drawable.circledate);
            dangerlist.add(R.string.abnormal_body_movement);dangerimage.add(R.drawable.fetalsafety);
            dangerlist.add(R.string.decreased_fetal_movment);dangerimage.add(R.drawable.fetalsafety);
            dangerlist.add(R.string.fainting);dangerimage.add(R.drawable.fatigue);
            dangerlist.add(R.string.fever);dangerimage.add(R.drawable.angry1);
            dangerlist.add(R.string.shortness_of_breath);dangerimage.add(R.drawable.cardiac2);
            bigparent=findViewById(R.id.bigparent);
            // Each adapter gets the day's date string, passed twice, along with month and year, so
            // cards tapped in any of the three lists are recorded under this day.
            symptomlayout.setAdapter(new Eventrecycleradapter(context,symptomstrings,symptompics,date,date,month,year));
            symptomlayout.setHasFixedSize(true);
            symptomlayout.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
            dangerlayout.setAdapter(new Eventrecycleradapter(context,dangerlist,dangerimage,date,date,month,year));
            dangerlayout.setHasFixedSize(true);
            dangerlayout.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
            moodslayout.setAdapter(new Eventrecycleradapter(context,moodstrings,moodpics,date,date,month,year));
            moodslayout.setHasFixedSize(true);
            moodslayout.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Forwards the system's memory level to Glide so it can drop cached images as memory runs
        // low.
        Glide.get(this).trimMemory(level);
    }

    /**
     * Accepts only values from 21 to 35 inclusive: 28 gives true, while 0, 20 and 36 give false.
     */
    private boolean verifydateshavevalueswhichareacceptable(int date) {
        if (date != 0) {
            if (date >= 21 && date <= 35) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
