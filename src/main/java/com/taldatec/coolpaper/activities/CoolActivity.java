/*
 * Home screen that builds the drawer, search entry and the 3D and video tiles, and adds banner,
 * recommend, special tag, tab pager and category fragments into their containers. The tab pager
 * and category fragments share one TagRequestHelper whose single callback forwards each response
 * or failure to both, so one request feeds two views. Drawer entries call back into this activity
 * through SettingAdapter.OnSettingItemClickListener to open other screens or the rating and
 * feedback dialogs. The launched flag in MoboApplication is set on create and cleared on destroy.
 * The diamond count is re-read on every resume, so a balance changed on another screen shows on
 * return.
 */
package com.taldatec.coolpaper.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.taldatec.coolpaper.MoboApplication;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.SettingAdapter;
import com.taldatec.coolpaper.dialog.FeedBackDialog;
import com.taldatec.coolpaper.dialog.RatingDialog;
import com.taldatec.coolpaper.dialog.UpdateDialog;
import com.taldatec.coolpaper.fragments.BannerFragment;
import com.taldatec.coolpaper.fragments.CategoryEnterFragment;
import com.taldatec.coolpaper.fragments.CoolStartDrawerFragment;
import com.taldatec.coolpaper.fragments.RecommendEnterFragment;
import com.taldatec.coolpaper.fragments.SpecialTagEnterFragment;
import com.taldatec.coolpaper.fragments.TabPagerFragment;
import com.taldatec.coolpaper.helper.DayChangeHelper;
import com.taldatec.coolpaper.helper.TagRequestHelper;
import com.taldatec.coolpaper.manager.DiamondManager;
import com.taldatec.coolpaper.manager.FiveStartController;
import com.taldatec.coolpaper.network.CommonCallback;
import com.taldatec.coolpaper.network.bean.TypeBean;
import com.taldatec.coolpaper.tracker.FeedTracker;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.ConfigUrlUtil;
import com.taldatec.coolpaper.utils.GradeUtils;
import com.taldatec.coolpaper.utils.ShareUtils;
import com.taldatec.coolpaper.utils.Utils;
import com.taldatec.coolpaper.views.CoolPaperGroup;

public class CoolActivity extends BaseActivity implements View.OnClickListener, SettingAdapter.OnSettingItemClickListener {

    public static final int REQUEST_START_PREVIEW_CODE = 8;
    private ImageView mLeftImageView;
    private TextView mDiamondTextView;
    private CoolStartDrawerFragment mStartDrawerFragment;
    private DrawerLayout mDrawLayout;
    private LinearLayout mSearchGroup;
    private CoolPaperGroup mVideoGroup;
    private CoolPaperGroup mThreeDGroup;

    private FrameLayout mTabPagerLayout;
    private TabPagerFragment mTabPagerFragment;
    private BannerFragment mBannerFragment;
    private RecommendEnterFragment mRecommendFragment;
    private SpecialTagEnterFragment mSpecialTagFragment;
    private CategoryEnterFragment mCategoryFragment;
    private TagRequestHelper mHelper;

    private RatingDialog mRatingDialog;
    private FeedBackDialog mFeedDialog;
    private UpdateDialog mUpdateDialog;
    private ViewGroup mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views by id, so the layout must be set before it runs.
        setContentView(R.layout.activity_cool);
        MoboApplication.setHadLaunched(true);
        initView();

        // Runs after initView, so the update dialog opens over a fully built home screen.
        showUpdateDialog();
        FeedTracker.get().track(this, "User_Day_Active");
        FirebaseTracker.get().track("home_page_show");
    }

    private void showUpdateDialog() {
        // An empty or null notice means no update is needed, and no dialog is created.
        String notice = Utils.getUpdateNotice(this);
        if (!TextUtils.isEmpty(notice)) {
            mUpdateDialog = new UpdateDialog(this, notice);
            mUpdateDialog.show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart fires only when the activity comes back from being stopped, so the rating
        // prompt can appear on return from another screen, and only when the controller allows it.
        if (FiveStartController.isShowTimes(this)) {
            fiveStar();
        }
    }

    /**
     * Wires click handling for the drawer button, diamond counter, search bar and the two tiles,
     * then adds the fragments in a fixed order.
     */
    private void initView() {
        mDrawLayout = findViewById(R.id.drawer_layout);
        mLeftImageView = findViewById(R.id.left_imge);
        mLeftImageView.setOnClickListener(this);
        mDiamondTextView = findViewById(R.id.right_diamond);
        mDiamondTextView.setOnClickListener(this);
        mSearchGroup = findViewById(R.id.search_container);
        mSearchGroup.setOnClickListener(this);
        mTabPagerLayout = findViewById(R.id.tag_view_page);
        mContainer = findViewById(R.id.main_container);

        mThreeDGroup = (CoolPaperGroup) findViewById(R.id.three_d_group);
        // Both tiles get their image address from ConfigUrlUtil and pass a dimension resource id,
        // not a pixel value.
        mThreeDGroup.loadImg(ConfigUrlUtil.getThreeDPicUrl(), R.dimen.dp_8);
        mThreeDGroup.setOnClickListener(this);
        mVideoGroup = (CoolPaperGroup) findViewById(R.id.video_group);
        mVideoGroup.loadImg(ConfigUrlUtil.getVideoPicUrl(), R.dimen.dp_8);
        mVideoGroup.setOnClickListener(this);
        // Each init method commits its own fragment transaction; the containers they target must
        // already exist in the layout set in onCreate.
        initStartDrawerFragment();
        initTagView();
        initBanner();
        initRecommend();
        initSpecialTag();
    }

    private void initTagView() {
        // Both fragments are given the helper before it is used, and the single callback below is
        // the only route by which its results reach them.
        mTabPagerFragment = new TabPagerFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.tag_view_page, mTabPagerFragment).commit();
        mCategoryFragment = new CategoryEnterFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.category, mCategoryFragment).commit();
        mHelper = new TagRequestHelper(this);
        mTabPagerFragment.setRequestHelper(mHelper);
        mCategoryFragment.setRequestHelper(mHelper);
        // Fans each result out to both fragments, category first and then the tab pager; a failure
        // is forwarded the same way with its network flag.
        mHelper.setCallback(new CommonCallback<TypeBean>() {
            @Override
            public void onResponse(TypeBean response) {
                mCategoryFragment.getTypeCallback().onResponse(response);
                mTabPagerFragment.getTagCallback().onResponse(response);
            }

            @Override
            public void onFailure(Throwable t, boolean networkErr) {
                mCategoryFragment.getTypeCallback().onFailure(t, networkErr);
                mTabPagerFragment.getTagCallback().onFailure(t, networkErr);
            }
        });
        // The request is issued only after the callback is set, so its result has a receiver.
        mHelper.request();
    }

    private void initRecommend() {
        mRecommendFragment = new RecommendEnterFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.recommend, mRecommendFragment).commit();
    }

    private void initSpecialTag() {
        mSpecialTagFragment = new SpecialTagEnterFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.tag_paper, mSpecialTagFragment).commit();
    }

    private void initBanner() {
        mBannerFragment = new BannerFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.banner, mBannerFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init is given a context before the total is read; the count is refreshed here rather
        // than in onCreate so it reflects changes made while this screen was hidden.
        int num = DiamondManager.getInstance().init(this).getTotalNum();
        // The empty-string prefix turns the int into text; passing the int alone would call the
        // setText overload that takes a string resource id.
        mDiamondTextView.setText("" + num);
    }

    private void initStartDrawerFragment() {
        // The drawer fragment is constructed with this activity, which also implements the
        // drawer's item listener.
        mStartDrawerFragment = new CoolStartDrawerFragment(this);
        getSupportFragmentManager().beginTransaction().add(R.id.drawer_start_view, mStartDrawerFragment).commit();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CoolActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Each case matches an id registered for click handling in initView; any other view is
        // ignored.
        switch (v.getId()) {
            case R.id.left_imge:
                mDrawLayout.openDrawer(Gravity.START);
                break;
            case R.id.right_diamond:
                startActivity(new Intent(CoolActivity.this, DiamondActivity.class));
                break;
            case R.id.search_container:
                startActivity(new Intent(CoolActivity.this, SearchActivity.class));
                break;
            case R.id.three_d_group:
                FirebaseTracker.get().track("wallpaper3d_pic_click");
                startActivity(new Intent(CoolActivity.this, ThreeDActivity.class));
                break;
            case R.id.video_group:
                FirebaseTracker.get().track("wallpaper_video_pic_click");
                startActivity(new Intent(CoolActivity.this, VideoActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Called from the drawer so it can close itself after an entry is chosen.
     */
    @Override
    public void closeDrawer() {
        mDrawLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void toAutoChangeWallpaper() {

    }

    @Override
    public void toMyWallpaper() {
        startActivity(new Intent(CoolActivity.this, MyWallpaperActivity.class));
    }

    @Override
    public void toMyFavorite() {
        startActivity(new Intent(CoolActivity.this, CollectionActivity.class));
    }

    @Override
    public void toDiyWallpaper() {
    }

    @Override
    public void shareApp() {
        ShareUtils.share(this, getString(R.string.app_share), getString(R.string.share_content));
        FirebaseTracker.get().track("set_page_appshare_click");
    }

    @Override
    public void fiveStar() {
        mDrawLayout.closeDrawer(Gravity.START);
        // The rating dialog is created on first use and reused on later calls, so its listener is
        // built only once.
        if (mRatingDialog == null) {
            mRatingDialog = new RatingDialog(this, new RatingDialog.OnRateListener() {
                @Override
                public void onHighLevel() {
                    // A high rating sends the user to the store page; a low one opens the feedback
                    // dialog instead.
                    GradeUtils.gotoGooglePlay(CoolActivity.this);
                }

                @Override
                public void onLowLevel() {
                    // The feedback dialog is shared with contactUs, and whichever path needs it
                    // first creates it.
                    if (mFeedDialog == null) {
                        mFeedDialog = new FeedBackDialog(CoolActivity.this);
                    }
                    mFeedDialog.show();
                }
            });
        }
        mRatingDialog.show();
        FirebaseTracker.get().track("set_page_rateus_click");
    }

    @Override
    public void contactUs() {
        // The drawer is closed before the dialog opens, as in fiveStar.
        mDrawLayout.closeDrawer(Gravity.START);
        if (mFeedDialog == null) {
            mFeedDialog = new FeedBackDialog(CoolActivity.this);
        }
        mFeedDialog.show();
        FirebaseTracker.get().track("set_page_contactus_click");
    }

    @Override
    protected void onDestroy() {
        // Cleared here so the application no longer reports the home screen as launched once it is
        // destroyed.
        MoboApplication.setHadLaunched(false);
        // The hourly countdown the category strip started is kept for the next start.
        DayChangeHelper.recordTimes();
        // Times are recorded before the helper is stopped, so the saved value comes from the
        // still-running countdown.
        DayChangeHelper.stop();
        super.onDestroy();
    }
}
