/*
 * Video wallpaper service whose engine delegates playback to an MPWallpaperManager. The engine
 * creates and initialises the manager with its preview flag, hands it the new surface on each
 * surface change, resumes or pauses it on visibility changes, and destroys it before the engine's
 * own teardown.
 */
package com.taldatec.wallpaper.video;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class MPWallpaperService extends WallpaperService {

    private static final String TAG = "MPWallpaperService";

    @Override
    public Engine onCreateEngine() {
        return new MyEngine();
    }

    private class MyEngine extends Engine {

        private MPWallpaperManager mWallpaperManager;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The preview flag decides which stored path, preview or applied, the manager plays.
            mWallpaperManager = new MPWallpaperManager(getApplicationContext(), this.isPreview());
            mWallpaperManager.init();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Each surface change passes the holder's current surface, so the manager always draws
            // to the latest one.
            mWallpaperManager.setSurface(holder.getSurface());
        }

        @Override
        public void onDestroy() {
            mWallpaperManager.destroy();
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                mWallpaperManager.resume();
            } else {
                mWallpaperManager.pause();
            }
        }
    }

}
