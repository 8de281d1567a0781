package org.telvorio.hamile.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.telvorio.hamile.activities.MainActivity;

/**
 * Started by NotificationService on every delivery. The daily alarm is one-shot, so this arms the
 * next one, then stops.
 */
public class BackgroundIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MainActivity.setNotifications(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
