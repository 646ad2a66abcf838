/*
 * Displays one 4K wallpaper and lets the user preview, like, share, save or apply it.
 * onActivityCreated reads the getInstance arguments, then initView binds the views and initData
 * restores the saved download and like state and resolves mLayerPath. When the network is up,
 * checkPermissionThenDownload leads to download, whose listener calls toWallpaperPreview on
 * success to show the file and start the slide hint, or shows the fail layout on failure. onClick
 * then works on the file at mLayerPath and keeps isLike and isDownload in step with
 * SharedPreferenceManager. initView must run before initData, because initData uses context,
 * ivDownload and ivLike.
 */
package com.taldatec.coolpaper.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.manager.FiveStartController;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.bean.Wallpaper4kItem;
import com.taldatec.coolpaper.network.download.DownloadUtil;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.FourKFileHelper;
import com.taldatec.coolpaper.utils.MoboLogger;
import com.taldatec.coolpaper.utils.ShareUtils;
import com.taldatec.coolpaper.utils.SystemUtils;
import com.taldatec.coolpaper.utils.ToastUtils;
import com.taldatec.coolpaper.utils.WallpaperDownloadUtil;
import com.taldatec.wallpaper.image4k.WallpaperResolutionManager;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows one 4K wallpaper. It downloads the layer file to mLayerPath, then offers preview, like,
 * share, save to gallery and set as wallpaper. Its inputs come only from the arguments built by
 * getInstance.
 */
public class FourKPreFragment extends BaseInterstitialFragment implements View.OnClickListener {
    /**
     * These hold the argument bundle values. Each int falls back to INTENT_INT when its key is
     * absent, and initData does nothing while wallpaper_id still holds that value.
     */
    private int wallpaper_diamond;
    private int wallpaper_id;
    private String wallpaper_url;
    private static final String WALLPAPER_DIAMONND = "wallpaper_diamonnd";
    private static final String WALLPAPER_ID = "wallpaper_id";
    private static final String WALLPAPER_URL = "wallpaper_url";
    /**
     * Sentinel default for missing int arguments, compared against wallpaper_id in initData.
     */
    private static final int INTENT_INT = -20200403;

    /**
     * Request code used by checkPermissionThenDownload and matched in onRequestPermissionsResult.
     * The ll_download branch of onClick passes 1 instead.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x08;
    /**
     * Key handed to FourKFileHelper.needsStoragePermissionCheck to decide whether a runtime
     * permission check is needed before downloading.
     */
    private static final String WALLPAPER_4K = "4k";

    /**
     * Arrow hint view, made visible and animated only after a successful preview.
     */
    private ImageView mBootUp;

    private ImageView mPreviewImageView;
    /**
     * True when wallpaper_id is in the saved 4k download id set. While it is true, tapping
     * ll_download shows a toast instead of saving again.
     */
    private boolean isDownload;
    private boolean isLike;
    /**
     * Set from FourKFileHelper.isLayerDownloaded in initData. When it is false, the download
     * interstitial is preloaded.
     */
    private boolean isLayerDownloaded;
    private LinearLayout llLoading,llLoadFail;
    private FrameLayout flWallpaper;
    private ProgressBar mProgressBar;
    /**
     * Created on the first download call and kept for every later call.
     */
    private DownloadUtil.RepeatDownloadListener listener;
    /**
     * Local file path from FourKFileHelper.getLayerFilePath. When it is empty or null, preview,
     * set, adding a like, share and save all return early.
     */
    private String mLayerPath;
    /**
     * Read once in initData and used only to compute isLike.
     */
    private List<Wallpaper4kItem> mLikeList;
    /**
     * Copy of the persisted 4k download ids. The ll_download branch adds wallpaper_id and writes
     * the whole set back.
     */
    private Set<Integer> mDownloadNoVideoIds;
    private ImageView ivShare;
    private ImageView ivLike;
    private ImageView ivDownload;
    /**
     * Assigned in initView and null before that.
     */
    private Context context;

    /**
     * Stores the three values as fragment arguments so they are available again after the fragment
     * is recreated. onActivityCreated reads them back under the same keys.
     */
    public static FourKPreFragment getInstance(int diamondCount, int id,
                                               String url) {
        FourKPreFragment fourKPreFragment = new FourKPreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(WALLPAPER_DIAMONND, diamondCount);
        bundle.putInt(WALLPAPER_ID, id);
        bundle.putString(WALLPAPER_URL, url);
        fourKPreFragment.setArguments(bundle);

        return fourKPreFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a bundle, the ints stay 0 and wallpaper_url stays null, so initData stops at its
        // empty-url check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            wallpaper_diamond = bundle.getInt(WALLPAPER_DIAMONND, INTENT_INT);
            wallpaper_id = bundle.getInt(WALLPAPER_ID, INTENT_INT);
            wallpaper_url = bundle.getString(WALLPAPER_URL);
        }
        // If external storage is not mounted, no views are bound and nothing is downloaded; the
        // inflated layout stays as it is.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        initView();
        initData();
    }

    /**
     * Changes only the bottom margin, converting dp to px with SystemUtils.dip2px.
     * setVisibilityWallpaper passes 80.
     */
    private void setMarginsBootUp(int margins) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBootUp.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, SystemUtils.dip2px(context, margins));
    }

    private boolean isUser = false;

    /**
     * Sets this fragment as the click handler for the action rows and caches views for later.
     * iv_download gets no listener of its own, because the ll_download row handles the tap.
     */
    private void initView() {
        context = getContext();
        findViewById(R.id.ll_download).setOnClickListener(this);
        findViewById(R.id.ll_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.tv_reload).setOnClickListener(this);
        findViewById(R.id.ll_video_unlock).setOnClickListener(this);
        findViewById(R.id.ll_diamond_unlock).setOnClickListener(this);

        ivDownload = findViewById(R.id.iv_download);

        ivShare = findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);

        ivLike = findViewById(R.id.iv_like);
        ivLike.setOnClickListener(this);

        flWallpaper = findViewById(R.id.fl_Wallpaper);
        mPreviewImageView = findViewById(R.id.surface_view);
        llLoading = findViewById(R.id.layout_loading);
        llLoadFail = findViewById(R.id.ll_fail);
        mProgressBar = findViewById(R.id.progress_bar);
        mBootUp = findViewById(R.id.iv_boot_up);
    }

    private void initData() {
        // Each guard below ends initialization silently: an unset id or empty url means no state
        // restore and no download.
        if (wallpaper_id != INTENT_INT) {
            if (!TextUtils.isEmpty(wallpaper_url)) {
                mDownloadNoVideoIds = new HashSet<>(SharedPreferenceManager
                        .getInstance().get4kDownloadResources());
                // Download and like icons are restored from persisted state before any network
                // work starts.
                isDownload = mDownloadNoVideoIds.contains(wallpaper_id);
                ivDownload.setImageResource(isDownload ? R.drawable.ic_download : R.drawable.ic_un_download);
                mLikeList = SharedPreferenceManager.getInstance().getLikeBean();
                // With no stored like list, isLike stays false and the like icon keeps its layout
                // default.
                if (mLikeList != null) {
                    isLike = isLike(mLikeList);
                    ivLike.setImageResource(isLike ? R.drawable.ic_like : R.drawable.ic_unlike);
                }

                // The path is derived from the id and url, and every later step needs it to be
                // non-empty.
                mLayerPath = FourKFileHelper.getLayerFilePath(context, wallpaper_id, wallpaper_url);
                if (!TextUtils.isEmpty(mLayerPath)) {
                    MoboLogger.debug("SearchManager", "find layer =" + mLayerPath);
                    isLayerDownloaded = FourKFileHelper.isLayerDownloaded(mLayerPath);
                    if (!isLayerDownloaded) {
                        loadDownLoadInterstitial();
                    }

                    // The network check runs whether or not the layer is already on disk. When
                    // offline, the fail layout with tv_reload is shown so the user can retry.
                    if (SystemUtils.isNetworkAvailable(context)) {
                        llLoading.setVisibility(View.VISIBLE);
                        llLoadFail.setVisibility(View.GONE);
                        checkPermissionThenDownload();
                    } else {
                        llLoading.setVisibility(View.GONE);
                        llLoadFail.setVisibility(View.VISIBLE);
                    }

                    // The back and set interstitials are preloaded whenever a layer path exists,
                    // even when offline.
                    loadBackInterstitial();
                    loadWallpaperSetInterstitial();
                }
            }
        }
    }

    /**
     * Linear scan by id, so an empty list yields false.
     */
    private boolean isLike(List<Wallpaper4kItem> list) {
        for (Wallpaper4kItem item : list) {
            if (item.getId() == wallpaper_id)
                return true;
        }

        return false;
    }

    /**
     * 预览
     */
    private void toWallpaperPreview() {
        // Reached from the download listener's onSuccess. It needs a non-empty path to build the
        // file Uri.
        if (TextUtils.isEmpty(mLayerPath)) {
            return;
        }
        try {
            // If the activity is already destroyed, only a toast is shown. Any Throwable in this
            // block, such as getActivity() returning null, finishes mActivity when it is set.
            if (!getActivity().isDestroyed()) {
                mPreviewImageView.setImageURI(Uri.fromFile(new File(mLayerPath)));
                ((FourKPreViewActivity)getActivity()).setViewPagerControlSliding(false);
                setVisibilityWallpaper();
                showSlideGuideAnimation();
            } else {
                ToastUtils.showToast(context, R.string.preview_4k_view_format_cannot_loaded);
            }
        } catch (Throwable e) {
            if (null != mActivity) {
                mActivity.finish();
            }
        }
    }

    /**
     * 设置
     */
    private void toSetWallpaperPreview() {
        // The steps run in order: apply the path, show the interstitial, toast, track, count the
        // set for FiveStartController, then leave via onBackPressed. A throw at any step skips the
        // rest and is only printed.
        if (TextUtils.isEmpty(mLayerPath)) {
            return;
        }

        try {
            WallpaperResolutionManager.setAppliedImagePath(mLayerPath, getActivity());
            showWallpaperSetInterstitial();
            ToastUtils.showToast(context, R.string.preview_4k_wallpaper_success);
            FirebaseTracker.get().track("user_set_wallpaper_num");
            FiveStartController.addWallpaperSetTimes(context);
            getActivity().onBackPressed();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setVisibilityWallpaper(){
        // The view changes go through runOnUiThread so they land on the main thread whichever
        // thread calls this.
        getActivity().runOnUiThread(() -> {
            mPreviewImageView.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);
            llLoadFail.setVisibility(View.GONE);
            flWallpaper.setVisibility(View.VISIBLE);

            ivShare.setVisibility(View.VISIBLE);
            ivLike.setVisibility(View.VISIBLE);
            mBootUp.setVisibility(View.VISIBLE);
            // Gives the hint arrow an 80 dp bottom margin once the preview is visible.
            setMarginsBootUp(80);
        });
    }

    private void showSlideGuideAnimation(){
        // With this constructor the deltas are pixels, so the arrow moves 50 px up over 750 ms at
        // constant speed and restarts forever.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -50f);
        translateAnimation.setDuration(750);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setInterpolator(new LinearInterpolator());
        mBootUp.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Collection button/Cancel collection button
            case R.id.iv_like:
                // Removing a like needs only the id. Adding one stores the path, so it needs a
                // non-empty mLayerPath.
                if (isLike) {
                    SharedPreferenceManager.getInstance().removeLikeBean(wallpaper_id);
                    isLike = false;
                    ivLike.setImageResource(isLike ? R.drawable.ic_like : R.drawable.ic_unlike);
                    ToastUtils.showToast(context, R.string.preview_4k_un_collect);
                } else {
                    FirebaseTracker.get().track("user_pick_wallpaper_num");
                    if (TextUtils.isEmpty(mLayerPath)) {
                        return;
                    }
                    SharedPreferenceManager.getInstance().addLikeBean(new Wallpaper4kItem(wallpaper_id, mLayerPath, wallpaper_diamond));
                    isLike = true;
                    ivLike.setImageResource(isLike ? R.drawable.ic_like : R.drawable.ic_unlike);
                    ToastUtils.showToast(context, R.string.preview_4k_collection_success);
                }
                break;
            // share button
            case R.id.iv_share:
                // The share tap is tracked even when there is no file to share.
                FirebaseTracker.get().track("user_click_share_num");
                if (TextUtils.isEmpty(mLayerPath)) {
                    ToastUtils.showToast(context, R.string.preview_4k_damaged_and_cannot);
                    return;
                }
                ShareUtils.shareFile(context, new File(mLayerPath));
                break;
            case R.id.ll_set_wallpaper:
                toSetWallpaperPreview();
                break;
            case R.id.ll_download:
                // 检查权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1);
                } else if (isDownload) {
                    // A wallpaper already saved only gets a toast.
                    ToastUtils.showToast(context, R.string.preview_4k_finished_downloading);
                } else {
                    if (TextUtils.isEmpty(mLayerPath)) {
                        return;
                    }
                    // Saves the file to the gallery, then persists the id so isDownload is true
                    // the next time this wallpaper opens.
                    WallpaperDownloadUtil.saveImageToGallery(context, wallpaper_diamond, wallpaper_id, mLayerPath);
                    showDownloadInterstitial();
                    mDownloadNoVideoIds.add(wallpaper_id);
                    isDownload = true;
                    SharedPreferenceManager.getInstance().set4kDownloadResources(mDownloadNoVideoIds);
                    ivDownload.setImageResource(isDownload ? R.drawable.ic_download : R.drawable.ic_un_download);
                    ToastUtils.showToast(context, R.string.preview_4k_download_photo);
                    FirebaseTracker.get().track("user_download_wallpaper_num");
                }
                break;
            case R.id.tv_reload:
                // The retry button repeats the permission check and the download.
                checkPermissionThenDownload();
                break;
            default:
                break;
        }
    }

    /**
     * When FourKFileHelper.needsStoragePermissionCheck returns false for WALLPAPER_4K, this
     * downloads without a runtime check. Otherwise both permissions must already be granted; if
     * not, they are requested and no download starts here.
     */
    private void checkPermissionThenDownload() {
        if (!FourKFileHelper.needsStoragePermissionCheck(context, WALLPAPER_4K)) {
            download();
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                download();
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_CODE);
            }
        }
    }

    /**
     * Shows the loading layout and hands the url, target path and shared listener to DownloadUtil.
     * When offline it shows a toast and the fail layout instead.
     */
    private void download() {
        if (SystemUtils.isNetworkAvailable(context)) {
            llLoading.setVisibility(View.VISIBLE);
            llLoadFail.setVisibility(View.GONE);
            // Built once and reused, so retries from tv_reload share the same listener. onSuccess
            // ignores the file and previews mLayerPath.
            if (listener == null) {
                listener = new DownloadUtil.RepeatDownloadListener() {
                    @Override
                    public void onSuccess(File file) {
                        toWallpaperPreview();
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Progress values from the listener go straight into the bar.
                        mProgressBar.setProgress(progress);
                    }

                    @Override
                    public void onFailure(String failureMessage) {
                        llLoading.setVisibility(View.GONE);
                        llLoadFail.setVisibility(View.VISIBLE);
                    }
                };
            }
            DownloadUtil.getInstance().downloadFile(wallpaper_url, mLayerPath, listener);
        } else {
            ToastUtils.showToast(context, R.string.network_error);
            llLoading.setVisibility(View.GONE);
            llLoadFail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {}
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base fragment; it supplies every view id used in initView.
        return R.layout.fragment_fourk_pre;
    }
}
