/*
 * Checks on each alarm whether the stored pregnancy has reached a milestone, and if so posts one
 * notification for it. It reads the stored week, day and calculation time, plus one flag per
 * milestone, from the gestationalweekinput preferences. It then applies the saved language and
 * derives the current week with the same arithmetic as Gestatationalweekly. Weeks 13, 27 and 37
 * post congratulations that open MainActivity; weeks 40 to 41 and week 42 onward post warnings
 * that open Fetalmonitorchoice. A milestone posts only while its flag is 1, and the flag is set to
 * 3 as it posts, so later runs skip it.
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

public class GestationalAlarmreceiver extends BroadcastReceiver {
    Context ctx;
    String language;
    @Override
    public void onReceive(Context context, Intent mintent) {
        ctx=context;
        Log.i("TAGgel","ingrecivergesta");
        SharedPreferences sharedPreferences=context.getSharedPreferences("gestationalweekinput",Context.MODE_PRIVATE);
        // Without a stored age, week and day default to -1 and calculatedday to now. That gives
        // day2 = -1, and -1/7 truncates to 0 in Java, so week2 = -1: it matches no branch and
        // nothing is posted.
        int gestationalweek=sharedPreferences.getInt("gestationalweek",-1);
        int gestationalday=sharedPreferences.getInt("gestationalday",-1);
        long calculatedday=sharedPreferences.getLong("calculatedday",System.currentTimeMillis());
        // Each count flag defaults to 1, which means its notice has not been posted yet.
        int count40=sharedPreferences.getInt("count40",1);
        int count13=sharedPreferences.getInt("count13",1);
        int count27=sharedPreferences.getInt("count27",1);
        int count37=sharedPreferences.getInt("count37",1);
        int count42=sharedPreferences.getInt("count42",1);
        // Must run after ctx is set, because it reads ctx's resources, and before any getString
        // below, so the strings come from the saved language.
        loadlocale();
        long currenttime=System.currentTimeMillis();
        // Example: 36 weeks 4 days stored 3 days ago gives day1 = 3, week1 = 0, day2 = 7, so week2
        // = 36 + 0 + 1 = 37, which takes the week 37 branch.
        long newdifference=(currenttime-calculatedday)/1000/60/60/24;
        int day1=(int)newdifference%7;
        int week1=(int)newdifference/7;
        int day2=day1+gestationalday;
        int day3=day2%7;

        Intent intentt=new Intent(context, MainActivity.class);
        int week2;
        week2=gestationalweek+week1+day2/7;
        //if the gestational age is between 40 and 41
        if(week2>=40 && week2<42){
                // The flag is written before the notice is built, so this milestone is marked done
                // even if a later step throws. apply updates the stored value in memory at once
                // and writes it to disk later.
                if (count40 == 1) {
                    SharedPreferences.Editor editor=context.getSharedPreferences("gestationalweekinput",Context.MODE_PRIVATE).edit();
                    editor.putInt("count40",3);
                    editor.apply();
                    String title=context.getString(R.string.warning);
                    String text=context.getString(R.string.warningfor40weeks);
                    Intent notification_intent=new Intent(context,Fetalmonitorchoice.class);
                    // Request code 102 is used for an activity PendingIntent, so it is a different
                    // object from the broadcast the service registers under 102. FLAG_ONE_SHOT
                    // lets it be sent once. It is also the delete intent, so whichever comes
                    // first, tapping or dismissing, uses it.
                    PendingIntent pendingIntent=PendingIntent.getActivity(context,102,notification_intent,PendingIntent.FLAG_ONE_SHOT);
                    Notification notification;
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                        CharSequence name="channel namegestationalalarm";
                        String description="descritptiongestationalalarm";
                        int importance= NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel channel=new NotificationChannel("channel_idgestationalalarm"
                                ,name,importance);
                        channel.setDescription(description);
                        NotificationManager notificationManager1=context.getSystemService(NotificationManager.class);
                        notificationManager1.createNotificationChannel(channel);

                    }

                    notification = new NotificationCompat.Builder(context,"channel_idgestationalalarm")
                            .setSmallIcon(R.mipmap.launcherr)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentTitle(title)
                            .setContentText(text)
                            .setContentIntent(pendingIntent)
                            .setDeleteIntent(pendingIntent)
                            .build();

                    NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
                    // Posted under the fixed id 102. With no auto-cancel set, the notification
                    // stays in the shade after a tap.
                    managerCompat.notify(102, notification);
                }
        }
        else if(week2==13){
            if(count13==1){
                SharedPreferences.Editor editor=context.getSharedPreferences("gestationalweekinput",Context.MODE_PRIVATE).edit();
                editor.putInt("count13",3);
                editor.apply();
                String title=context.getString(R.string.congrats);
                String text=context.getString(R.string.congrats13weeks);

                // The notification id comes from the triggering intent's "id" extra, or 0 when it
                // is absent. Notices posted with the same extra share one id, so a later milestone
                // replaces an earlier one that is still showing.
                int pendingID=mintent.getIntExtra("id",0);

                // Request code 0 with MainActivity's intent is identical in the 13, 27 and 37
                // branches, so these three branches ask for matching PendingIntents.
                PendingIntent pendingIntent=PendingIntent.getActivity(context,0,intentt,PendingIntent.FLAG_ONE_SHOT);
                Notification notification;
                // Each branch repeats the channel setup because only one branch runs per alarm. An
                // existing channel with this id keeps its importance.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    CharSequence name="channel namegestationalalarm";
                    String description="descritptiongestationalalarm";
                    int importance= NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel=new NotificationChannel("channel_idgestationalalarm"
                            ,name,importance);
                    channel.setDescription(description);
                    NotificationManager notificationManager1=context.getSystemService(NotificationManager.class);
                    notificationManager1.createNotificationChannel(channel);

                }

                // Only the 13-week and 42-week notices auto-cancel on tap; the others stay until
                // dismissed.
                notification = new NotificationCompat.Builder(context,"channel_idgestationalalarm")
                        .setSmallIcon(R.mipmap.launcherr)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(pendingIntent)
                        .build();

                NotificationManagerCompat managerCompat=NotificationManagerCompat.from(context);
                managerCompat.notify(pendingID,notification);
            }
        }

        else if(week2==27) {
            if(count27==1) {
                SharedPreferences.Editor editor = context.getSharedPreferences("gestationalweekinput", Context.MODE_PRIVATE).edit();
                editor.putInt("count27", 3);
                editor.apply();
                String title = context.getString(R.string.congrats);
                String text = context.getString(R.string.congrats27weeks);

                int pendingID = mintent.getIntExtra("id", 0);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentt, PendingIntent.FLAG_ONE_SHOT);
                Notification notification;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "channel namegestationalalarm";
                    String description = "descritptiongestationalalarm";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel("channel_idgestationalalarm"
                            , name, importance);
                    channel.setDescription(description);
                    NotificationManager notificationManager1 = context.getSystemService(NotificationManager.class);
                    notificationManager1.createNotificationChannel(channel);

                }

                notification = new NotificationCompat.Builder(context, "channel_idgestationalalarm")
                        .setSmallIcon(R.mipmap.launcherr)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(title)
                        .setContentText(text)
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(pendingIntent)
                        .build();

                NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
                managerCompat.notify(pendingID, notification);
            }
        }
        else if(week2==37){
            if (count37==1){
                SharedPreferences.Editor editor=context.getSharedPreferences("gestationalweekinput",Context.MODE_PRIVATE).edit();
                editor.putInt("count37",3);
                editor.apply();
                String title=context.getString(R.string.congrats);
                String text=context.getString(R.string.congrats37weeks);

                int pendingID=mintent.getIntExtra("id",0);

                PendingIntent pendingIntent=PendingIntent.getActivity(context,0,intentt,PendingIntent.FLAG_ONE_SHOT);
                Notification notification;
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    CharSequence name="channel namegestationalalarm";
                    String description="descritptiongestationalalarm";
                    int importance= NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel=new NotificationChannel("channel_idgestationalalarm"
                            ,name,importance);
                    channel.setDescription(description);
                    NotificationManager notificationManager1=context.getSystemService(NotificationManager.class);
                    notificationManager1.createNotificationChannel(channel);

                }

                notification = new NotificationCompat.Builder(context,"channel_idgestationalalarm")
                        .setSmallIcon(R.mipmap.launcherr)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(title)
                        .setContentText(text)

                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(pendingIntent)
                        .build();

                NotificationManagerCompat managerCompat=NotificationManagerCompat.from(context);
                managerCompat.notify(pendingID,notification);
            }
        }
        else if(week2>=42){
            if (count42==1) {
                SharedPreferences.Editor editor=context.getSharedPreferences("gestationalweekinput",Context.MODE_PRIVATE).edit();
                editor.putInt("count42",3);
                editor.apply();
                String title = context.getString(R.string.warning);
                String text = context.getString(R.string.warningfor42weeks);
                // Opens the same screen as the week 40 warning, but through request code 0 and the
                // id extra instead of 102.
                Intent intentt2 = new Intent(context, Fetalmonitorchoice.class);

                int pendingID = mintent.getIntExtra("id", 0);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentt2, PendingIntent.FLAG_ONE_SHOT);
                Notification notification;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "channel namegestationalalarm";
                    String description = "descritptiongestationalalarmgestationalalarm";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel("channel_idgestationalalarm"
                            , name, importance);
                    channel.setDescription(description);
                    NotificationManager notificationManager1 = context.getSystemService(NotificationManager.class);
                    notificationManager1.createNotificationChannel(channel);

                }

                notification = new NotificationCompat.Builder(context, "channel_idgestationalalarm")
                        .setSmallIcon(R.mipmap.launcherr)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(title)
                        .setContentText(text)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setDeleteIntent(pendingIntent)
                        .build();

                NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
                managerCompat.notify(pendingID, notification);
            }

        }


    }

    /**
     * Sets the locale on ctx's resources so later getString calls resolve in that language, then
     * stores the code back under My_lang. ctx must already be set.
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
