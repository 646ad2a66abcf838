package com.taldatec.coolpaper.network;

import android.os.Handler;
import android.os.Looper;

import com.taldatec.coolpaper.presenter.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands on only the parsed body or the cause of a failure, always on the
 * main thread (callers update views):
 * <ul>
 * <li>a 2xx answer with a body goes to onResponse(body); the body's own ret or code is left to
 * the caller (AbsUrlPresenter and BaseUrlPresenter judge it);</li>
 * <li>a 2xx answer without a body is the no-data failure that BasePresenter.isNoData
 * recognizes (isNetError false);</li>
 * <li>a non-2xx answer, an I/O error or an unparsable body is a failure with isNetError true.</li>
 * </ul>
 */
public abstract class CommonCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (!response.isSuccessful()) {
                    onFailure(new Throwable("http " + response.code() + " " + response.message()), true);
                    return;
                }
                T body = response.body();
                if (body == null) {
                    onFailure(new Throwable(BasePresenter.NO_DATA_TINT), false);
                } else {
                    onResponse(body);
                }
            }
        });
    }

    @Override
    public void onFailure(Call<T> call, final Throwable t) {
        onMain(new Runnable() {
            @Override
            public void run() {
                onFailure(t, true);
            }
        });
    }

    /**
     * Retrofit already calls back on the main thread on a phone; on a plain JVM it calls back on
     * its own thread, so the result is posted to the main looper then.
     */
    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public abstract void onResponse(T body);

    public abstract void onFailure(Throwable t, boolean isNetError);
}
