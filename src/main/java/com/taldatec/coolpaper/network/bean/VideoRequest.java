/*
 * Retrofit service for the v2 video wallpaper list, parsed directly into a VideoItem.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface VideoRequest {
    @GET("client/v2/wallpaper_video/wallpaperList.json")
    Call<VideoItem> getVideoWallpaper(@QueryMap Map<String, String> map);
}
