package com.taldatec.wallpaper.image4k;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import java.io.IOException;

/**
 * Sets a stored image as the system wallpaper at the resolution of the screen.
 */
public final class WallpaperResolutionManager {

    private WallpaperResolutionManager() {
    }

    /**
     * Decodes the image file, scales it to cover the display and crops the overflow evenly from
     * both sides, then hands it to WallpaperManager. Runs on the calling thread; an undecodable
     * file or a refused wallpaper reaches the caller as IOException.
     */
    public static void setAppliedImagePath(String path, Activity activity) throws IOException {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Bounds first, so a 4K file is decoded only as large as the screen needs.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            throw new IOException("Cannot decode " + path);
        }

        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f,
                (height - source.getHeight() * scale) / 2f);
        Bitmap wallpaper = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(wallpaper).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        source.recycle();

        WallpaperManager.getInstance(activity).setBitmap(wallpaper);
    }
}
