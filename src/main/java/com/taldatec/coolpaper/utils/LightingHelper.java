package com.taldatec.coolpaper.utils;

import android.content.Context;

import com.taldatec.coolpaper.network.bean.VideoItem;

import java.io.File;

/**
 * Storage of the video (live) wallpapers, in the style of ThreeDHelper.
 */
public final class LightingHelper {

    private static final String WALLPAPER_VIDEO = "wallpaper_video";

    private LightingHelper() {
    }

    /**
     * True when the app's external video folder is unavailable, so the storage permissions have to
     * be checked before downloading.
     */
    public static boolean needsStoragePermissionCheck(Context context) {
        File externalFilesDir = context.getExternalFilesDir(WALLPAPER_VIDEO);
        return externalFilesDir == null;
    }

    /**
     * Example: id 7 and preview "http://host/v/a.mp4" give "<base>/wallpaper_video/7.mp4". Null
     * when external storage is unavailable or the preview file name has no dot.
     */
    public static String getLayerFilePath(Context context, VideoItem.DataBeanX.DataBean dataBean) {
        File externalFilesDir = context.getExternalFilesDir(WALLPAPER_VIDEO);
        if (externalFilesDir == null) {
            return null;
        }
        String suffix = FourKFileHelper.getSuffix(dataBean.getPreview());
        if (suffix == null) {
            return null;
        }
        return externalFilesDir.getPath() + File.separator + dataBean.getId() + suffix;
    }

    public static boolean isLayerDownloaded(String path) {
        return FileHelper.isFileExists(path);
    }
}
