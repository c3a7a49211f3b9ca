/*
 * Runs a countdown as a started service and mirrors the time left in one notification. onCreate
 * applies the saved language, creates channel "1" on Android O and later, and posts the
 * notification with a starting text. It then starts a CountDownTimer whose length is the
 * "duration" long read from the "Timer" preferences. Each one-second tick rewrites the shared
 * builder's text as mm:ss and reposts it under the same id, so the tray shows one updating entry.
 * When the count ends, the same builder carries the time-up text and the service stops itself.
 */
package com.peldefen.nefeseturcare;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Locale;

public class Labornotificationclass extends Service {
    private CountDownTimer countDownTimer;
    private long mTimeLeftInMillis;
    private String countstring;
    private Context context;
    /**
     * The countdown and the time-up notice share this id, so each notify call replaces the
     * previous entry instead of adding a second one.
     */
    private static final int uniqueID = 4441;
    /**
     * Built once in onCreate and then changed by onTick and startnotif; the channel id "1" it is
     * built with matches the channel created on Android O and later.
     */
    NotificationCompat.Builder notification;
    private int count = 0;
private long millisUntilFinished;
    /** Set when the count runs out, so onDestroy leaves the time-up notice in the tray. */
    private boolean timeup;
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before loadlocale, which reads preferences and resources through this context.
        context = this.getApplicationContext();
        loadlocale();
        Log.i("tag","we are here");
        // Notification channels exist only from Android O; on older versions the channel id given
        // to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("1", "countdown", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("timer");

            NotificationManager notificationManager = this.getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        notification = new NotificationCompat.Builder(this, "1");


        notification.setAutoCancel(true);
        notification.setSmallIcon(R.mipmap.launcherr);
        notification.setTicker(getString(R.string.contraction_tracker));
        notification.setWhen(System.currentTimeMillis());
        notification.setContentTitle(getString(R.string.contraction_tracker));
        // Fixed starting text, shown until the first tick replaces it with the real time left.
        notification.setContentText("10:00");
        notification.setVibrate(null);
        notification.setOnlyAlertOnce(true);
        Intent intent = new Intent(this, labortracker.class);
        // Tapping the notification opens labortracker; startnotif builds the same intent with the
        // same request code 0, and FLAG_UPDATE_CURRENT keeps a single PendingIntent for it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pendingIntent);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(uniqueID, notification.build());

        SharedPreferences preferences = getSharedPreferences("Timer", Context.MODE_PRIVATE);
        // A missing value gives 0, and a CountDownTimer started with 0 finishes at once, so the
        // time-up notice is posted right away.
        long durationleft = preferences.getLong("duration", 0);
        countDownTimer = new CountDownTimer(durationleft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Kept in the field because updateCountDownText reads the field, not this
                // parameter.
                mTimeLeftInMillis = millisUntilFinished;
                countstring = updateCountDownText();
                notification.setContentText(countstring);
                notification.setVibrate(null);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(uniqueID,notification.build());


            }

            @Override
            public void onFinish() {
                // The time-up notice takes the countdown's id and stays after the service stops;
                // only a count stopped by the user removes the notice.
                timeup=true;
                startnotif();
                onDestroyy();
            }
        }.start();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /*Asks the system to recreate the service if it gets killed*/
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        countDownTimer.cancel();
        stopSelf();
        if (!timeup)
            cancelnotification();
    }

    public void onDestroyy() {
        // Called from onFinish: cancels the timer and asks the system to stop the service, which
        // then runs onDestroy with timeup already set.
        countDownTimer.cancel();
        stopSelf();
    }

    /**
     * On Android O and later only the countdown id is cleared; on older versions every
     * notification posted by the app is cleared.
     */
    public void cancelnotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(uniqueID);

        } else {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancelAll();
        }
    }

    /**
     * Reuses the countdown builder and id, so the time-up text overwrites the last mm:ss entry
     * instead of appearing as a second notification.
     */
    public void startnotif() {
        notification.setSmallIcon(R.mipmap.launcherr);
        notification.setTicker(getString(R.string.contraction_tracker));
        notification.setWhen(System.currentTimeMillis());
        notification.setContentTitle(getString(R.string.contraction_tracker));
        notification.setContentText(getString(R.string.timeup));
        Intent intent = new Intent(this, labortracker.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pendingIntent);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(uniqueID, notification.build());

    }

    /**
     * Formats mTimeLeftInMillis as two-digit minutes and seconds: 125000 ms is 125 s, so 2 minutes
     * and 5 seconds, shown as "02:05". Minutes are not capped at 59, so 6000000 ms shows "100:00".
     */
    private String updateCountDownText() {
        int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d:%02d", minutes, seconds);

        return timeLeftFormatted;
    }
    /**
     * Reads the saved language, English by default, and applies it so the getString calls in
     * onCreate return text in that language.
     */
    public void loadlocale() {

        SharedPreferences prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String language = prefs.getString("My_lang", "en");

        setlocale(language);
    }
    /**
     * Updates the configuration of the application resources to the given language and writes the
     * same code back under "My_lang" in "Settings".
     */
    private void setlocale(String lang) {

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(lang));
        } else {
            conf.locale = new Locale(lang);
        }

        res.updateConfiguration(conf, dm);

        SharedPreferences.Editor eddditor = context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        eddditor.putString("My_lang", lang);
        eddditor.apply();

    }
}
