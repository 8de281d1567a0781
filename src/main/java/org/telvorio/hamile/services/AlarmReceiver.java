/*
 * Builds the message from the intent's extras, makes sure the notification channel exists, then
 * posts a high-importance notification that cancels itself when tapped.
 */
package org.telvorio.hamile.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.telvorio.hamile.R;

/**
 * Receives the medicine reminders that ActivityIlacEkle.setAlarm schedules and posts one
 * notification naming the medicine and whether it is taken before or after a meal.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id reads as 0.
        int id = intent.getIntExtra("id", 0);
        String name = intent.getStringExtra("name");
        boolean ac = intent.getBooleanExtra("type", false);
        String note = intent.getStringExtra("note");

        // The "type" extra picks the before-meal or after-meal string; when the extra is absent it
        // reads as false, which gives the after-meal one.
        String text = name + " - " + context.getString(ac ? R.string.ilac_ac : R.string.ilac_tok);
        // The note, when present and not empty, goes on its own line; BigTextStyle lets the
        // expanded notification show both lines.
        if (note != null && !note.isEmpty()) text += "\n" + note;

        // The same channel as NotificationService's.
        String channelId = context.getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O onward, and creating one whose id already exists does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    "com.example.notifications", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true);
        // Offsetting by the reminder id gives each medicine its own notification: id 3 posts as
        // 6164, and a later alarm for id 3 replaces that notification.
        notificationManager.notify(id + 6161, builder.build());
    }
}
