/*
 * Builds per-layer image paths under FileHelper's 3D directory and checks whether every file in a
 * list of such paths exists on disk.
 */
package com.taldatec.coolpaper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;

import java.io.File;
import java.util.List;

public final class ThreeDFileHelper {

    public static final String LAYER_FOLDER_PREFIX = "layer";

    private ThreeDFileHelper() {
    }


    public static String getLayerFilePath(Context context, int wallpaperId, int layer, String imageSuffix) {
        String basePath = FileHelper.getThreeDPath(context);
        if (TextUtils.isEmpty(basePath)) {
            return null;
        }
        // For example, base "/t", layer 2, id 7 and suffix ".png" give "/t/layer2/7.png".
        return basePath + File.separator + LAYER_FOLDER_PREFIX + layer + File.separator + wallpaperId + imageSuffix;
    }

    public static boolean isLayerDownloaded(List<String> paths) {
        // An empty or null list counts as not downloaded, so an empty check never yields true.
        if (CollectionUtils.isEmpty(paths)) {
            return false;
        }

        for (String path : paths) {
            if (!FileHelper.isFileExists(path)) {
                return false;
            }
        }
        return true;
    }
}
