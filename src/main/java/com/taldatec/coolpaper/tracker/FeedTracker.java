package com.taldatec.coolpaper.tracker;

import android.content.Context;

import com.taldatec.coolpaper.utils.MoboLogger;

/**
 * The app's user-activity events (daily activity, rewards): each is recorded in the log with the
 * app's package.
 */
public class FeedTracker {

    private static final String TAG = "FeedTracker";
    private static final FeedTracker sOurInstance = new FeedTracker();

    public static FeedTracker get() {
        return sOurInstance;
    }

    private FeedTracker() {
    }

    public void track(Context context, String event) {
        MoboLogger.debug(TAG, "track " + event + " from " + context.getPackageName());
    }
}
