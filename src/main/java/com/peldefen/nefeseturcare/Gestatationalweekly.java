/*
 * Posts a weekly notification that announces the current pregnancy week. The week is computed from
 * the age stored in the gestationalweekinput preferences plus the whole days since it was stored.
 * The saved app language is applied to the context's resources first, so the strings below come
 * out in that language. Then the code builds a tap target for that week's page, creates the
 * channel on Android 8 and later, and posts the notification under a fixed id. ctx and language
 * are set on every onReceive and read by loadlocale and setlocale, so loadlocale must run after
 * ctx is assigned.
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

public class Gestatationalweekly extends BroadcastReceiver {
    Context ctx;
    String language;

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx=context;
        loadlocale();
        Log.i("TAGgel","ingrecivergestation");
        SharedPreferences sharedPreferences=context.getSharedPreferences("gestationalweekinput",Context.MODE_PRIVATE);
        // No notice until a calculator has stored an age.
        if(sharedPreferences.getInt("started",0)!=1){
            return;
        }
        int gestationalweek=sharedPreferences.getInt("gestationalweek",-1);
        int gestationalday=sharedPreferences.getInt("gestationalday",-1);
        long calculatedday=sharedPreferences.getLong("calculatedday",System.currentTimeMillis());
        long currenttime=System.currentTimeMillis();
        // Counts whole days since calculatedday, rounded down; a missing calculatedday defaults to
        // now and gives 0. Example: stored age 20 weeks 5 days, checked 10 days later, gives day1
        // = 3, week1 = 1, day2 = 8, so week2 = 20 + 1 + 8/7 = 22.
        long newdifference=(currenttime-calculatedday)/1000/60/60/24;
        int day1=(int)newdifference%7;
        int week1=(int)newdifference/7;
        int day2=day1+gestationalday;
        int day3=day2%7;
        int week2=gestationalweek+week1+day2/7;

        Intent intentt=new Intent(context,babychangespresents.class);
        // Weeks up to 42 open the weekly page with the week in an extra keyed by its number, such
        // as "week 22". Later weeks open babychangespresents with no extra.
        if(week2<=42){

            intentt=new Intent(context,babychangesweekly.class);
            intentt.putExtra("week "+week2,week2);

        }
        else{

            intentt=new Intent(context,babychangespresents.class);
        }
        String title;
        // language is the code set by loadlocale. Only "en" gets the plain title; every other
        // language adds the silegebu string after the number.
        if(language.equalsIgnoreCase("en")) {
            title=context.getString(R.string.congratsweek)+" "+week2;
        }
        else{
            title=context.getString(R.string.congratsweek)+" "+week2+" "+context.getString(R.string.silegebu);
        }
        String description=context.getString(R.string.findmoreweek);
        // Request code 107 and notification id 107 are fixed, so each weekly post replaces the
        // previous one. FLAG_UPDATE_CURRENT puts this week's extras into a PendingIntent still
        // pending from an untapped notice; FLAG_ONE_SHOT allows it to be sent only once.
        PendingIntent pendingIntent=PendingIntent.getActivity(context,107,intentt,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_ONE_SHOT);
        Notification notification;
        // Channels exist only from Android 8. Creating a channel whose id is already registered
        // keeps its importance as it was, so running this on every post does no harm.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            CharSequence name="channel namegestationalweekly";
            String description1="descritptiongestationalweekly";
            int importance= NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel=new NotificationChannel("channel_idgestationalweekly"
                    ,name,importance);
            channel.setDescription(description1);
            NotificationManager notificationManager1=context.getSystemService(NotificationManager.class);
            notificationManager1.createNotificationChannel(channel);

        }

        notification = new NotificationCompat.Builder(context,"channel_idgestationalweekly")
                .setSmallIcon(R.mipmap.launcherr)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle(title)
                .setContentText(description)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(null)

                .setAutoCancel(true)
                .build();

        int pendingID=107;

        NotificationManagerCompat managerCompat=NotificationManagerCompat.from(context);
        managerCompat.notify(pendingID,notification);

    }
    /**
     * Overrides the locale on ctx's resources so getString resolves in that language, then saves
     * the code back under My_lang.
     */
    private void setlocale(String str){

        Resources resources=ctx.getResources();
        DisplayMetrics displayMetrics=resources.getDisplayMetrics();
        Configuration configuration=resources.getConfiguration();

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
        language=preferences.getString("My_lang","en");
        setlocale(language);


    }
}
