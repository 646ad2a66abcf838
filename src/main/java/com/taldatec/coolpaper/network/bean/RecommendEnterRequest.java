/*
 * Retrofit service for the daily recommended wallpapers, read into FourKBean using the caller's
 * query map.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RecommendEnterRequest {
    @GET("/client/v3/wallpaper_4k_new/wallpaperDayRecommand.json")
    Call<FourKBean> getRecommend(@QueryMap Map<String, String> params);
}
