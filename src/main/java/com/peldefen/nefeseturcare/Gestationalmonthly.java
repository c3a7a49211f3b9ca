/*
 * Alarm receiver that runs only once a gestational age has been stored. It moves that age forward
 * by the whole days passed since it was recorded, turns the resulting week into a pregnancy month,
 * and posts a high-importance notification that opens that month's page. It first reapplies the
 * saved language so the title and text strings resolve in it. The notification and its
 * PendingIntent both use id 52, so each new month's notification replaces the last one still
 * shown.
 */
package com.peldefen.nefeseturcare;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Locale;

/**
 * 30-day alarm receiver. It works out the current gestational week as Gestatationalweekly does,
 * turns it into the pregnancy month, then posts a notification that links to that month's page.
 */
public class Gestationalmonthly extends BroadcastReceiver {
    /**
     * Set at the start of onReceive; loadlocale and setlocale read it, so they can only run after
     * that assignment.
     */
    Context ctx;
    String language;

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx=context;
        loadlocale();
        Log.i("TAGgel","ingrecivergestationmonthly");
        SharedPreferences sharedPreferences=context.getSharedPreferences("gestationalweekinput",Context.MODE_PRIVATE);
        // The boot receiver schedules this alarm even when no age has been stored yet.
        if(sharedPreferences.getInt("started",0)!=1){
            return;
        }
        int gestationalweek=sharedPreferences.getInt("gestationalweek",-1);
        int gestationalday=sharedPreferences.getInt("gestationalday",-1);
        long calculatedday=sharedPreferences.getLong("calculatedday",System.currentTimeMillis());
        long currenttime=System.currentTimeMillis();
        // Whole days elapsed, truncated by integer division, so 10 days and 23 hours count as 10;
        // a missing calculatedday defaults to now, giving 0.
        long newdifference=(currenttime-calculatedday)/1000/60/60/24;
        int day1=(int)newdifference%7;
        // Example: stored week 12 day 5, 10 days later gives day1=3, week1=1, day2=8, and
        // week2=12+1+1=14.
        int week1=(int)newdifference/7;
        // day2 can reach 12 (6+6), so the extra whole week it holds is carried into week2 next.
        int day2=day1+gestationalday;
        // With week2=14 the formula below gives 126/40=3, so month 4; week 40 or later gives month
        // 10, which takes the else branch.
        int week2=gestationalweek+week1+day2/7;
        // 40 weeks make 9 months, so weeks 0-4 are month 1 and weeks 36-39 month 9.
        int month2=week2*9/40+1;

        Intent intentt;
        // Months 1 to 9 open the monthly page under the "month M" key. Later ones open the month
        // list.
        if(month2<=9){
            intentt=new Intent(context,pregnancymonthlychanges.class);
            // The extra's key carries the month number, for example "month 4" with value 4.
            intentt.putExtra("month "+month2,month2);
        }
        else{
            intentt=new Intent(context,pregnancyguide.class);
        }
        String title;
        // The English title ends with the number; other languages append the silegebu string after
        // it.
        if(language.equalsIgnoreCase("en")) {
            title=context.getString(R.string.congratsmonth)+" "+month2;
        }
        else{
            title=context.getString(R.string.congratsmonth)+" "+month2+" "+context.getString(R.string.silegebu);
        }
        String description=context.getString(R.string.findmoremonth);
        // FLAG_UPDATE_CURRENT puts this month's extra into a PendingIntent left from last month.
        PendingIntent pendingIntent=PendingIntent.getActivity(context,52,intentt,PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        // Channels exist only from Android 8.0; creating one again with the same id on each alarm
        // keeps the existing channel.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            CharSequence name="channel namegestationalmonthly";
            String description1="descritptiongestationalmonthly";
            int importance= NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel=new NotificationChannel("channel_idgestationalmonthly"
                    ,name,importance);
            channel.setDescription(description1);
            NotificationManager notificationManager1=context.getSystemService(NotificationManager.class);
            notificationManager1.createNotificationChannel(channel);

        }

        notification = new NotificationCompat.Builder(context,"channel_idgestationalmonthly")
                .setSmallIcon(R.mipmap.launcherr)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle(title)
                .setContentText(description)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        // Matches the PendingIntent request code above.
        int pendingID=52;

        NotificationManagerCompat managerCompat=NotificationManagerCompat.from(context);
        managerCompat.notify(pendingID,notification);

    }
    /**
     * Applies the language to the context's resources, then saves it back under "My_lang",
     * unchanged when it came from loadlocale.
     */
    private void setlocale(String str){

        Resources resources=ctx.getResources();
        DisplayMetrics displayMetrics=resources.getDisplayMetrics();
        Configuration configuration=resources.getConfiguration();

        // setLocale exists from API 17; older versions assign the locale field directly.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            configuration.setLocale(new Locale(str));

        }

        else{
            configuration.locale=new Locale(str);
        }
        resources.updateConfiguration(configuration,displayMetrics);
        SharedPreferences.Editor editor=ctx.getSharedPreferences("Settings",Context.MODE_PRIVATE).edit();
        editor.putString("My_lang",str);
        editor.apply();
    }

    public void loadlocale(){
        SharedPreferences preferences=ctx.getSharedPreferences("Settings",Context.MODE_PRIVATE);
        // With no saved language the default "en" applies, which also selects the English title
        // form.
        language=preferences.getString("My_lang","en");
        setlocale(language);
    }
}
