package com.taldatec.wallpaper.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String settings of the wallpaper engines, kept in the default preferences so the app (which
 * writes the applied wallpaper paths) and the wallpaper services (which read them) share them.
 */
public class SPManager {

    private static SPManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPreference;

    private SPManager(Context context) {
        mContext = context;
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * One instance per application context; a new application (a new process or test) gets a
     * new one.
     */
    public static synchronized SPManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new SPManager(appContext);
        }
        return sInstance;
    }

    /**
     * @return the stored value, or "" when the key was never set
     */
    public String getString(String key) {
        return mPreference.getString(key, "");
    }

    /**
     * apply() updates the in-memory value at once, so a following getString sees it.
     */
    public void setString(String key, String value) {
        mPreference.edit().putString(key, value).apply();
    }
}
