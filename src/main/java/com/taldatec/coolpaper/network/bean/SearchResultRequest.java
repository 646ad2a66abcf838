/*
 * Retrofit search endpoint; its relative path resolves under the base URL's path, and replies map
 * to SearchResultBean.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 搜索接口
 **/
public interface SearchResultRequest {
    @GET("client/v3/wallpaper_4k_new/search_wallpapers.json")
    Call<SearchResultBean> getResult(@QueryMap Map<String, String> params);
}
