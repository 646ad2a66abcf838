/*
 * Retrofit service for the main wallpaper list, read into FourKBean from caller-supplied query
 * parameters.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface FourKRequest {

    @GET("/client/v3/wallpaper_4k_new/wallpaperList.json")
    Call<FourKBean> get(@QueryMap Map<String, String> params);
}
