/*
 * Enum singleton that builds one Retrofit instance while INSTANCE is created. That instance shares
 * an OkHttp client with 10-second timeouts and the base-URL interceptor, and it creates
 * implementations of the request interfaces.
 */
package com.taldatec.coolpaper.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum RetrofitManager {
    INSTANCE;
    private static Retrofit sRetrofit;
    private static final String BASE_URL = "http://api.wallpapers.example/";

    RetrofitManager() {
        init();
    }

    private void init(){
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new BaseUrlIntercepter())
                .build();
        sRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(System.getProperty("coolpaper.api", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Returns a Retrofit proxy for the interface; sRetrofit is already set because the constructor
     * runs init.
     */
    public <T> T getRequest(Class<? extends T> t) {
        return sRetrofit.create(t);
    }
}
