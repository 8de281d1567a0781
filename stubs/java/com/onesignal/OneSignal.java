// Stand-in for the OneSignal push SDK (not served). It keeps the tags and the subscription choice
// it is given; it never registers with a push server, so the user id stays null.
package com.onesignal;

import java.util.HashMap;
import java.util.Map;

public final class OneSignal {
    private static final Map<String, String> tags = new HashMap<>();
    private static final OSPermissionSubscriptionState state = new OSPermissionSubscriptionState();

    private OneSignal() {
    }

    public static synchronized void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static synchronized void deleteTag(String key) {
        tags.remove(key);
    }

    public static synchronized void setSubscription(boolean enable) {
        state.getSubscriptionStatus().subscribed = enable;
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return state;
    }
}
