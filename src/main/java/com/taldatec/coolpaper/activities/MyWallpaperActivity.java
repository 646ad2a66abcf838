/*
 * Lists the wallpapers from SharedPreferenceManager's download list in a StaticPicAdapter, titles
 * the page with the my_wallaper string and opens the 4K preview for a tapped item.
 */
package com.taldatec.coolpaper.activities;

import android.os.Bundle;
import android.view.View;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.StaticPicAdapter;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.bean.Wallpaper4kItem;
import com.taldatec.coolpaper.tracker.FirebaseTracker;

import java.util.List;

/**
 * My Wallpaper
 */

public class MyWallpaperActivity
        extends BaseStaticPictureActivity<Wallpaper4kItem, StaticPicAdapter.StaticHolder> {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseTracker.get()
                .track("set_page_mywallpaper_click");
    }

    @Override
    protected void initAdapter() {
        mAdapter = new StaticPicAdapter(this);
        final List<Wallpaper4kItem> beans =
                SharedPreferenceManager.getInstance()
                        .getDownloadBean();
        // With items, onDataChange(false) is called and the list and click listener are set. An
        // empty or null list gets onDataChange(true) and no listener.
        if (beans != null && !beans.isEmpty()) {
            onDataChange(false);
            mAdapter.update(beans, false);
            mAdapter.setListener(new UrlAdapter.UrlClickListener<Wallpaper4kItem>() {
                @Override
                public void onClick(final View view, final Wallpaper4kItem item) {
                    // Request code -1 asks for no result, and the item's preview URL is passed as
                    // the wallpaper URL.
                    FourKPreViewActivity.startForResult(MyWallpaperActivity.this, -1,
                            item.getDiamond(),
                            item.getId(), item.getPreview());
                }
            });
            return;
        }
        onDataChange(true);
    }

    @Override
    protected int getTitleId() {
        return R.string.my_wallaper;
    }
}
