/*
 * Maps a 3D wallpaper entry to three layer image files in the app's external "wallpaper_3d"
 * directory, then checks, lists or deletes those files. getLayerFilePath takes each path's
 * extension from the server image name, and getLayerFiles, isLayerDownloaded and deleteFiles all
 * start from that array. If the external directory is null, which needsStoragePermissionCheck also
 * tests, every lookup returns null and no file is touched.
 */
package com.taldatec.coolpaper.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taldatec.coolpaper.network.bean.ThreeDItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThreeDHelper {

    private static final String TAG = "ThreeDHelper";
    private static final String WALLPAPER_3D = "wallpaper_3d";

    public static boolean needsStoragePermissionCheck(Context context) {
        File externalFilesDir = context.getExternalFilesDir(WALLPAPER_3D);
        return externalFilesDir == null;
    }

    /**
     * @return 3 paths in layer order; an entry is null when its layer has no usable suffix
     */
    public static String[] getLayerFilePath(Context context, ThreeDItem.DataBeanX.DataBean dataBean) {
        File externalFilesDir = context.getExternalFilesDir(WALLPAPER_3D);
        if (externalFilesDir == null) {
            return null;
        }
        ThreeDItem.DataBeanX.DataBean.PicturesBean picturesBean = dataBean.getPictures();
        if (picturesBean == null) {
            return null;
        }
        String basePath = externalFilesDir.getPath();
        String layer1Path = buildLayerPath(dataBean.getId(), picturesBean.getLayer1(), basePath, "layer1");
        String layer2Path = buildLayerPath(dataBean.getId(), picturesBean.getLayer2(), basePath, "layer2");
        String layer3Path = buildLayerPath(dataBean.getId(), picturesBean.getLayer3(), basePath, "layer3");
        return new String[]{layer1Path, layer2Path, layer3Path};
    }

    private static String buildLayerPath(int id, String imagePathFromServer, String basePath, String targetFolderName) {
        // A name without a dot has no extension to keep, so that layer gets a null path and
        // callers skip it.
        if (TextUtils.isEmpty(imagePathFromServer) || !imagePathFromServer.contains(".")) {
            return null;
        }
        // The suffix keeps the dot: id 42, server name "x/pic.jpg" and base "/b" give
        // "/b/42/layer1/wallpaper.jpg".
        String suffix = imagePathFromServer.substring(imagePathFromServer.lastIndexOf("."));
        return basePath + File.separator + id + File.separator
                + targetFolderName + "/wallpaper" + suffix;
    }

    public static boolean isLayerDownloaded(Context context, ThreeDItem.DataBeanX.DataBean dataBean) {
        List<File> threeDImageFiles = getLayerFiles(context, dataBean);
        // Null means fewer than three layer files exist; the loop only logs the paths it found.
        if (threeDImageFiles == null) {
            return false;
        }
        for (File file : threeDImageFiles) {
            Log.d(TAG, "isLayerDownloaded file path " + file.getAbsolutePath());
        }
        return true;
    }

    public static List<File> getLayerFiles(Context context, ThreeDItem.DataBeanX.DataBean dataBean) {
        String[] paths = getLayerFilePath(context, dataBean);
        if (paths == null || paths.length != 3) {
            return null;
        }
        List<File> fileList = new ArrayList<>();
        for (String path : paths) {
            if (path == null) {
                continue;
            }
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                fileList.add(new File(path));
            }
        }
        // The array holds at most three paths, so only a complete set passes: with two existing
        // files the size is 2 and the result is null.
        if (fileList.size() <= 2) {
            return null;
        }
        return fileList;
    }

    public static void deleteFiles(Context context, ThreeDItem.DataBeanX.DataBean dataBean) {
        String[] paths = getLayerFilePath(context, dataBean);
        if (paths == null) {
            return;
        }
        // Layers without a path and files that do not exist are skipped, and the result of delete
        // is ignored.
        for (String path : paths) {
            if (path == null) {
                continue;
            }
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

}
