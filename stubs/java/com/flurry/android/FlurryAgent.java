// Stand-in for Flurry's analytics agent, whose served versions lack onStartSession(Context, String).
// It keeps the session state and the logged events in memory; nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
    private static final List<String> events = new ArrayList<>();
    private static int openSessions;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        openSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) openSessions--;
    }

    public static synchronized void logEvent(String eventId) {
        events.add(eventId);
    }
}
