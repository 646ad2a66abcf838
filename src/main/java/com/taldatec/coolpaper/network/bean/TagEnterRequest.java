/*
 * Retrofit service for the theme list, parsed into TagWallpaperBean with caller-supplied query
 * parameters.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TagEnterRequest {
    @GET("/client/v3/wallpaper_4k_new/best_themes.json")
    Call<TagWallpaperBean> getTag(@QueryMap Map<String, String> params);
}
