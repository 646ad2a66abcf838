/*
 * Keeps a process-wide one-hour countdown in seconds that restarts at a full hour each time it
 * runs out and marks that rollover with a changed flag. start restores the remaining time from
 * preferences and then ticks once a second on the main thread, notifying every registered listener
 * on each tick until stop ends the loop. recordTimes saves the remaining seconds with the current
 * time so the next start can subtract the time spent away. Callers read the countdown as text or
 * as a percentage.
 */
package com.taldatec.coolpaper.helper;

import android.content.Context;
import android.os.Handler;

import com.taldatec.coolpaper.manager.SharedPreferenceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 时间切换之后的工具类
 */
public class DayChangeHelper {
    private DayChangeHelper() {

    }

    private static final String TIME_FORMAT = "00:%02d:%02d";

    /**
     * Seconds left in the current hour; restoring and ticking both keep it between 1 and 3600.
     */
    private static volatile int sCurTime = 60 * 60 ;
    private static final int ONE_HOUR = 60 * 60 ;
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int ONE_SECOND_MILLIS = 1000 ;

    private static final String HOUR_WALLPAPER_START_TIME = "HOUR_WALLPAPER_START_TIME";
    private static final String HOUR_WALLPAPER_CUR_TIME = "hour_wallpaper_cur_time";
    private static Handler mHandler ;
    public static final int HOUR_ADAPTER_KEY = 0 ;
    public static final int HOUR_WALLPAPER_KEY = 1 ;
    private static HashMap<Integer, OnTimeListener> sMaps;

    public static String getTimeString() {
         // Minutes and seconds of the remaining time, e.g. 125 seconds gives 00:02:05; a full hour
         // shows as 00:60:00.
         return String.format(TIME_FORMAT, sCurTime / SECONDS_PER_MINUTE , sCurTime % SECONDS_PER_MINUTE );
    }

    public static int getProgress() {
        // Elapsed share of the hour as an integer percentage, e.g. 1800 seconds left gives 100 -
        // 50 = 50, and a full hour gives 0.
        return 100 - sCurTime * 100 / ONE_HOUR ;
    }

     private static void initHour(Context context) {
         // -1 means recordTimes has never run, so the countdown starts at a full hour.
         long recordedAt = SharedPreferenceManager.getInstance().init(context).getLong(HOUR_WALLPAPER_START_TIME, -1);
         if (recordedAt == -1) {
             //还没有记录开始时间
             sCurTime = ONE_HOUR ;
         } else {
             int passedSeconds = (int) ((System.currentTimeMillis() - recordedAt) / ONE_SECOND_MILLIS);
             int savedSeconds = SharedPreferenceManager.getInstance().getInt(HOUR_WALLPAPER_CUR_TIME, 0);
             // The countdown ran out meanwhile when the time passed is at least the time left.
             if(passedSeconds >= savedSeconds){
                 isChanged = true ;
             }
             // The remainder keeps only the part of the current hour: 600 saved and 700 passed
             // gives -100, which the next step turns into 3500, while 600 saved and 600 passed
             // gives 0, which becomes a full hour.
             sCurTime = (savedSeconds - passedSeconds) % ONE_HOUR ;
             if (sCurTime <= 0 ) {
                 sCurTime = ONE_HOUR + sCurTime ;
             }
         }
     }

     /**
      * Saves the remaining seconds together with the wall-clock time of this call, which initHour
      * uses to work out the time spent away.
      */
     public static void recordTimes() {
         SharedPreferenceManager.getInstance().putInt(HOUR_WALLPAPER_CUR_TIME, sCurTime);
         SharedPreferenceManager.getInstance().putLong(HOUR_WALLPAPER_START_TIME, System.currentTimeMillis());
     }

    /**
     * 是否已经开启成功了
     */
    private static volatile boolean isStarted;

    /**
     * A second call while running returns at once; the Handler is created once on the main looper
     * of the first context given, so every tick and listener call runs on the main thread.
     */
    public static void start(final Context context) {
        if (isStarted) {
            return;
        }
        if (mHandler == null ) {
            mHandler = new Handler(context.getMainLooper());
        }
            isStarted = true ;
            initHour(context);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // At 1 the value jumps to 3601 so the decrement below lands on a full hour and
                    // the rollover is flagged; the countdown never shows 0.
                    if (sCurTime == 1) {
                        sCurTime = ONE_HOUR + 1;
                        isChanged = true ;
                    }
                    sCurTime--;
                    handleChange();
                    // stop() removes the queued post, so no tick of a stopped loop runs again.
                    if (isStarted) {
                        mHandler.postDelayed(this, ONE_SECOND_MILLIS);
                    }
                }
            }, ONE_SECOND_MILLIS);
    }

    //是否已经改变了
    private static volatile boolean isChanged;

    /**
     * Set by a rollover either while ticking or during the time away, and stays set until
     * resetChangedStatus.
     */
    public static boolean isChanged() {
        return isChanged;
    }

    public static void resetChangedStatus() {
        isChanged = false;
    }


    /**
     * 处理进度变化
     */

    private static synchronized void handleChange() {
        // Called from every tick; synchronized with register and unRegister so the map is not
        // changed by them while it is being iterated.
        if (sMaps == null) {
            return;
        }
        if (sMaps.isEmpty()) {
            return ;
        }
        Set<Map.Entry<Integer, OnTimeListener>> entries = sMaps.entrySet();
        Iterator<Map.Entry<Integer, OnTimeListener>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            OnTimeListener value = iterator.next().getValue();
            value.onChange();
        }
    }

    public interface OnTimeListener {
        void onChange();
    }

    /**
     * One listener per key: registering again under the same key replaces the earlier listener,
     * and a null listener is ignored.
     */
    public static synchronized void register(int key, OnTimeListener listener){
        if (sMaps == null) {
            sMaps = new HashMap<>(3);
        }
        if(listener != null){
            sMaps.put(key, listener);
        }
    }

    public static synchronized void unRegister(int key){
        sMaps.remove(key);
    }

    public static void stop() {
        isStarted = false;
        // The pending tick goes too, so a start() within the second runs the only loop.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }
}
