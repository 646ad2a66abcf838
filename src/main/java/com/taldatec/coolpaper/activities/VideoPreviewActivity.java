/*
 * Previews one video wallpaper item in a vertical pager whose single page is built by
 * VideoPreFragment. The startForResult overloads put the item into the intent. onCreate binds the
 * views in initView, then builds the pager in initData, which stops early when the extra is absent
 * and leaves mAdapter null. Once initData completes, page changes swap the header title and back
 * icon and pager touches are consumed so it does not swipe. Every back path ends in finish, after
 * the first page has handled back if it is an interstitial fragment.
 */
package com.taldatec.coolpaper.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.FourkViewPagerAdapter;
import com.taldatec.coolpaper.fragments.BaseInterstitialFragment;
import com.taldatec.coolpaper.fragments.VideoPreFragment;
import com.taldatec.coolpaper.network.bean.VideoItem;
import com.taldatec.coolpaper.utils.Utils;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener {
    private FourkViewPagerAdapter mAdapter;
    private VerticalViewPager mViewPager;
    private TextView tvTitle;
    private ImageView ivBack;
    private String[] titles;
    private int[] imagesBack;
    /**
     * Taken from the WALLPAPER_BEAN extra; when it is null, no adapter or listeners are set up.
     */
    private VideoItem.DataBeanX.DataBean mWallpaperBean;
    private boolean wallpaper_time;

    private static final String WALLPAPER_BEAN = "wallpaper_bean";
    private static final String WALLPAPER_REQUEST_CODE = "wallpaper_is_time";
    private static final int INTENT_INT = -20200403;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        initView();
        initData();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        mViewPager = findViewById(R.id.view_pager);

    }


    private void initData() {
        mWallpaperBean = getIntent().getParcelableExtra(WALLPAPER_BEAN);
        if (mWallpaperBean == null) {
            return;
        }
        titles = getResources().getStringArray(R.array.fourK_preview_title);
        imagesBack = new int[]{R.drawable.ic_back_white, R.drawable.ic_back_black};
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(VideoPreFragment.getInstance(mWallpaperBean, wallpaper_time));

        // The adapter holds only this one fragment, so index 0 in onBackPressed and in the title
        // arrays is the only page.
        mAdapter = new FourkViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);

        mViewPager.setCurrentItem(0);
        // Disables the overscroll effect at the pager's ends.
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setViewPagerListener();
        setViewPagerControlSliding(true);
    }

    public void setViewPagerControlSliding(boolean isControl) {
        // Returning true from the touch listener consumes the event so the pager never receives
        // it; the value is captured once per call.
        mViewPager.setOnTouchListener((v, event) -> isControl);
    }


    private void setViewPagerListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Assumes the string array and imagesBack each have an entry for the selected
                // position.
                tvTitle.setText(titles[position]);
                ivBack.setImageResource(imagesBack[position]);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    public static void startForResult(final Fragment fragment, final int requestCode, VideoItem.DataBeanX.DataBean bean) {
        Intent intent = new Intent(Utils.getContext(fragment), VideoPreviewActivity.class);
        intent.putExtra(WALLPAPER_BEAN, bean);
        try {
            // Falls back to startActivity on the fragment's context when startActivityForResult
            // throws; in that case requestCode is dropped and no result returns.
            fragment.startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            Utils.getContext(fragment).startActivity(intent);
        }
    }

    public static void startForResult(final Activity activity, final int requestCode, VideoItem.DataBeanX.DataBean bean) {
        Intent intent = new Intent(Utils.getContext(activity), VideoPreviewActivity.class);
        intent.putExtra(WALLPAPER_BEAN, bean);
        try {
            // Same fallback as the fragment overload: on any Throwable the screen is started
            // without a result.
            activity.startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            Utils.getContext(activity).startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Forwards back to the interstitial page before finish; finish runs whatever that page
        // does.
        if (mAdapter != null && mAdapter.getItem(0) instanceof BaseInterstitialFragment) {
            ((BaseInterstitialFragment) mAdapter.getItem(0)).onBackPressed();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }
}
