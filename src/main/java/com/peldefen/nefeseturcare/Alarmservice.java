/*
 * Turns the saved calendar events into alarms. onHandleIntent first calls readeverything to fill
 * myevents from eventstable. It then parses each event's date and time text into a Date and, for
 * each one that is not in the past, calls setalarm. setalarm registers a wake-up broadcast to
 * eventalarmreceiver that carries the event's details and uses the event's row ID as its request
 * code. setalarm also enables SampleBootReceiver each time it runs.
 */
package com.peldefen.nefeseturcare;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Runs once per start: reads every stored calendar event and sets a one-shot alarm for each one
 * whose date and time are not before the current moment.
 */
public class Alarmservice extends IntentService {

    eventalarmreceiver alarm = new eventalarmreceiver();
    CalendarDBopenhelper dBopenhelper;
    /**
     * Filled by readeverything and then walked in order by onHandleIntent.
     */
    ArrayList<Events> myevents = new ArrayList<Events>();

    public Alarmservice() {

        // IntentService uses this name for the worker thread that runs onHandleIntent.
        super("Alarmservice");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Toast.makeText(getApplicationContext(),"pls show me sth in service",Toast.LENGTH_LONG).show();
        // The loop below reads only myevents, so the rows must be loaded before it starts.
        readeverything();
        // Taken once, so every event is compared against the same moment.
        Calendar c =Calendar.getInstance();
        Log.i("mytag",""+ myevents.size());
        for (int i=0;i<myevents.size();i++){
            // Each event is set at its stored date and time, so one later today is scheduled and
            // past ones are not.
            if(convertstringtodate(myevents.get(i).Date+" "+myevents.get(i).getTime()).compareTo(c.getTime())>= 0){
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(convertstringtodate(myevents.get(i).Date+" "+myevents.get(i).getTime()));
                // The ID column holds the row's autoincrement key as text, so each event gets its
                // own integer request code.
                setalarm(calendar,myevents.get(i).getEvents(), myevents.get(i).getTime(), myevents.get(i).getDate(),Integer.parseInt(myevents.get(i).getRequestcode()));
        }
        }

        // Asks the system to stop this service once every alarm has been registered.
        stopService(new Intent(this, Alarmservice.class));

    }




    /**
     * Opens the calendar database for reading and turns each eventstable row into an Events.
     * Columns are looked up by name, so their order in the table does not matter. The cursor and
     * the helper are closed after the last row.
     */
    protected void readeverything() {
        dBopenhelper= new CalendarDBopenhelper(getApplicationContext());
        SQLiteDatabase sq= dBopenhelper.getReadableDatabase();
        Cursor c= dBopenhelper.readeverything(sq);
        while(c.moveToNext()){
            String date = c.getString(c.getColumnIndex("date"));
            String events= c.getString(c.getColumnIndex("event"));
            String time= c.getString(c.getColumnIndex("time"));
            String ID= c.getString(c.getColumnIndex("ID"));
            Events ev= new Events(events, date, time, ID);
            myevents.add(ev);
        }
        c.close();
        dBopenhelper.close();
    }

    /**
     * The extras carry the event text, time, date and int id to eventalarmreceiver. Intent
     * matching ignores extras, so the request code is what keeps one event's PendingIntent from
     * being taken for another's.
     */
    private void setalarm(Calendar targetCal,String events,String time,String date,int requestcode) {
        Intent intent = new Intent(getApplicationContext(), eventalarmreceiver.class);
        intent.putExtra("event",events);
        intent.putExtra("time",time);
        intent.putExtra("id",requestcode);
        intent.putExtra("date",date);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),requestcode,intent,PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager)getApplicationContext().getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP reads the trigger as wall-clock milliseconds and wakes the device when it
        // fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
        ComponentName receiver = new ComponentName(getApplicationContext(), SampleBootReceiver.class);
        PackageManager pm = getApplicationContext().getPackageManager();

        // DONT_KILL_APP lets the app keep running while the component state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private Date convertstringtodate(String s)
            //parsing a "yyyy-MM-dd K:mm a" string (date and Mydayactivity's time) into a Date, null if it can't be parsed
    {
        // K is the hour from 0 to 11 and a is the AM/PM marker, so "7:30 PM" parses to 19:30.
        // Locale.ENGLISH makes AM and PM match whatever language the device uses.
        SimpleDateFormat formate= new SimpleDateFormat("yyyy-MM-dd K:mm a", Locale.ENGLISH);
        Date date =null;
        try {
            date=formate.parse(s);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return date;
    }

}
