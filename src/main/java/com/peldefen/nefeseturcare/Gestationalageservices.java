/*
 * Schedules three repeating wake-up alarms, each first firing about a minute from now: a daily one
 * to GestationalAlarmreceiver, a weekly one to Gestatationalweekly and a 30-day one to
 * Gestationalmonthly. Each scheduling step also enables SampleBootReceiver. Each alarm has its own
 * broadcast request code with FLAG_UPDATE_CURRENT, so running the service again replaces these
 * alarms instead of adding new ones.
 */
package com.peldefen.nefeseturcare;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Calendar;

public class Gestationalageservices extends IntentService {
    int week,day;
    public Gestationalageservices() {
        super("Gestationalageservices");
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    protected void onHandleIntent(Intent intent) {

        Calendar calendar=Calendar.getInstance();
        // Inexact repeating alarms may arrive later than this start time, and the system may batch
        // them with other alarms.
        calendar.add(Calendar.MINUTE,1);

        Intent intent1=new Intent(getApplicationContext(), GestationalAlarmreceiver.class);
        intent1.putExtra("style","riskyupdate");
        Log.i("TAGgel","ingsent");
        // With request code 102 and FLAG_UPDATE_CURRENT, a matching PendingIntent is reused with
        // the new extras, and setting an alarm for it replaces the alarm already set.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(getApplicationContext(),102,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager= (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
         alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),
            AlarmManager.INTERVAL_DAY,pendingIntent);
        ComponentName receiver2=new ComponentName(getApplicationContext(), SampleBootReceiver.class);
        PackageManager pm=getApplicationContext().getPackageManager();
        // DONT_KILL_APP keeps the app's process alive while the receiver's enabled state changes.
        pm.setComponentEnabledSetting(receiver2,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);


        // Both helpers enable the boot receiver again; setting a state the component already has
        // changes nothing.
        setanotheranotheralarm();
        setanotheralarm();
        
    }


    public void setanotheralarm(){
        Calendar calendar=Calendar.getInstance();
        calendar.add(Calendar.MINUTE,1);

        Intent intent1=new Intent(getApplicationContext(), Gestatationalweekly.class);
        intent1.putExtra("style","weeklyupdate");
        Log.i("TAGgel","ingsent");
        PendingIntent pendingIntent1=PendingIntent.getBroadcast(getApplicationContext(),107,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager= (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The +15 is in milliseconds, so this alarm first fires at almost the same time as the
        // daily one. Request code 107 keeps it separate from the other two alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis()+15,
                AlarmManager.INTERVAL_DAY*7,pendingIntent1);
        ComponentName receiver2=new ComponentName(getApplicationContext(), SampleBootReceiver.class);
        PackageManager pm=getApplicationContext().getPackageManager();
        pm.setComponentEnabledSetting(receiver2,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
    public void setanotheranotheralarm(){
        Calendar calendar=Calendar.getInstance();
        calendar.add(Calendar.MINUTE,1);

        Intent intent2=new Intent(getApplicationContext(), Gestationalmonthly.class);
        intent2.putExtra("style","monthlyupdate");
        Log.i("TAGgel","ingsent");
        PendingIntent pendingIntent2=PendingIntent.getBroadcast(getApplicationContext(),52,intent2,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager2= (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // repeats every 30 days; computed in long to avoid int overflow
        alarmManager2.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis()+10
                ,1000L*60*60*24*30,pendingIntent2);
        ComponentName receiver2=new ComponentName(getApplicationContext(), SampleBootReceiver.class);
        PackageManager pm=getApplicationContext().getPackageManager();
        pm.setComponentEnabledSetting(receiver2,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);


    }

}
