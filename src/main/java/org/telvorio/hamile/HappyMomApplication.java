/*
 * Keeps a process-wide reference to the running Application and sends screen-view hits to Google
 * Analytics through one lazily built tracker. instance is set in onCreate, so Instance() returns
 * null before the application has been created.
 */
package org.telvorio.hamile;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class HappyMomApplication extends Application {

    private static HappyMomApplication instance;
    private Tracker tracker;

    public static HappyMomApplication Instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Synchronized so that two threads calling at once build only one tracker; every later call
     * returns the cached one.
     */
    private synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_ANALYTICS_TRACKING_ID");
        }
        return tracker;
    }

    public void sendHitsToGoogleAnalytics(Context context, String screenName) {
        Tracker t = getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
