/*
 * Retrofit service for one theme's wallpapers, parsed into FourKBean using the caller's query map.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TagRequest {
    @GET("/client/v3/wallpaper_4k_new/best_theme_wallpapers.json")
    Call<FourKBean> getTag(@QueryMap Map<String, String> params);
}
