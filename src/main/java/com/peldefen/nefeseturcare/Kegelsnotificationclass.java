/*
 * Runs a Kegel exercise routine as a background service that alternates squeeze and relax phases,
 * each shown as a live countdown in one notification with id 4600. onCreate first applies the
 * saved language and posts the notification. It then reads the first squeeze length and the
 * repetition count from the TimerKegels preferences and starts the first squeeze. After that,
 * startTimer and reverseTimer hand control back and forth from their onFinish callbacks while
 * count falls, and progress such as count, time shown and phase is written to the
 * TimerKegelsnotifier preferences. When count runs out, startnotif swaps in a finished message and
 * onDestroyy stops the service and resets the stored state.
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
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Locale;

public class Kegelsnotificationclass extends Service {
    private  CountDownTimer countDownTimer;
    /**
     * dur is the first squeeze's length in ms, read from preferences. notification is the single
     * builder reused by every phase and by startnotif, so settings made in onCreate, such as
     * auto-cancel and alert-once, carry into each later post.
     */
    long dur;NotificationCompat.Builder notification;
    /**
     * Repetitions still to run; see the trace at the first onFinish.
     */
    private int count= 0;
    /**
     * Application context, assigned first in onCreate because loadlocale, setlocale and
     * cancelnotification use it.
     */
    private  Context context;
    private String countstring;
    /**
     * Every post, update and cancel uses this id, so each new build replaces the notification
     * shown instead of adding another.
     */
    private static final int uniqueID = 4600;
    private long millisUntilFinished;
    /**
     * Milliseconds that updateCountDownText formats; each tick callback sets it just before
     * calling that method.
     */
    private  long mTimeLeftInMillis;
    /** Set when the routine ends, so onDestroy leaves the finished message in the tray. */
    private boolean finished;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("tag","we are here");
        context=this.getApplicationContext();
       // Needs context set just above; it applies the saved language to the application context's
       // resources before any strings below are read.
       loadlocale();
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // Channels exist only from Android 8.0; on older versions the builder's channel id is
            // ignored.
            NotificationChannel channel = new NotificationChannel("1", "countdown", NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription(getResources().getString(R.string.title_Kegels_exercise));
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        notification = new NotificationCompat.Builder( this,"1");
        notification.setAutoCancel(true);
        notification.setSmallIcon(R.mipmap.launcherr);
        notification.setTicker(getResources().getString(R.string.title_Kegels_exercise));
        notification.setWhen(System.currentTimeMillis());
        notification.setContentTitle( getResources().getString(R.string.Squeeze));
        // Text shown until the first tick writes the real time left.
        notification.setContentText("00:03");
        notification.setVibrate(null);
        notification.setOnlyAlertOnce(true);
        // Tapping opens kegel_exerciser_active; the same request code 0 with FLAG_UPDATE_CURRENT
        // lets startnotif's identical call reuse this PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, kegel_exerciser_active.class), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pendingIntent);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(uniqueID, notification.build());

        // Start values come from TimerKegels, which nothing in this class writes, while progress
        // goes to TimerKegelsnotifier. So a restart begins again from the same stored duration and
        // count.
        SharedPreferences pref=getSharedPreferences("TimerKegels",MODE_PRIVATE);
         dur=pref.getLong("duration",0);
         count=pref.getInt("count",0);
        // Half a second is cut from the stored duration: a stored 3000 runs 2500 ms and first
        // shows 00:02, because updateCountDownText rounds down to whole seconds. A stored 500 or
        // less, including the default 0, gives a length of zero or below, which CountDownTimer
        // ends at once.
        countDownTimer = new CountDownTimer(dur-500, 1000) {
            @Override
            public void onTick(long l) {
                mTimeLeftInMillis=l;
                countstring=updateCountDownText();
                notification.setContentText(countstring);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(uniqueID ,notification.build());
            }

            @Override
            public void onFinish() {
                // The first squeeze uses up one repetition here and each later squeeze in
                // startTimer another. A stored 10 gives ten squeeze and relax pairs: 10 becomes 9
                // here, then startTimer lowers it through 8 down to 0, and the relax that sees 0
                // ends the routine. A stored 1 or less drops below 1 at once and ends after this
                // squeeze with no relax.
                count--;

                SharedPreferences.Editor editor=getSharedPreferences("TimerKegelsnotifier",MODE_PRIVATE).edit();
                editor.putInt("count",count);
                editor.putBoolean("running",true);
                editor.apply();
                // A 200 ms buzz marks the end of a squeeze; relax ends use 500 ms.
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // VibrationEffect exists only from Android 8.0, so older versions use the plain
                // millisecond call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(200);
                }
                if (count<1) {
                    startnotif();
                    // Stops the timer and the service but keeps the finished text just posted. The
                    // writes below reuse the editor opened above and also store mtimeleft 3000.
                    onDestroyy();
                    editor.putInt("count",10);
                    editor.putLong("mtimeleft",3000);
                    editor.putBoolean("running",false);
                    editor.apply();


                }
                else {
                    reverseTimer();
                }
            }
        }.start();
    }

    /**
     * Squeeze phase of the full 3000 ms, counting down. It is started after each relax phase; only
     * the first squeeze runs from the stored dur, which after a pause is what was left of it.
     */
    private void startTimer(){

        // Unlike the first squeeze, each tick here stores the time left, the phase name start and
        // running, so TimerKegelsnotifier follows the display.
        countDownTimer=new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                mTimeLeftInMillis=l;
                countstring=updateCountDownText();
                SharedPreferences.Editor editor=getSharedPreferences("TimerKegelsnotifier",MODE_PRIVATE).edit();
                editor.putLong("mtimeleft", mTimeLeftInMillis);
                editor.putString("start/reverse","start");
                editor.putBoolean("running",true);
                editor.apply();
                notification.setContentText(countstring);
                notification.setVibrate(null);
                notification.setContentTitle(getResources().getString(R.string.Squeeze));
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(uniqueID ,notification.build());
            }

            @Override
            public void onFinish() {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(200);
                }
                // reverseTimer starts before the decrement, but its onFinish reads count only
                // after the phase has passed, so it sees the lowered value.
                if(count!=0){
                    reverseTimer();
                    count--;


                    SharedPreferences.Editor editor=getSharedPreferences("TimerKegelsnotifier",MODE_PRIVATE).edit();
                    editor.putInt("count",count);
                    editor.putBoolean("running",true);
                    editor.apply();
                }
                else {
                    startnotif();
                    onDestroyy();
                    SharedPreferences.Editor editor=getSharedPreferences("TimerKegelsnotifier",MODE_PRIVATE).edit();
                    editor.putInt("count",10);
                    editor.putLong("mtimeleft", 3000);
                    editor.putBoolean("running",false);
                    editor.apply();
                }

            }
        }.start();

    }
    /**
     * Relax phase: the same 3000 ms, but the display counts up.
     */
    private void  reverseTimer(){
        countDownTimer=new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                // Turns time remaining into time elapsed plus one second. Over 3000 ms, l near
                // 2990, 1990 and 990 gives 1010, 2010 and 3010, shown as 00:01, 00:02, 00:03.
                mTimeLeftInMillis=3000+1000-l;
                countstring=updateCountDownText();
                SharedPreferences.Editor editor=getSharedPreferences("TimerKegelsnotifier",MODE_PRIVATE).edit();
                editor.putLong("mtimeleft", mTimeLeftInMillis);
                editor.putString("start/reverse","reverse");
                editor.putBoolean("running",true);
                editor.apply();
                notification.setContentText(countstring);
                notification.setContentTitle(getResources().getString(R.string.Relax));
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(uniqueID ,notification.build());
            }

            @Override
            public void onFinish() {

                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(500);
                }
                // count reaches 0 only in the squeeze that used the last repetition, so this relax
                // is the final phase.
                if (count==0) {
                    SharedPreferences.Editor editor=getSharedPreferences("TimerKegelsnotifier",MODE_PRIVATE).edit();
                    editor.putInt("count",10);
                    editor.putBoolean("running",false);
                    editor.apply();
                    startnotif();
                    onDestroyy();
                }

                else {
                    // Another squeeze follows; its end lowers count again.
                    startTimer();

                }

            }
        }.start();
    }
    /**
     * Resets the stored state to count 10 and mtimeleft 3000, stops the timer and removes the
     * notification unless the routine has finished.
     */
    @Override
    public void onDestroy() {

        SharedPreferences.Editor editor=getSharedPreferences("TimerKegelsnotifier",MODE_PRIVATE).edit();
        editor.putInt("count",10);
        editor.putLong("mtimeleft", 3000);
        editor.putBoolean("running",false);
        editor.apply();
        stopSelf();
         // countDownTimer always holds the latest phase's timer, and each next phase starts only
         // from a running timer's onFinish, so cancelling it ends the chain.
         countDownTimer.cancel();
        if (!finished)
            cancelnotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed. That runs
        // onCreate again, which starts over from the first squeeze.
        return START_STICKY;
    }
    /**
     * Same reset as onDestroy, but it does not cancel the notification, and it marks the routine
     * finished so the onDestroy that follows stopSelf does not either: the finished text posted
     * just before stays.
     */
    public  void onDestroyy(){
        finished=true;
        SharedPreferences.Editor editor=getSharedPreferences("TimerKegelsnotifier",MODE_PRIVATE).edit();
        editor.putInt("count",10);
        editor.putLong("mtimeleft", 3000);
        editor.putBoolean("running",false);
        editor.apply();
        stopSelf();
        countDownTimer.cancel();
    }
    public  void cancelnotification(){
        // From Android 8.0 only this notification is removed; on older versions every notification
        // the app has posted is cleared.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){

            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(uniqueID);
        }
        else {
            NotificationManagerCompat.from(context).cancelAll();

        }
    }
    public  void startnotif(){
        // The builder still carries the countdown settings; only title, text, time and tap intent
        // change, and the same id overwrites the countdown.
        notification.setSmallIcon(R.mipmap.launcherr);
        notification.setTicker(getResources().getString(R.string.title_Kegels_exercise));
        notification.setWhen(System.currentTimeMillis());

        notification.setContentTitle( getResources().getString(R.string.title_Kegels_exercise));
        notification.setContentText(getResources().getString(R.string.finishedkegels));

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, kegel_exerciser_active.class), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(uniqueID, notification.build());


    }

    private  String updateCountDownText(){
        // Whole seconds come from integer division and truncate: 2500 ms gives 00:02, and 65000 ms
        // gives 65 s, shown as 01:05.
        int minutes = (int) ((mTimeLeftInMillis / 1000) / 60);
        int seconds = (int) ((mTimeLeftInMillis / 1000) % 60);

        String timeLeftFormatted = String.format(Locale.getDefault(),"%02d:%02d", minutes,seconds);

        return timeLeftFormatted;
    }
    private  void setlocale(String lang) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration cong = resources.getConfiguration();
        // setLocale exists from API 17; older versions assign the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            cong.setLocale(new Locale(lang));
        else
            cong.locale = new Locale(lang);
        resources.updateConfiguration(cong, dm);
        // Writes the language back under My_lang, so after loadlocale the key is present, holding
        // en if it was missing.
        SharedPreferences.Editor editor = context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("My_lang", lang);
        editor.apply();
    }


    public  void loadlocale() {
        SharedPreferences pref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Falls back to en when no language has been saved.
        String language = pref.getString("My_lang", "en");
        setlocale(language);
    }
}
