package com.taldatec.wallpaper.texture3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.taldatec.wallpaper.common.SPManager;
import com.taldatec.wallpaper.texture3d.glbase.GLWallpaperService;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the layer images of a 3D wallpaper stacked in layer order (layer1 at the back), each
 * scaled to cover the surface. The in-app preview renders the paths it is given on a
 * GLSurfaceView. A wallpaper engine renders the applied paths stored in SPManager, and reloads
 * them when the "wallpaper" preference changes, so a new wallpaper set from the app shows at
 * once.
 */
public class Wallpaper3DManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String KEY_IMAGE_PATH_APPLIED = "wallpaper_3d_image_path_applied";
    /**
     * Joins the layer paths into the one stored string.
     */
    private static final String PATH_SEPARATOR = "\n";

    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "uniform vec2 uScale;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = vec4(aPosition, 0.0, 1.0);\n"
                    + "    vTexCoord = (aTexCoord - 0.5) * uScale + 0.5;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";

    /**
     * Reports that the layer textures are loaded. Called on the GL thread.
     */
    public interface OnWallpaperLoadListener {
        void onWallpaperLoaded();
    }

    private final Context mContext;
    /**
     * Exactly one of the two is set, by the constructor used.
     */
    private GLSurfaceView mSurfaceView;
    private GLWallpaperService.GLEngine mEngine;
    private SharedPreferences mPreference;
    private volatile OnWallpaperLoadListener mListener;
    private volatile List<String> mPreviewImagePaths;
    private final LayerRenderer mRenderer = new LayerRenderer();

    /**
     * Preview on the fragment's GLSurfaceView. The fragment still pauses and resumes the view
     * with its own lifecycle.
     */
    public Wallpaper3DManager(Fragment fragment, GLSurfaceView surfaceView, OnWallpaperLoadListener listener) {
        mContext = fragment.requireContext().getApplicationContext();
        mSurfaceView = surfaceView;
        mListener = listener;
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(mRenderer);
        // The layers are still images, so a frame is drawn only when something changed.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Renders the applied wallpaper on a live wallpaper engine, preview engines included: the
     * app stores the applied paths before it opens the chooser.
     */
    public Wallpaper3DManager(Context context, GLWallpaperService.GLEngine engine) {
        mContext = context;
        mEngine = engine;
        engine.setEGLContextClientVersion(2);
        engine.setRenderer(mRenderer);
        engine.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        mPreference.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * The absolute paths of the files, in the same order. A null list gives an empty one.
     */
    public static List<String> buildImagePath(List<File> files) {
        List<String> paths = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * Shows these layers in the preview. A null or empty list is ignored.
     */
    public void setPreviewImagePath(List<String> paths) {
        if (paths == null || paths.isEmpty())
            return;

        mPreviewImagePaths = new ArrayList<>(paths);
        notifyWallpaper();
    }

    /**
     * Stores the layers the wallpaper engines render. A null or empty list is ignored, so the
     * previously stored paths stay in use.
     */
    public void setAppliedImagePath(List<String> paths) {
        if (paths == null || paths.isEmpty())
            return;

        SPManager.getInstance(mContext).setString(KEY_IMAGE_PATH_APPLIED, TextUtils.join(PATH_SEPARATOR, paths));
    }

    private List<String> getImagePaths() {
        if (mEngine == null) {
            return mPreviewImagePaths;
        }
        String paths = SPManager.getInstance(mContext).getString(KEY_IMAGE_PATH_APPLIED);
        return TextUtils.isEmpty(paths) ? null : Arrays.asList(paths.split(PATH_SEPARATOR));
    }

    /**
     * Resumes the GL thread and draws a frame.
     */
    public void start() {
        if (mEngine != null) {
            mEngine.onResume();
        } else {
            mSurfaceView.onResume();
        }
        requestRender();
    }

    /**
     * Pauses the GL thread; its EGL context may be released, and the textures are then loaded
     * again on resume.
     */
    public void stop() {
        if (mEngine != null) {
            mEngine.onPause();
        } else {
            mSurfaceView.onPause();
        }
    }

    /**
     * Stops reloading and reporting. The GL thread itself ends with its view or engine.
     */
    public void destroy() {
        mListener = null;
        if (mPreference != null) mPreference.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Loads the layers again from the current paths on the next frame.
     */
    private void notifyWallpaper() {
        mRenderer.mReload = true;
        requestRender();
    }

    private void requestRender() {
        if (mEngine != null) {
            mEngine.requestRender();
        } else {
            mSurfaceView.requestRender();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The app writes the "wallpaper" key after storing the applied paths.
        if ("wallpaper".equals(key)) {
            notifyWallpaper();
        }
    }

    /**
     * One textured full-screen quad per layer, blended over the layers before it.
     */
    private class LayerRenderer implements GLSurfaceView.Renderer {

        /**
         * Triangle strip over the whole surface: x, y, u, v per corner. v runs downwards like
         * bitmap rows.
         */
        private final FloatBuffer mQuad = ByteBuffer.allocateDirect(16 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(new float[]{
                        -1f, -1f, 0f, 1f,
                        1f, -1f, 1f, 1f,
                        -1f, 1f, 0f, 0f,
                        1f, 1f, 1f, 0f});

        private volatile boolean mReload = true;
        private int mProgram;
        private int mPositionHandle;
        private int mTexCoordHandle;
        private int mScaleHandle;
        private int[] mTextureIds = new int[0];
        /**
         * Width / height of each loaded layer image.
         */
        private float[] mAspects = new float[0];
        private int mWidth;
        private int mHeight;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // A new EGL context holds none of the old program or textures.
            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(mProgram);
            mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
            mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
            mScaleHandle = GLES20.glGetUniformLocation(mProgram, "uScale");
            mTextureIds = new int[0];
            mAspects = new float[0];
            mReload = true;
        }

        private int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            mWidth = width;
            mHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            if (mReload) {
                mReload = false;
                loadTextures();
            }
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (mTextureIds.length == 0)
                return;

            GLES20.glUseProgram(mProgram);
            // Bitmaps are uploaded with premultiplied alpha.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            mQuad.position(0);
            GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 16, mQuad);
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            mQuad.position(2);
            GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 16, mQuad);
            GLES20.glEnableVertexAttribArray(mTexCoordHandle);

            float surfaceAspect = mWidth / (float) mHeight;
            for (int i = 0; i < mTextureIds.length; i++) {
                // Centre crop: only the middle part of the image with the surface's aspect shows.
                float aspect = mAspects[i];
                if (aspect > surfaceAspect) {
                    GLES20.glUniform2f(mScaleHandle, surfaceAspect / aspect, 1f);
                } else {
                    GLES20.glUniform2f(mScaleHandle, 1f, aspect / surfaceAspect);
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureIds[i]);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }
        }

        /**
         * Replaces the textures by the current paths' images, in order. A file that can't be
         * decoded is left out. The listener hears of it when at least one layer loaded.
         */
        private void loadTextures() {
            GLES20.glDeleteTextures(mTextureIds.length, mTextureIds, 0);
            List<String> paths = getImagePaths();
            int count = paths == null ? 0 : paths.size();
            int[] ids = new int[count];
            float[] aspects = new float[count];
            int loaded = 0;
            for (int i = 0; i < count; i++) {
                Bitmap bitmap = decode(paths.get(i));
                if (bitmap == null)
                    continue;

                GLES20.glGenTextures(1, ids, loaded);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[loaded]);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                // Clamping lets images of any size be sampled under GLES 2.0.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                aspects[loaded] = bitmap.getWidth() / (float) bitmap.getHeight();
                bitmap.recycle();
                loaded++;
            }
            mTextureIds = Arrays.copyOf(ids, loaded);
            mAspects = Arrays.copyOf(aspects, loaded);

            OnWallpaperLoadListener listener = mListener;
            if (loaded > 0 && listener != null) {
                listener.onWallpaperLoaded();
            }
        }

        /**
         * Decodes at the smallest power-of-two reduction that still covers the surface.
         */
        private Bitmap decode(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= mWidth
                    && options.outHeight / (sampleSize * 2) >= mHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
