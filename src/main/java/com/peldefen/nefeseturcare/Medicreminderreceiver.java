/*
 * Handles the repeating medication alarm. It reads the medication name from the broadcast's "name"
 * extra and posts a high-importance notification whose tap opens MainActivity. On API 26 and above
 * the channel is created on every broadcast; calling this again for an existing channel ID does
 * not add a second channel.
 */
package com.peldefen.nefeseturcare;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class Medicreminderreceiver extends BroadcastReceiver {

    MedicDatabaseHelper medicDatabaseHelper;
    @Override
    public void onReceive(Context context, Intent intent) {
        final String names=intent.getStringExtra("name");
        PendingIntent pendingIntent;
        final String CHANNEL_IDMEDREMINDER = "channel_idmedreminder";
        Intent notificationintent=new Intent(context, MainActivity.class);
        // Request code 47 with FLAG_ONE_SHOT means this PendingIntent can be sent only once. The
        // same object serves as both the content intent and the delete intent.
        pendingIntent=PendingIntent.getActivity(context,47,notificationintent,PendingIntent.FLAG_ONE_SHOT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String descritptionmedreminder = "descritptionmedreminder";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_IDMEDREMINDER, "channel namemedreminder", importance);

            mChannel.setDescription(descritptionmedreminder);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
        Uri notificationsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
     Notification medreminder=new NotificationCompat.Builder(context,CHANNEL_IDMEDREMINDER)
             .setSmallIcon(R.mipmap.launcherr)
             .setSound(notificationsound)
             .setContentTitle("take your med")
             .setContentText("Reminder for medication "+names)
             .setContentIntent(pendingIntent)
             .setAutoCancel(true)
             .setDeleteIntent(pendingIntent)
             .build();
        NotificationManagerCompat notificationManagerCompat=NotificationManagerCompat.from(context);
        // Every reminder uses notification ID 47, so a new one replaces any reminder still on
        // screen, even one for a different medication.
        notificationManagerCompat.notify(47,medreminder);
    }
}
