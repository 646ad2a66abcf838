/*
 * Preference keys; FiveStartController reads and updates the wallpaper-set counter.
 */
package com.taldatec.coolpaper.interfaces;

/**
 * Description：sharedPreference的key值集合
 */

public interface SPKey {

    String SP_SET_WALLPAPER_TIMES = "set_wallpaper_times";
}
