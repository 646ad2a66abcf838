/*
 * Retrofit service for the banner thematic list, parsed into BannerBean; the leading slash makes
 * its path host-absolute.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface BannerRequest {

    @GET("/client/v3/wallpaper_4k_new/best_thematics.json")
    Call<BannerBean> get(@QueryMap Map<String, String> params);
}
