package com.taldatec.coolpaper.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class FourKFileHelper {

    private static final String WALLPAPER_4K = "4k";

    private FourKFileHelper() {
    }

    /**
     * Same rule as ThreeDHelper: true when the app's external folder of that type is unavailable,
     * so the storage permissions have to be checked before downloading.
     */
    public static boolean needsStoragePermissionCheck(Context context, String type) {
        File externalFilesDir = context.getExternalFilesDir(type);
        return externalFilesDir == null;
    }

    /**
     * Example: id 15 and url "http://host/a/b.jpg" give "<base>/4k/15.jpg". The suffix runs from
     * the last dot of the url's file name. Null when external storage is unavailable or the file
     * name has no dot.
     */
    public static String getLayerFilePath(Context context, int wallpaperId, String wallpaperUrl) {
        File externalFilesDir = context.getExternalFilesDir(WALLPAPER_4K);
        if (externalFilesDir == null) {
            return null;
        }
        String suffix = getSuffix(wallpaperUrl);
        if (suffix == null) {
            return null;
        }
        return externalFilesDir.getPath() + File.separator + wallpaperId + suffix;
    }

    /**
     * ".jpg" for "http://host/a/b.jpg"; null when the last path part has no dot.
     */
    static String getSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (!name.contains(".")) {
            return null;
        }
        return name.substring(name.lastIndexOf("."));
    }

    public static boolean isLayerDownloaded(String path) {
        return FileHelper.isFileExists(path);
    }
}
