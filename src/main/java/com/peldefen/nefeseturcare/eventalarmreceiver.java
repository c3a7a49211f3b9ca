/*
 * Handles a fired event alarm by applying the saved app language, removing the event from the
 * calendar database and clearing that date's flag in the "mensescheckedchecker" preferences. It
 * then posts a high-importance notification that opens MainActivity when tapped. ctx is stored
 * first because loadlocale, setlocale and Deleteevents all read it.
 */
package com.peldefen.nefeseturcare;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Locale;

public class eventalarmreceiver extends BroadcastReceiver {
    Context ctx;
    NotificationCompat.Builder notification;
    CalendarDBopenhelper dBopenhelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx=context;
        // The language is applied before getString below, so the notification text comes out in
        // the saved language.
        loadlocale();
        String title=intent.getStringExtra("event");
        String time=intent.getStringExtra("time");
        String day=intent.getStringExtra("date");
        // The id, 0 when absent, serves as both the PendingIntent request code and the
        // notification id. Alarms with different ids give separate notifications, while a repeated
        // id replaces the earlier one.
        int id=intent.getIntExtra("id",0);
        Deleteevents(title,day,time);

        Intent intent1 = new Intent(context, MainActivity.class);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,id,intent1, PendingIntent.FLAG_ONE_SHOT);

        // Notification channels exist only from Android O. Creating one whose id already exists
        // does not change its importance, so repeating this on every alarm leaves the channel as
        // it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_id"+"eventalarm", "channel name"+"eventalarm", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("descritption"+"eventalarm");
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The builder's channel id has to match the one created above for the notification to
        // appear on O and later.
        notification = new NotificationCompat.Builder(context, "channel_id"+"eventalarm");
        notification.setSmallIcon(R.mipmap.launcherr);
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notification.setContentTitle(title);
        notification.setContentText(ctx.getString(R.string.reminderforappointment));
        notification.setContentIntent(pendingIntent);
        notification.setDeleteIntent(null);
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        managerCompat.notify(id, notification.build());

    }
    /**
     * Writes false under the date key, then deletes the event matching title and date through the
     * helper and closes it.
     */
    protected void Deleteevents(String title,String date,String time){
        dBopenhelper=new CalendarDBopenhelper(ctx);

        SQLiteDatabase database=dBopenhelper.getReadableDatabase();
        SharedPreferences mensescheckedchecker=ctx.getSharedPreferences("mensescheckedchecker",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= mensescheckedchecker.edit();
        editor.putBoolean(date,false);
        editor.apply();
        dBopenhelper.deleteEvent(title,date,database);
        dBopenhelper.close();
    }
    /**
     * Changes the locale of the app resources and saves the language back as "My_lang", so
     * loadlocale reads it next time.
     */
    private void setlocale(String lang){
        Resources resources = ctx.getResources();
        DisplayMetrics dm=resources.getDisplayMetrics();
        Configuration configuration=resources.getConfiguration();
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(new Locale(lang));
        }else{
            configuration.locale=new Locale(lang);
        }
        resources.updateConfiguration(configuration,dm);

        SharedPreferences.Editor editor = ctx.getSharedPreferences("Settings",Context.MODE_PRIVATE).edit();
        editor.putString("My_lang",lang);
        editor.apply();

    }

    public void loadlocale(){
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Falls back to English when no language has been saved.
        String language=prefs.getString("My_lang","en");
        setlocale(language);
    }
}
