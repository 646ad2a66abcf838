package com.taldatec.coolpaper.utils;

import android.util.Log;

/**
 * The app's log calls, each a tag and a message passed on to android.util.Log.
 */
public final class MoboLogger {

    private MoboLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
