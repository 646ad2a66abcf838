/*
 * Caches the last successfully loaded recommendation data as JSON in preferences, together with
 * the time it was saved, so callers can reuse it until it is more than a day old.
 */
package com.taldatec.coolpaper.helper;

import com.google.gson.Gson;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.bean.FourKBean;

public final class DayRecommendHelper {
    private DayRecommendHelper() {
    }

    private static final String RECOMMEND_DATA_SUCCESS_DATA = "recommend_data_success_data";
    private static final String RECOMMEND_DATA_SUCCESS_TIME = "recommend_data_success_time";
    private static final long ONE_DAY = 24*60*60*1000 ;
    /**
     * True when more than 24 hours (86,400,000 ms) have passed since the last recordSuccess, and
     * always true when none was recorded, since the stored time then defaults to 0.
     */
    public static boolean isNeedLoadNew(){
        long timeCurrent = System.currentTimeMillis();
        long timeLast = SharedPreferenceManager.getInstance().getLong(RECOMMEND_DATA_SUCCESS_TIME, 0);
        return (timeCurrent - timeLast) > ONE_DAY ;
    }

    public static FourKBean getLocalRecommendData(){
        String json = SharedPreferenceManager.getInstance().getString(RECOMMEND_DATA_SUCCESS_DATA,"") ;
        return new Gson().fromJson(json ,FourKBean.class) ;
    }

    public static void recordSuccess(FourKBean fourKBean){
        // A null result is ignored so an earlier cache survives; the time is written before the
        // data.
        if(fourKBean == null ){
            return ;
        }
        SharedPreferenceManager.getInstance().putLong(RECOMMEND_DATA_SUCCESS_TIME, System.currentTimeMillis());
        String json = new Gson().toJson(fourKBean);
        SharedPreferenceManager.getInstance().putString(RECOMMEND_DATA_SUCCESS_DATA, json);
    }
}
