package com.taldatec.coolpaper;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.taldatec.coolpaper.manager.SearchManager;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.CommonCallback;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.DownloadBean;
import com.taldatec.coolpaper.network.bean.RecommendedRequest;
import com.taldatec.coolpaper.utils.MoboLogger;
import com.taldatec.coolpaper.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import security.mobo.security.SecurityMgr;

/**
 * The application: keeps itself for getApplication(), gives the screen size in pixels, and sets up
 * the preferences and the search database once per process.
 */
public class MoboApplication extends Application {

    private static final String TAG = "MoboApplication";

    private static MoboApplication sApplication;

    /**
     * True while the home screen exists (CoolActivity sets it in onCreate and clears it in
     * onDestroy), so the splash screen is skipped.
     */
    private static volatile boolean sHadLaunched = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        SharedPreferenceManager.getInstance().init(this);
        SearchManager.get().init(this);
    }

    public static MoboApplication getApplication() {
        return sApplication;
    }

    /**
     * Screen width in pixels, read on every call so it follows the current orientation.
     */
    public int getWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels, read on every call so it follows the current orientation.
     */
    public int getHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * Largest media height of a native ad row in the grids: a third of the screen height, so an
     * ad row never takes more room than about a row and a half of wallpapers.
     */
    public int getNativeMaxHeight() {
        return getHeight() / 3;
    }

    private DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static boolean getHadLaunched() {
        return sHadLaunched;
    }

    public static void setHadLaunched(boolean hadLaunched) {
        sHadLaunched = hadLaunched;
    }

    /**
     * Tells the server that the wallpaper was saved. The answer is only logged.
     */
    public static void requestDownload(Context context, int wallpaperId) {
        // The sign covers every entry put before it, so "sign" must stay the last put.
        Map<String, String> params = new HashMap<>();
        params.put("packageName", Utils.getPackageName(context));
        params.put("versionCode", Utils.getVersionCode(context) + "");
        params.put("id", String.valueOf(wallpaperId));
        params.put("tm", System.currentTimeMillis() + "");
        params.put("sign", SecurityMgr.mdEncryption(context, params));
        RetrofitManager.INSTANCE.getRequest(RecommendedRequest.class)
                .getWallpaperDownload(params)
                .enqueue(new CommonCallback<DownloadBean>() {
                    @Override
                    public void onResponse(DownloadBean body) {
                        MoboLogger.debug(TAG, "download reported: " + wallpaperId);
                    }

                    @Override
                    public void onFailure(Throwable t, boolean isNetError) {
                        MoboLogger.error(TAG, "download report failed: " + wallpaperId + " " + t.getMessage());
                    }
                });
    }
}
