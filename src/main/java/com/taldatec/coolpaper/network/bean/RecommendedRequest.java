/*
 * Retrofit service with two endpoints on the same path prefix. Both take the caller's query map;
 * one answers with FourKBean and the other with DownloadBean.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RecommendedRequest {

    //获取多张推荐
    @GET("/client/v3/wallpaper_4k_new/wallpaperLikeRecommand.json")
    Call<FourKBean> get(@QueryMap Map<String, String> params);
    //获取下载链接
    @GET("/client/v3/wallpaper_4k_new/wallpaperDownload.json")
    Call<DownloadBean> getWallpaperDownload(@QueryMap Map<String, String> params);
}
