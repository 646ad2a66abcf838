package com.taldatec.coolpaper.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class FileHelper {

    private static final String WALLPAPER_3D = "wallpaper_3d";

    private FileHelper() {
    }

    /**
     * The app's external folder for 3D layers. Null when external storage is unavailable.
     */
    public static String getThreeDPath(Context context) {
        File externalFilesDir = context.getExternalFilesDir(WALLPAPER_3D);
        if (externalFilesDir == null) {
            return null;
        }
        return externalFilesDir.getPath();
    }

    /**
     * True only for an existing regular file; an empty path gives false.
     */
    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }
}
