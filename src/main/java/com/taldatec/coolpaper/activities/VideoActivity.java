/*
 * Configures the shared album screen of BaseAlbumActivity for video wallpapers. It supplies the
 * title and tint text, the album URL from ConfigUrlUtil and a fixed album height, and adds a
 * VideoFragment into the container id the base class passes; search view setup and intent parsing
 * do nothing.
 */
package com.taldatec.coolpaper.activities;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.fragments.VideoFragment;
import com.taldatec.coolpaper.utils.ConfigUrlUtil;

public class VideoActivity extends BaseAlbumActivity {
    @Override
    protected void initTextView(TextView textView) {
        textView.setText(R.string.video_wallpaper_tint);
        // The size is in scale-independent pixels, the unit this setTextSize overload uses.
        textView.setTextSize(15);
    }

    @Override
    protected String getAlbumUrl() {
        return ConfigUrlUtil.getVideoPicUrl();
    }

    @Override
    protected void initSearchView(ImageView searchView) {

    }

    @Override
    protected void parseIntent(Intent intent) {

    }

    @Override
    protected void initFragment(int id) {
        VideoFragment fragment = new VideoFragment();
        getSupportFragmentManager().beginTransaction()
                .add(id,fragment).commit();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.video_wallpaper_name);
    }

    @Override
    protected int getAlbumHeightRes() {
        return R.dimen.size_80dp;
    }
}
