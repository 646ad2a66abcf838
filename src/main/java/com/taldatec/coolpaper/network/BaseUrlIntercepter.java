/*
 * Rewrites the scheme, host and port of an outgoing OkHttp request when its url_type header names
 * a type found in the static type table. The two static arrays are parallel: the first matching
 * type selects the URL at the same index. Requests without the header, or with no usable match, go
 * on unchanged.
 */
package com.taldatec.coolpaper.network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseUrlIntercepter implements Interceptor {

    /**
     * Header whose first value chooses the URL type; it is removed from the copy that is sent when
     * a type matches.
     */
    public static String HEADER_KEY = "url_type";

    private static String[] sUrls = new String[]{};
    private static String[] sTypes = new String[]{};

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Unequal lengths would break the index pairing, so routing is skipped and the request
        // passes as is.
        if (sTypes == null || sUrls == null || sTypes.length != sUrls.length) {
            return chain.proceed(request);
        }
        HttpUrl oldUrl = request.url();

        Request.Builder builder = request.newBuilder();
        List<String> headers = request.headers(HEADER_KEY);
        if (headers != null && headers.size() > 0) {
            builder.removeHeader(HEADER_KEY);

            String type = headers.get(0);
            HttpUrl httpUrl = null;
            int count = sTypes == null ? 0 : sTypes.length;
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(type, sTypes[i])) {
                    String urlStr = sUrls[i];
                    httpUrl = HttpUrl.parse(urlStr);
                    break;
                }
            }

            if (httpUrl != null)
                return chain.proceed(builder.url(oldUrl.newBuilder()
                        .scheme(httpUrl.scheme())
                        .host(httpUrl.host())
                        .port(httpUrl.port()).build())
                        .build());
        }
        return chain.proceed(request);
    }
}
