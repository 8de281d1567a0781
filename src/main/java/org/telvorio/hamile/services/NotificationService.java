/*
 * Handles alarm broadcasts, such as those DeviceBootReceiver schedules, and turns them into a
 * system notification. Each broadcast first starts BackgroundIntentService. If a title extra is
 * present, it then posts a notification showing that text. The special title local_notification is
 * replaced by a daily message from the string array matching the user's kinship setting, followed
 * by an emoji. The id extra is both the notification id and the request code of the PendingIntent
 * that opens SplashScreenActivity on tap.
 */
package org.telvorio.hamile.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.SplashScreenActivity;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;
import org.telvorio.hamile.utilities.Utils;

public class NotificationService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing id defaults to 0, so all such broadcasts share notification id 0 and replace
        // each other's notification.
        int id = intent.getIntExtra("id",0);
        String title = intent.getStringExtra("title");

        // Started for every broadcast, including those without a title, which show no
        // notification.
        context.startService(new Intent(context, BackgroundIntentService.class));

        if (title != null) {

            if (title.equals("local_notification")) {
                SharedPreferencesHandler sharedPreferencesHandler = new SharedPreferencesHandler(context);
                // Stays 0 if reading the stored Bebek fails, and the switch below maps 0 to the
                // mom texts.
                int kinshipId = 0;

                try {
                    kinshipId = sharedPreferencesHandler.read(Bebek.class, new Bebek()).getKinshipId();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }


                int arrayId;

                // Notification texts depend on the user's kinship to the baby
                switch (kinshipId) {
                    case 1:
                        arrayId = R.array.dad_notifications;
                        break;
                    case 2:
                        arrayId = R.array.brother_notifications;
                        break;
                    case 3:
                        arrayId = R.array.sister_notifications;
                        break;
                    case 4:
                        arrayId = R.array.uncle_notifications;
                        break;
                    case 5:
                        arrayId = R.array.maternal_uncle_notifications;
                        break;
                    case 6:
                        arrayId = R.array.aunt_notifications;
                        break;
                    case 7:
                        arrayId = R.array.maternal_aunt_notifications;
                        break;
                    case 8:
                        arrayId = R.array.grand_mother_notifications;
                        break;
                    case 9:
                        arrayId = R.array.grand_father_notifications;
                        break;
                    default:
                        arrayId = R.array.mom_notifications;
                }

                String[] notifications = context.getResources().getStringArray(arrayId);
                int[] emojis = context.getResources().getIntArray(R.array.integer_array_local_notifications_emojis);

                // Day of month minus one gives 0 to 30, and this one index picks both the text and
                // the emoji modulo each array's length. For example, on the 15th with 10 texts and
                // 4 emojis, the text is 14 % 10 = 4 and the emoji is 14 % 4 = 2.
                int todaysNumber = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;

                String emoji = Utils.getEmojiByUnicode(emojis[todaysNumber % emojis.length]);

                title = notifications[todaysNumber % notifications.length] + " " + emoji;
            }

            // The app name doubles as the channel id, matching the channel created below on Oreo
            // and later.
            String channelId = context.getString(R.string.app_name);
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(title)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(title))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)

                    .setSound(notificationSound)
                    .setDefaults(Notification.DEFAULT_ALL);


            Intent resultIntent = new Intent(context, SplashScreenActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using the id as the request code with FLAG_UPDATE_CURRENT gives each notification id
            // its own PendingIntent, refreshed rather than duplicated when the same id fires
            // again.
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(
                            context,
                            id,
                            resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists keeps its first importance, so repeat
                // calls on later broadcasts do not change it.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "com.example.notifications",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
            }

            notificationBuilder.setContentIntent(resultPendingIntent);
            // Posting with an id that is already showing replaces that notification instead of
            // adding another.
            notificationManager.notify(id, notificationBuilder.build());
        }
    }
}
