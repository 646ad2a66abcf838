/*
 * Counts wallpaper sets in preferences to decide when to show the rating prompt. Both methods do
 * nothing while the rate-us gray switch is off; it is on by default. The counter rises with each
 * set. When isShowTimes first sees it equal to 2, it bumps the counter past that value, so it
 * returns true only once.
 */
package com.taldatec.coolpaper.manager;

import android.content.Context;

import com.taldatec.coolpaper.interfaces.GrayKey;
import com.taldatec.coolpaper.interfaces.SPKey;

/**
 * Description：五星评价的显示控制，默认开启，
 *      可通过后台灰度开关关闭{@link GraySwitch#isSwitchOn(String, boolean)}
 */

public final class FiveStartController {
    private static final boolean DEF_GRAY = true;
    //设置壁纸次数达到此值时显示五星评价
    private static final int SHOW_TIMES = 2;

    private FiveStartController() {}

    /**
     * 添加设置壁纸次数
     */
    public static void addWallpaperSetTimes(Context context){
        if (!GraySwitch.getInstance().isSwitchOn(GrayKey.GRAY_RATE_US_SHOW_CONTROL,
                DEF_GRAY)){
            return;
        }
        int times = SharedPreferenceManager.getInstance().init(context)
                .getInt(SPKey.SP_SET_WALLPAPER_TIMES, 0);
        // Counting stops once past 2, so the stored value never exceeds 3.
        if (times > SHOW_TIMES){
            return ;
        }
        SharedPreferenceManager.getInstance().putInt(SPKey.SP_SET_WALLPAPER_TIMES,times+1);
    }

    public static boolean isShowTimes(Context context){
        if (!GraySwitch.getInstance().isSwitchOn(GrayKey.GRAY_RATE_US_SHOW_CONTROL,
                DEF_GRAY)){
            return false;
        }
        int times = SharedPreferenceManager.getInstance().init(context)
                .getInt(SPKey.SP_SET_WALLPAPER_TIMES, 0);
        boolean isShow = times == SHOW_TIMES;
        if (isShow){
            SharedPreferenceManager.getInstance().putInt(SPKey.SP_SET_WALLPAPER_TIMES,
                    times+1);
        }
        return isShow;
    }
}
