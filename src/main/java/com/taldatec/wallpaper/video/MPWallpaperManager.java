/*
 * Plays a muted, looping video as wallpaper through one MediaPlayer. The file path comes from a
 * stored string, and a preview instance reads a different key than the applied one. The owner
 * calls init first, then supplies a surface, then calls resume or pause as visibility changes, and
 * finally calls destroy. Changing the shared preference "wallpaper" reloads the player.
 */
package com.taldatec.wallpaper.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.taldatec.wallpaper.common.SPManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MPWallpaperManager implements SharedPreferences.OnSharedPreferenceChangeListener,
        MediaPlayer.OnPreparedListener {

    private static final String TAG = "MPWallpaperManager";

    private MediaPlayer mPlayer;
    private boolean isPreview;
    private SharedPreferences mPreference;
    private Context context;
    private Surface mSurface;
    /**
     * This is set only in onPrepared and is never cleared, so resume and pause do nothing until
     * the first preparation has succeeded.
     */
    private boolean isPrepared = false;

    public MPWallpaperManager(Context context, boolean preview) {
        isPreview = preview;
        this.context = context;
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        // The listener stays registered until destroy unregisters it.
        mPreference.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * setSurface, setDisplay, resume, pause and notifyWallpaper all return early while mPlayer is
     * null, so this must run before any of them.
     */
    public void init() {
        mPlayer = new MediaPlayer();
        setMediaPlayer();
    }

    /**
     * Sets up a silent looping player on the alarm stream and prepares it synchronously from the
     * stored path. Only an IOException is caught and printed, which leaves the player unprepared;
     * unchecked exceptions propagate to the caller.
     */
    private void setMediaPlayer() {
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mPlayer.setVolume(0, 0);
            mPlayer.setLooping(true);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setDataSource(getMediaPath());
            // This mode scales the video to fill the surface and crops whatever overflows.
            mPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mPlayer.prepare();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty path is ignored, so the stored preview path keeps its earlier value.
     */
    public void setPreviewMediaPath(String mediaPath) {
        if (TextUtils.isEmpty(mediaPath))
            return;

        SPManager.getInstance(context).setString("wallpaper_media_path_preview", mediaPath);
    }

    /**
     * A null or empty path is ignored here too, so the applied path is never blanked.
     */
    public void setAppliedMediaPath(String mediaPath) {
        if (TextUtils.isEmpty(mediaPath))
            return;

        SPManager.getInstance(context).setString("wallpaper_media_path_applied", mediaPath);
    }

    /**
     * Keeping separate keys lets a preview play a candidate video without changing the video of
     * the installed wallpaper.
     */
    private String getMediaPath() {
        if (this.isPreview) {
            return SPManager.getInstance(context).getString("wallpaper_media_path_preview");
        }
        return SPManager.getInstance(context).getString("wallpaper_media_path_applied");
    }

    private FileDescriptor getMediaDescriptor() {
        String path = this.isPreview ? SPManager.getInstance(context).getString("wallpaper_media_path_preview") :
                SPManager.getInstance(context).getString("wallpaper_media_path_applied");
        try {
            File file = new File(path);
            FileInputStream inputStream = new FileInputStream(file);
            return inputStream.getFD();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            try {
                // The surface is remembered so that resume can reattach it after a reset and pause
                // can detach it.
                mSurface = surface;
                mPlayer.setSurface(surface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        if (mPlayer != null) {
            try {
                mPlayer.setDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With a surface remembered, resume rebuilds the player by resetting it, reattaching the
     * surface and preparing again, so playback restarts from the beginning. Without a surface,
     * start continues from the paused position.
     */
    public void resume() {
        if (!isPrepared || mPlayer == null) return;
        try {
            if (mSurface != null) {
                // reset() drops the player's surface, so it is set again after it.
                mPlayer.reset();
                mPlayer.setSurface(mSurface);
                setMediaPlayer();
            } else {
                mPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            // Returning when the player is not playing makes a repeated pause a no-op.
            if (!isPrepared || mPlayer == null || !mPlayer.isPlaying()) return;
            mPlayer.pause();
            if (mSurface != null) {
                // The surface is detached while hidden; resume attaches it again.
                mPlayer.setSurface(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        // The listener is unregistered first, even when no player was ever created.
        if (mPreference != null) mPreference.unregisterOnSharedPreferenceChangeListener(this);
        try {
            if (mPlayer == null)
                return;
            // stop is called only while the player is playing.
            if (mPlayer.isPlaying()) mPlayer.stop();
            mPlayer.setSurface(null);
            mPlayer.setOnPreparedListener(null);
            mPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyWallpaper() {
        if (mPlayer == null)
            return;
        // reset returns the player to its idle state, which setMediaPlayer needs before it can set
        // a new data source.
        mPlayer.reset();
        setMediaPlayer();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Only the "wallpaper" key triggers a reload; changes to any other key are ignored.
        switch (key) {
            case "wallpaper":
                notifyWallpaper();
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        isPrepared = true;
        // The check keeps a repeated prepared callback from restarting a player that is already
        // running.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
}
