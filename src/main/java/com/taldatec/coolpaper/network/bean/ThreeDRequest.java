/*
 * Retrofit service for the wallpaper_4d list, whose reply maps straight into ThreeDItem.DataBeanX
 * rather than a list bean.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ThreeDRequest {

    /**
     * 获取 3D 壁纸，
     */
    @GET("client/v3/wallpaper_4d/wallpaperList.json")
    Call<ThreeDItem.DataBeanX> get4DWallpaper(@QueryMap Map<String, String> map);
}
