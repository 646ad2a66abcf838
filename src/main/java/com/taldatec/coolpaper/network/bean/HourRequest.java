/*
 * Retrofit service for the hourly recommended wallpapers, read into FourKBean using the caller's
 * query map.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HourRequest {

    @GET("/client/v3/wallpaper_4k_new/wallpaperHourRecommand.json")
    Call<FourKBean> getHour(@QueryMap Map<String, String> params);
}
