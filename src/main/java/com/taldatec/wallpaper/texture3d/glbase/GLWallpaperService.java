package com.taldatec.wallpaper.texture3d.glbase;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper service whose engines draw with OpenGL ES. Each GLEngine drives the GL thread of a
 * GLSurfaceView that is never laid out: the view renders into the engine's own surface.
 */
public abstract class GLWallpaperService extends WallpaperService {

    /**
     * Offers the GLSurfaceView calls (renderer, render mode, pause and resume) on a wallpaper
     * engine. The GL view exists from onCreate until onDestroy.
     */
    public class GLEngine extends Engine {

        private EngineGLSurfaceView mGLSurfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            mGLSurfaceView = new EngineGLSurfaceView(GLWallpaperService.this);
            // The view registers itself on the holder it renders to; the engine forwards the
            // surface calls below instead, so each reaches the GL thread once.
            getSurfaceHolder().removeCallback(mGLSurfaceView);
        }

        /**
         * Pauses the GL thread while hidden. Subclasses that override this without calling super
         * take over pausing and resuming.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                onResume();
            } else {
                onPause();
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            mGLSurfaceView.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            mGLSurfaceView.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            mGLSurfaceView.surfaceDestroyed(holder);
            super.onSurfaceDestroyed(holder);
        }

        /**
         * Ends the GL thread before the engine goes.
         */
        @Override
        public void onDestroy() {
            mGLSurfaceView.onDestroy();
            super.onDestroy();
        }

        /**
         * As on GLSurfaceView: the client version is set before setRenderer, the render mode
         * and the calls below after it.
         */
        public void setEGLContextClientVersion(int version) {
            mGLSurfaceView.setEGLContextClientVersion(version);
        }

        public void setRenderer(GLSurfaceView.Renderer renderer) {
            mGLSurfaceView.setRenderer(renderer);
        }

        public void setRenderMode(int renderMode) {
            mGLSurfaceView.setRenderMode(renderMode);
        }

        public void requestRender() {
            mGLSurfaceView.requestRender();
        }

        public void onResume() {
            mGLSurfaceView.onResume();
        }

        public void onPause() {
            mGLSurfaceView.onPause();
        }

        /**
         * A GLSurfaceView whose holder is the engine's, so its GL thread draws on the wallpaper.
         */
        private class EngineGLSurfaceView extends GLSurfaceView {

            EngineGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /**
             * The view is never attached to a window, so detaching is called directly: it asks
             * the GL thread to exit and waits for it.
             */
            void onDestroy() {
                super.onDetachedFromWindow();
            }
        }
    }
}
