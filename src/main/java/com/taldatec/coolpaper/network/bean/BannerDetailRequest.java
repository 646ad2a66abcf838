/*
 * Retrofit service for a thematic's wallpapers; its path is relative, so it resolves under the
 * base URL's path.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface BannerDetailRequest {
    @GET("client/v3/wallpaper_4k_new/best_thematics_wallpapers.json")
    Call<FourKBean> get(@QueryMap Map<String, String> params);
}
