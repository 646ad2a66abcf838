/*
 * Sets the system wallpaper from a resource id, a Bitmap or an InputStream by passing it straight
 * to WallpaperManager, and lets its IOException reach the caller.
 */
package com.taldatec.coolpaper.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    /**
     * Each overload fetches the WallpaperManager for the given context on every call, and the
     * class keeps no state.
     */
    public static void setWallpaper(Context context, int resId) throws IOException {
        WallpaperManager wpm = WallpaperManager.getInstance(context);
        wpm.setResource(resId);
    }

    public static void setWallpaper(Context context, Bitmap bit) throws IOException {
        WallpaperManager wpm = WallpaperManager.getInstance(context);
        wpm.setBitmap(bit);
    }

    public static void setWallpaper(Context context, InputStream in) throws IOException {
        WallpaperManager wpm = WallpaperManager.getInstance(context);
        wpm.setStream(in);
    }

}
