/*
 * Retrofit endpoint that fetches an absolute URL and streams the body instead of buffering it
 * whole.
 */
package com.taldatec.coolpaper.network.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

}
