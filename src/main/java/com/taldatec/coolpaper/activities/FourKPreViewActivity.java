/*
 * Shows one wallpaper in a two-page vertical pager: page 0 is a FourKPreFragment and page 1 a
 * RecommendedFragment, both built from the same diamond count, id and URL. The static
 * startForResult helpers write these three values as intent extras, and initData reads them back
 * under the same keys before it builds the pages. Selecting a page swaps the title text and the
 * back icon from two arrays indexed by page position. The back button and the system back both end
 * in onBackPressed, which hands the event to the first page and then finishes.
 */
package com.taldatec.coolpaper.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.FourkViewPagerAdapter;
import com.taldatec.coolpaper.fragments.BaseInterstitialFragment;
import com.taldatec.coolpaper.fragments.FourKPreFragment;
import com.taldatec.coolpaper.fragments.RecommendedFragment;
import com.taldatec.coolpaper.network.bean.Tag;
import com.taldatec.coolpaper.utils.Utils;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class FourKPreViewActivity extends BaseActivity implements View.OnClickListener {

    private VerticalViewPager mViewPager;
    private ImageView ivBack;// 返回
    private TextView tvTitle;// title

    private int wallpaper_id;// 壁纸id
    private String wallpaper_url;// 壁纸地址

    private int wallpaper_diamond;// 壁纸使用钻石

    private static final String WALLPAPER_URL = "wallpaper_url";// 壁纸地址
    private static final String WALLPAPER_ID = "wallpaper_id";// 壁纸id
    private static final String WALLPAPER_IS_TIME = "wallpaper_is_time";
    /**
     * Default for the int extras, so a value equal to it means the extra was absent; an id with
     * this value is treated as missing.
     */
    private static final int INTENT_INT = -20200403;
    private static final String WALLPAPER_DIAMONND =
            "wallpaper_diamonnd";// 壁纸钻石

    private static final String WALLPAPER_REQUEST_CODE =
            "wallpaper_is_time";
    private FourkViewPagerAdapter mAdapter;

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
        Intent intent = getIntent();
        wallpaper_url = intent.getStringExtra(WALLPAPER_URL);
        wallpaper_id = intent.getIntExtra(WALLPAPER_ID, INTENT_INT);
        wallpaper_diamond = intent.getIntExtra(WALLPAPER_DIAMONND, INTENT_INT);
        // Without an id or a URL the method stops here, leaving the pager with no adapter and
        // mAdapter null. A missing diamond count is not checked and stays at INTENT_INT.
        if (wallpaper_id == INTENT_INT || TextUtils.isEmpty(wallpaper_url)) {
            return;
        }
        // Both arrays are read by page position in onPageSelected, so each needs an entry for each
        // of the two pages added below.
        titles = getResources().getStringArray(R.array.fourK_preview_title);
        imagesBack =
                new int[]{R.drawable.ic_back_white, R.drawable.ic_back_black};
        List<Fragment> fragmentList = new ArrayList<>();
        FourKPreFragment previewFragment =
                FourKPreFragment.getInstance(wallpaper_diamond, wallpaper_id,
                        wallpaper_url);
        RecommendedFragment recommendedFragment =
                RecommendedFragment.getInstance(wallpaper_diamond,
                        wallpaper_id,
                        wallpaper_url);
        // The order sets the page index, and the preview must come first because onBackPressed
        // looks up item 0.
        fragmentList.add(previewFragment);
        fragmentList.add(recommendedFragment);
        mAdapter = new FourkViewPagerAdapter(getSupportFragmentManager(),
                fragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setViewPagerListener();
        // Passing true makes the touch listener consume every touch, so the user cannot swipe
        // between pages and only code can change the page.
        setViewPagerControlSliding(true);

    }

    public void setViewPagerControlSliding(final boolean isControl) {
        // An OnTouchListener that returns true keeps the event from the pager's own touch
        // handling, while false lets swipes through. Each call replaces the previous listener.
        mViewPager.setOnTouchListener((v, event) -> isControl);
    }

    private String[] titles;
    private int[] imagesBack;

    // 监听ViewPager的改变
    private void setViewPagerListener() {
        mViewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position,
                            float positionOffset,
                            int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Position 0 or 1 picks the first or second entry of each array.
                        tvTitle.setText(titles[position]);
                        ivBack.setImageResource(imagesBack[position]);
                    }
                });
    }

    // 拼接字符串
    public static String spliceString(List<Tag> tags) {
        // Joins the ids into one comma-separated string. For ids 3, 7, 9 the loop builds "3,",
        // then "3,7,", then appends the last id to give "3,7,9". A null list returns the fixed
        // string instead.
        if (tags == null) {
            return "95";
        }
        // Stays null for an empty list and is returned as null. With one tag the first pass is
        // also the last, so the result is just that id.
        String string = null;
        for (int i = 0; i < tags.size(); i++) {
            if (i == tags.size() - 1) {
                string = (string == null ? "" : string) + tags.get(i).getId();
            } else {
                if (i == 0) {
                    string = tags.get(i).getId() + ",";
                } else {
                    string = string + tags.get(i).getId() + ",";
                }
            }
        }
        return string;
    }

    /**
     * The request code goes to startActivityForResult. The MyWallpaper and Recommend callers pass
     * -1, which Android treats as asking for no result.
     */
    public static void startForResult(Fragment fragment, int requestCode,
            int wallpaperDiamond, int wallpaper_id, String wallpaperUrl) {
        final Intent intent = new Intent(Utils.getContext(fragment),
                FourKPreViewActivity.class);
        intent.putExtra(WALLPAPER_ID, wallpaper_id);
        intent.putExtra(WALLPAPER_URL, wallpaperUrl);
        intent.putExtra(WALLPAPER_DIAMONND, wallpaperDiamond);
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            Utils.getContext(fragment).startActivity(intent);
        }
    }

    public static void startForResult(Activity activity, int requestCode,
            int wallpaperDiamond, int wallpaper_id, String wallpaperUrl) {
        final Intent intent = new Intent(Utils.getContext(activity),
                FourKPreViewActivity.class);
        intent.putExtra(WALLPAPER_ID, wallpaper_id);
        intent.putExtra(WALLPAPER_URL, wallpaperUrl);
        intent.putExtra(WALLPAPER_DIAMONND, wallpaperDiamond);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            Utils.getContext(activity).startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Only the first page gets the back event, and only when it is a BaseInterstitialFragment.
        // When initData returned early, mAdapter is null and the activity just finishes.
        if (mAdapter != null && mAdapter.getItem(0) instanceof BaseInterstitialFragment) {
            ((BaseInterstitialFragment) mAdapter.getItem(0)).onBackPressed();
        }
        finish();
    }
}
