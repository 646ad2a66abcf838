package com.taldatec.coolpaper.tracker;

import com.taldatec.coolpaper.utils.MoboLogger;

/**
 * The app's event counter: each event name is recorded in the log.
 */
public class FirebaseTracker {

    private static final String TAG = "FirebaseTracker";
    private static final FirebaseTracker sOurInstance = new FirebaseTracker();

    public static FirebaseTracker get() {
        return sOurInstance;
    }

    private FirebaseTracker() {
    }

    public void track(String event) {
        MoboLogger.debug(TAG, "track " + event);
    }
}
