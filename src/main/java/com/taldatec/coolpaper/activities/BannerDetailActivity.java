package com.taldatec.coolpaper.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.taldatec.coolpaper.fragments.BannerDetailFragment;
import com.taldatec.coolpaper.network.bean.BannerItem;

/**
 * The wallpapers of one banner theme, titled with the theme's name.
 */
public class BannerDetailActivity extends BaseUrlPictureActivity {

    private static final String BANNER_ITEM = "banner_item";

    private BannerItem mItem;

    @Override
    protected void initSearchView(ImageView searchView) {

    }

    @Override
    protected void parseIntent(Intent intent) {
        // The item must be in the extras: start() always puts it.
        mItem = intent.getParcelableExtra(BANNER_ITEM);
    }

    @Override
    protected void initFragment(int contentId) {
        // The theme id goes through the fragment constructor and is sent as thematics_id.
        BannerDetailFragment fragment = new BannerDetailFragment(mItem.getId());
        getSupportFragmentManager().beginTransaction()
                .add(contentId, fragment)
                .commit();
    }

    @Override
    protected String getTitleText() {
        return mItem.getName();
    }

    public static void start(Context context, BannerItem item) {
        Intent intent = new Intent(context, BannerDetailActivity.class);
        intent.putExtra(BANNER_ITEM, item);
        context.startActivity(intent);
    }
}
