// Stand-in for OneSignal's subscription state (not served): subscribed until told otherwise, with
// no user id since nothing registers.
package com.onesignal;

public class OSSubscriptionState {
    boolean subscribed = true;

    public boolean getSubscribed() {
        return subscribed;
    }

    public String getUserId() {
        return null;
    }
}
