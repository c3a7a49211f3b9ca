/*
 * Runs a started service that mirrors the fetal-movement countdown in a notification. On creation
 * it registers channel "1" on Android O and later and posts a notification under id 320. It then
 * reads the remaining time that the activity stored under "duration" in the "FetalMonitor"
 * preferences and runs its own CountDownTimer, rewriting the notification text as hh:mm:ss each
 * second. When the count ends it shows a time-up message and stops itself, leaving that notice in
 * place. When the activity stops the service, onDestroy cancels the timer and removes the
 * notification. The activity must write "duration" before starting the service, because only
 * onCreate reads it.
 */
package com.peldefen.nefeseturcare;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Locale;

public class Fetalmonitornotificationclass extends Service {
    /**
     * Serves as both the notification id and the PendingIntent request code, so every notify call
     * replaces one tray entry and cancelnotification removes it by the same id.
     */
    private static final int uniqueID = 320;
    private String countstring;
    private Context context;
    /**
     * Holds the latest remaining time passed to onTick, which updateCountDownText reads to build
     * the text.
     */
    private long mTimeLeftInMillis;
    NotificationCompat.Builder notification;
    private CountDownTimer countDownTimer;
    private long millisUntilFinished;
    private int count=0;
    /** Set when the count runs out, so onDestroy leaves the time-up notice in the tray. */
    private boolean timeup;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("tag","we are here");
        context=this.getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "countdown";
            String description = "timer";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The id "1" must match the channel id given to the builder below, or the notification
            // has no channel on Android O and later.
            NotificationChannel mChannel = new NotificationChannel("1", name, importance);
            mChannel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);

            notificationManager.createNotificationChannel(mChannel);


        }


         // Kept in a field so that onTick and startnotif only change the text and re-post the same
         // builder.
         notification = new NotificationCompat.Builder(this,"1");
        // Tapping the notification also removes it from the tray.
        notification.setAutoCancel(true);

        notification.setSmallIcon(R.mipmap.launcherr);
        notification.setTicker(getString(R.string.fetal_safety_monitorstextview));
        notification.setWhen(System.currentTimeMillis());
        notification.setContentTitle(getString(R.string.fetal_safety_monitorstextview));
        notification.setContentText("12:00");
        notification.setVibrate(null);
        // The notification is re-posted every second under one id, so this keeps those updates
        // from alerting again.
        notification.setOnlyAlertOnce(true);


        Intent intent=new Intent(this,Fetalmonitorchoice.class);
        PendingIntent pendingIntent=PendingIntent.getActivity(this,uniqueID,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pendingIntent);

        //Builds notification and issues it
        NotificationManagerCompat mNotifyMgr =
                NotificationManagerCompat.from(context);
        // mId allows you to update the notification later on.
        mNotifyMgr.notify(uniqueID, notification.build());

        SharedPreferences sharedPreferences = getSharedPreferences("FetalMonitor", Context.MODE_PRIVATE);
        // Read once here, and a missing key gives 0. A later startService while the service runs
        // does not reread it, since onStartCommand ignores the intent.
        long durationleft=sharedPreferences.getLong("duration",0);

         // Ticks every second, so a stored 900000 ms shows 00:15:00, then 00:14:59, and so on.
         countDownTimer = new CountDownTimer(durationleft,1000) {

            @Override
            public void onTick(long l) {
                mTimeLeftInMillis=l;
                countstring=updateCountDownText();
                notification.setContentText(countstring);
                notification.setVibrate(null);
                NotificationManager mnotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mnotificationManager.notify(uniqueID,notification.build());
            }

            @Override
            public void onFinish() {
                // The time-up notice takes the countdown's id and stays after the service stops;
                // only a count stopped by the user removes the notice.
                timeup=true;
                startnotif();
                // Stops the service; the resulting onDestroy finds timeup set and so leaves the
                // time-up notice posted.
                onDestroyy();

            }
        }.start();





    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed; the new onCreate then reads
        // "duration" again and counts from that stored value.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }



    @Override
    public void onDestroy() {
       // Also reached when the activity calls stopService, so pausing, resetting, reaching three
       // movements or the activity's own end of hour cancels this timer and removes the countdown
       // notice.
       countDownTimer.cancel();
       stopSelf();
       if (!timeup)
           cancelnotification();



    }

    public void onDestroyy() {
        countDownTimer.cancel();
        stopSelf();


    }

     /**
      * On Android O and later only the countdown id is cancelled; on older versions every
      * notification of the app is cleared.
      */
     public void cancelnotification(){
         //Removes the countdown notification
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

             notificationManager.cancel(uniqueID);

         }
         else{

             NotificationManagerCompat mNotifyMgr =
                     NotificationManagerCompat.from(context);
             mNotifyMgr.cancelAll();
         }

     }


    /**
     * Reuses the countdown builder, so the title, icon and tap target stay the same and only the
     * text becomes the time-up message under the same id.
     */
    public void startnotif() {

        notification.setSmallIcon(R.mipmap.launcherr);
        notification.setTicker(getString(R.string.fetal_safety_monitorstextview));
        notification.setWhen(System.currentTimeMillis());
        notification.setContentTitle(getString(R.string.fetal_safety_monitorstextview));
        notification.setContentText(getString(R.string.timeup));


        Intent intent=new Intent(this,Fetalmonitorchoice.class);
        PendingIntent pendingIntent=PendingIntent.getActivity(this,uniqueID,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pendingIntent);

        //Builds notification and issues it
        NotificationManagerCompat mNotifyMgr =
                NotificationManagerCompat.from(context);
        // mId allows you to update the notification later on.
        mNotifyMgr.notify(uniqueID, notification.build());
    }

    /**
     * Counts whole seconds, truncated: 3599500 ms gives 3599 s, so 0 hours, 59 minutes and 59
     * seconds, shown as 00:59:59.
     */
    private String  updateCountDownText() {
        int hours = (int) mTimeLeftInMillis / 1000 / 60 / 60;
        int minutes = (int) mTimeLeftInMillis / 1000 / 60 % 60;
        int seconds = (int) mTimeLeftInMillis / 1000 % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d:%02d:%02d", hours, minutes, seconds);

        return timeLeftFormatted;
    }


}
