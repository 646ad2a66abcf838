/*
 * Retrofit service for the senior wallpaper list, read into FourKBean using caller-supplied query
 * parameters.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AdvancedRequest {

    @GET("/client/v3/wallpaper_4k_new/seniorWallpaper.json")
    Call<FourKBean> getAdvanced(@QueryMap Map<String, String> params);
}
