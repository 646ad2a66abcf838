/*
 * Supplies the base album activity with the 3D wallpaper parts: the album URL from ConfigUrlUtil,
 * an 80dp height dimension, a title string and a tint text at size 15. It also adds a
 * ThreeDFragment into the given container.
 */
package com.taldatec.coolpaper.activities;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.fragments.ThreeDFragment;
import com.taldatec.coolpaper.utils.ConfigUrlUtil;

/**
 * 3D wallpaper album
 */

public class ThreeDActivity extends BaseAlbumActivity {

    /**
     * No extras are read; parseIntent and initSearchView are left empty.
     */
    @Override
    protected void parseIntent(final Intent intent) {

    }

    @Override
    protected void initTextView(final TextView textView) {
        textView.setText(R.string.three_d_wallpaper_tint);
        // With one argument, setTextSize takes scaled pixels, so 15 follows the user's font scale.
        textView.setTextSize(15);
    }

    @Override
    protected void initSearchView(final ImageView searchView) {

    }

    @Override
    protected String getAlbumUrl() {
        return ConfigUrlUtil.getThreeDPicUrl();
    }

    @Override
    protected void initFragment(final int contentId) {
        final ThreeDFragment fragment = new ThreeDFragment();
        getSupportFragmentManager().beginTransaction()
                .add(contentId, fragment)
                .commit();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.three_d_wallpaper_name);
    }

    @Override
    protected int getAlbumHeightRes() {
        return R.dimen.size_80dp;
    }
}
