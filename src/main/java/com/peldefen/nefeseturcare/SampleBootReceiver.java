/*
 * Re-registers this app's alarms after the device finishes booting, because scheduled alarms do
 * not survive a reboot. On BOOT_COMPLETED it schedules a daily alarm for GestationalAlarmreceiver,
 * a weekly alarm for Gestatationalweekly and a 30-day alarm for Gestationalmonthly. It also
 * schedules one repeating reminder per row in MedicDatabaseHelper, and a one-shot alarm for each
 * CalendarDBopenhelper event that is not yet past. onReceive stores the context in ctx before
 * calling any helper, because every helper reads that field. readeverything fills myevents, and
 * the loop in onReceive then reads it. Each scheduling step also re-enables this receiver
 * component.
 */
package com.peldefen.nefeseturcare;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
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

public class SampleBootReceiver extends BroadcastReceiver {
    /**
     * Event rows loaded by readeverything, which clears the list first; onReceive reads it
     * straight after that call.
     */
    ArrayList<Events> myevents=new ArrayList<>();
    CalendarDBopenhelper dBopenhelper;
    /**
     * Set at the start of the boot branch; setreminders, readeverything and the alarm helpers all
     * build their intents, helpers and AlarmManager from it, so they depend on it being set first.
     */
    Context ctx;
    MedicDatabaseHelper medicDatabaseHelper;
    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        // Only the boot-completed action schedules anything; any other action only logs and shows
        // a toast.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            Log.i("mytag", "show me eski");
            Calendar t = Calendar.getInstance();
            Intent i = new Intent(ctx, GestationalAlarmreceiver.class);
            // The first daily run is one day after boot at the same clock time: boot at 08:15
            // gives a first run near 08:15 the next day, then about every 86,400,000 ms. The
            // repeat is inexact, so the system may shift it.
            t.add(Calendar.DATE, 1);
            // Request code 102 with FLAG_UPDATE_CURRENT means a later registration of the same
            // intent reuses this PendingIntent, and AlarmManager replaces the earlier alarm
            // instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 102, i, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, t.getTimeInMillis(), 1000 * 60 * 60 * 24/*24 hours*/, pendingIntent);
            ComponentName receiver = new ComponentName(ctx, SampleBootReceiver.class);
            PackageManager pm = ctx.getPackageManager();

            // Keeps this receiver enabled so that it runs again on the next boot; DONT_KILL_APP
            // stops the change from killing the running process.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            // Must be assigned before the calls below, which all read this field.
            this.ctx = ctx;
            setreminders();
            // Must run before the loop below, which reads the myevents list this call fills.
            readeverything();
            setanotheralarm();
            setanotheranotheralarm();
            // Now; each event time is compared against this instant.
            Calendar calendar = Calendar.getInstance();
            Intent intent1 = new Intent(ctx, MainActivity.class);
            PendingIntent pendingIntent1 = PendingIntent.getActivity(ctx, 0, intent1, PendingIntent.FLAG_ONE_SHOT);
            // Each event alarm fires at its stored date and time; past ones get none. The event's ID
            // doubles as the request code, so events get separate alarms; it must be a decimal int
            // or parseInt throws.
            for (int f = 0; f < myevents.size(); f++) {
                Calendar c = Calendar.getInstance();
                // The date and time are joined with one space so the text matches the "yyyy-MM-dd
                // K:mm a" pattern used by convertstringtodate.
                c.setTime(convertstringtodate(myevents.get(f).getDate() + " " + myevents.get(f).getTime()));
                Log.i("mytag", "show me eski");
                // compareTo returns zero or more when the event time is equal to or later than
                // now, so only those events get an alarm.
                if (c.compareTo(calendar) >= 0) setalarm(c, myevents.get(f).getEvents(), myevents.get(f).getTime(), myevents.get(f).getDate(), Integer.parseInt(myevents.get(f).getRequestcode()));
            }
            Toast.makeText(ctx.getApplicationContext(), "Alarm Manager ran", Toast.LENGTH_LONG).show();
        }
        else{
            // Any other broadcast action reaches this branch and schedules nothing.
            Log.i("mytag","dont show me this");
            Toast.makeText(ctx.getApplicationContext(), "Alarm Manager didnt ran", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Reads every row the helper's cursor returns into myevents as Events built from the date,
     * event, time and ID columns. The ID stays a string and is parsed later. The cursor and helper
     * are closed afterwards.
     */
    protected void readeverything(){
        myevents.clear();
        dBopenhelper=new CalendarDBopenhelper(ctx);
        SQLiteDatabase sqLiteDatabase=dBopenhelper.getReadableDatabase();
        Cursor cursor=dBopenhelper.readeverything(sqLiteDatabase);
        while(cursor.moveToNext()){
            String date=cursor.getString(cursor.getColumnIndex("date"));
            String event=cursor.getString(cursor.getColumnIndex("event"));
            String time=cursor.getString(cursor.getColumnIndex("time"));
            String id=cursor.getString(cursor.getColumnIndex("ID"));
            // The constructor takes its arguments as event, date, time, id, which is not the order
            // the columns are read in.
            Events events=new Events(event,date,time,id);
            myevents.add(events);
        }
        cursor.close();
        dBopenhelper.close();

    }
    /**
     * event, time and date are all passed on as extras.
     * FLAG_ONE_SHOT lets this PendingIntent be sent only once.
     */
    private void setalarm(Calendar calendar,String event,String time,String date,int requestcode){
        Intent intent = new Intent(ctx.getApplicationContext(), eventalarmreceiver.class);
        intent.putExtra("event",event);
        intent.putExtra("time",time);
        intent.putExtra("id",requestcode);
        intent.putExtra("date",date);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, requestcode, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) ctx.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // set is non-repeating, so each event fires once; from API 19 the system may deliver it a
        // little late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        // Same re-enable step as in onReceive, so the receiver stays on for the next boot.
        ComponentName receiver = new ComponentName(ctx, SampleBootReceiver.class);
        PackageManager pm = ctx.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

    }
    /**
     * Returns null when the text doesn't parse as "yyyy-MM-dd K:mm a", the date and the time
     * Mydayactivity stores. Locale.ENGLISH keeps parsing independent of the device language.
     */
    private Date convertstringtodate(String string){
        Date date=null;
        // K is the 0–11 hour-of-half-day field and a is the AM/PM marker, so the stored time must
        // carry the marker.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd K:mm a", Locale.ENGLISH);
        try {
            date = format.parse(string);
        }catch (Exception e){
            e.printStackTrace();
        }
        return date;


    }
    /**
     * Starts one minute from now and then repeats weekly: 1000*60*60*24*7 = 604,800,000 ms, which
     * still fits in an int. Request code 107 keeps this separate from the daily alarm.
     */
    public void setanotheralarm(){
        Calendar t = Calendar.getInstance();
        t.add(Calendar.MINUTE, 1);
        Intent intent=new Intent(ctx,Gestatationalweekly.class);
        intent.putExtra("style","weeklyupdate");
        Log.i("TAGgel","ingsent");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 107, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, t.getTimeInMillis(), 1000 * 60 * 60 * 24*7/*a week*/, pendingIntent);
        ComponentName receiver = new ComponentName(ctx, SampleBootReceiver.class);
        PackageManager pm = ctx.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
    /**
     * Starts one minute from now and then repeats about every 30 days, with request code 52. It
     * sends the same "weeklyupdate" style extra as the weekly alarm.
     */
    public void setanotheranotheralarm(){
        Calendar t = Calendar.getInstance();
        t.add(Calendar.MINUTE, 1);
        Intent intent=new Intent(ctx,Gestationalmonthly.class);
        intent.putExtra("style","weeklyupdate");
        Log.i("TAGgel","ingsent");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 52, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // 1000L makes the product a long: 2,592,000,000 ms is more than the int maximum of
        // 2,147,483,647, so int arithmetic would overflow.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, t.getTimeInMillis(), 1000L * 60 * 60 * 24*30/*30 days*/, pendingIntent);
        ComponentName receiver = new ComponentName(ctx, SampleBootReceiver.class);
        PackageManager pm = ctx.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
    /**
     * Reads every MedicDatabaseHelper row into three parallel lists, so index u in each list
     * describes the same row. The method always returns a three-element list, and its inner lists
     * are empty when the table has no rows.
     */
    public ArrayList<ArrayList<String>> catagorizedlist(){
        ArrayList<ArrayList<String>> list2d;
        //catagory index:0:name,1:time,2:interval
        ArrayList<String> namelist=null;
        ArrayList<String> timelist=null;
        ArrayList<String> intervallist=null;
        medicDatabaseHelper=new MedicDatabaseHelper(ctx);
        Cursor cursor=medicDatabaseHelper.getdata();
        namelist=new ArrayList<>();
        timelist=new ArrayList<>();
        intervallist=new ArrayList<>();
        while(cursor.moveToNext()){
            namelist.add(cursor.getString(cursor.getColumnIndex("Name")));
            timelist.add(cursor.getString(cursor.getColumnIndex("Time")));
            intervallist.add(cursor.getString(cursor.getColumnIndex("Interval")));

        }
        list2d =new ArrayList<>();
        list2d.add(namelist);
        list2d.add(timelist);
        list2d.add(intervallist);
        return list2d;
    }
    /**
     * thetime is wall-clock milliseconds and interval is in milliseconds. The request code comes
     * from the name, as in MedicationReminder, so each stored name gets its own alarm.
     */
    public void medicationreminder(long interval,long thetime,String name){
        Intent intent=new Intent(ctx,Medicreminderreceiver.class);
        intent.putExtra("name",name);
        Log.i("TAGgel","ingsent");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, name.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // The first trigger is at thetime; if that moment is already past, AlarmManager fires the
        // alarm right away and then repeats it every interval.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, thetime, interval, pendingIntent);
        ComponentName receiver = new ComponentName(ctx, SampleBootReceiver.class);
        PackageManager pm = ctx.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
    /**
     * Each stored Time and Interval must be a decimal long; a non-numeric value throws
     * NumberFormatException, which stops the remaining reminders and the rest of onReceive.
     */
    public void setreminders(){
        ArrayList<ArrayList<String>> catagorizedstring=catagorizedlist();
        if(catagorizedstring!=null) {
            ArrayList<String> namelist = catagorizedstring.get(0);
            ArrayList<String> timelist = catagorizedstring.get(1);
            ArrayList<String> intervallist = catagorizedstring.get(2);
            for (int u = 0; u < namelist.size(); u++) {
                // For example, an Interval of "86400000" with a Time in the past fires at once and
                // then about once a day.
                long interval = Long.parseLong(intervallist.get(u));
                long realtime = Long.parseLong(timelist.get(u));
                medicationreminder(interval, realtime, namelist.get(u));
            }
        }
    }

}
