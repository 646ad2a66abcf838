/*
 * Copies a downloaded wallpaper file into the shared DCIM/Camera folder, registers it with the
 * gallery and records the download. A missing source file or one that is not a regular file only
 * shows a toast. Any failure after those checks is caught and printed, so the caller never sees an
 * error.
 */
package com.taldatec.coolpaper.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.taldatec.coolpaper.MoboApplication;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.bean.Wallpaper4kItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class WallpaperDownloadUtil {

    public static void saveImageToGallery(Context context, int wallpaperType, int wallpaperId, String path) {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showToast(context, R.string.preview_4k_resource_file_download_failed);
            return;
        }
        if (!file.isFile()) {
            ToastUtils.showToast(context, R.string.preview_4k_resource_file_format_error);
            return;
        }
        try {
            String destDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM/Camera/";
            File destDirFile = new File(destDir);
            if (!destDirFile.exists()) {
                // mkdir creates only the Camera folder itself, not any missing parent folders.
                destDirFile.mkdir();
            }

            // Both streams close when the block ends. The copy keeps the source file name, so a
            // file with that name in the folder is overwritten.
            try (FileInputStream is = new FileInputStream(path);
                 FileOutputStream os = new FileOutputStream(destDir + file.getName())) {
                byte[] buffer = new byte[1024];
                int count;
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                }
                os.flush();
            }

            // MediaStore is given the source file's path, while the scan broadcast points at the
            // destination folder.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(destDir));
            intent.setData(uri);
            context.sendBroadcast(intent);

            // The download is recorded and requested only if the copy and the media steps raised
            // nothing.
            SharedPreferenceManager.getInstance().addDownloadBean(new Wallpaper4kItem(wallpaperId, path, wallpaperType));
            MoboApplication.requestDownload(context, wallpaperId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
