/*
 * Live wallpaper service whose GL engine builds a Wallpaper3DManager from the application context
 * and the engine itself, starts or stops it as the wallpaper is shown or hidden, and destroys it
 * before the engine's own teardown. Offset changes only produce a log line, and only outside
 * preview.
 */
package com.taldatec.wallpaper.texture3d;

import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.taldatec.wallpaper.texture3d.glbase.GLWallpaperService;

public class Wallpaper3DService extends GLWallpaperService {

    private static final String TAG = Wallpaper3DService.class.getSimpleName();

    @Override
    public Engine onCreateEngine() {
        return new MyEngine();
    }


    private class MyEngine extends GLEngine {

        private Wallpaper3DManager mWallpaperManager;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The manager is created after super.onCreate so that the engine it receives has
            // finished its own setup; every later callback uses this field.
            mWallpaperManager = new Wallpaper3DManager(getApplicationContext(), this);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onDestroy() {
            // The manager is released first, while the engine it was given is still alive;
            // super.onDestroy then tears the engine down.
            mWallpaperManager.destroy();
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                mWallpaperManager.start();
            } else {
                mWallpaperManager.stop();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Preview instances skip the log, so only the installed wallpaper reports scroll
            // offsets.
            if (!isPreview()) {
                Log.i(TAG, xOffset + ", " + yOffset + ", " + xOffsetStep + ", " + yOffsetStep);
            }
        }
    }

}
