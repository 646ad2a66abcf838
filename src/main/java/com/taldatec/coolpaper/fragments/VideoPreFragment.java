/*
 * Shows a downloadable video wallpaper as a live preview and hands it to the system live wallpaper
 * picker. Once the activity exists, the wallpaper item is read from the arguments. If external
 * storage is mounted, the views are bound and the video is downloaded to a local layer path after
 * a storage permission check. A successful download creates an MPWallpaperManager for that path,
 * which draws onto the SurfaceView once the surface reports its size and follows the fragment's
 * resume, pause and destroy. The set button records the path as applied, opens the system chooser
 * and closes the screen.
 */
package com.taldatec.coolpaper.fragments;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.network.bean.VideoItem;
import com.taldatec.coolpaper.network.download.DownloadUtil;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.LightingHelper;
import com.taldatec.coolpaper.utils.SystemUtils;
import com.taldatec.coolpaper.utils.ToastUtils;
import com.taldatec.wallpaper.video.MPWallpaperManager;
import com.taldatec.wallpaper.video.MPWallpaperService;

import java.io.File;

public class VideoPreFragment extends BaseInterstitialFragment implements View.OnClickListener, SurfaceHolder.Callback {
    private Context context;
    /**
     * Request code sent with the storage permission request so its result can be told apart from
     * other requests.
     */
    private final static int REQUEST_PERMISSION_CODE = 8;

    /**
     * Item to preview, taken from the arguments; when it is absent, initData returns early and
     * nothing is downloaded.
     */
    private VideoItem.DataBeanX.DataBean mWallpaperBean;

    //界面控件
    private ImageView ivDownload;
    private ImageView ivShare;
    private ImageView ivLike;
    private FrameLayout flWallpaper;
    private SurfaceView mSurfaceView;
    private LinearLayout llLoading;
    private LinearLayout llLoadFail;
    private ProgressBar mProgressBar;
    private ImageView mBootUp;

    //控制数据
    private String mLayerPath;
    /**
     * Null until a download succeeds; every lifecycle and surface callback checks for null before
     * forwarding to it.
     */
    private MPWallpaperManager mWallpaperManager;
    private boolean isDownload;
    private boolean isLike;
    private static final String WALLPAPER_BEAN = "wallpaper_bean";
    //是否是用户点击的 进入view
    private boolean isUser = false;
    //是否下载的资源完整
    private boolean isLayerDownloaded;
    boolean mHasRewardedVideoCompleted = false;

    /**
     * Packs the item and the time flag into the arguments bundle, which the framework keeps when
     * the fragment is recreated, rather than into fields.
     */
    public static VideoPreFragment getInstance(VideoItem.DataBeanX.DataBean bean, boolean isTime) {
        VideoPreFragment fragment = new VideoPreFragment();
        Bundle args = new Bundle();
        args.putParcelable(WALLPAPER_BEAN, bean);
        args.putBoolean(WALLPAPER_IS_TIME, isTime);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String WALLPAPER_IS_TIME = "wallpaper_is_time";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_pre;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mWallpaperBean = args.getParcelable(WALLPAPER_BEAN);
        }
        // Without mounted external storage no view is bound and no download starts, so the screen
        // stays as inflated.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            initView();
            initData();
        }
    }

    /**
     * Converts the dp value to pixels and changes the bottom margin on the existing layout params
     * object in place; the other three margins become zero.
     */
    private void setMarginsBootUp(int bottomDp) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBootUp.getLayoutParams();
        lp.setMargins(0, 0, 0, SystemUtils.dip2px(context, bottomDp));
    }

    private void initView() {
        // The context is kept here, and initData depends on it and on the views bound below, so
        // this method must run before initData.
        context = getContext();

        findViewById(R.id.ll_download).setOnClickListener(this);
        findViewById(R.id.ll_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.tv_reload).setOnClickListener(this);
        ivDownload = (ImageView) findViewById(R.id.iv_download);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        ivLike = (ImageView) findViewById(R.id.iv_like);
        ivLike.setOnClickListener(this);
        flWallpaper = (FrameLayout) findViewById(R.id.fl_Wallpaper);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mSurfaceView.getHolder().addCallback(this); // 回调接口
        llLoading = (LinearLayout) findViewById(R.id.layout_loading);
        llLoadFail = (LinearLayout) findViewById(R.id.ll_fail);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mBootUp = (ImageView) findViewById(R.id.iv_boot_up);
    }

    private void initData() {
        // A missing item or an empty layer path leaves both the loading and failure views as they
        // are, and also skips loading the interstitial at the end.
        if (mWallpaperBean == null) return;
        // The local file the video is downloaded to and later previewed and applied from.
        mLayerPath = LightingHelper.getLayerFilePath(context, mWallpaperBean);
        if (TextUtils.isEmpty(mLayerPath)) {
            return;
        }
        isLayerDownloaded = LightingHelper.isLayerDownloaded(mLayerPath);
        // With a network, the loading view shows while the permission check leads to a download;
        // without one, the failure view with its reload button is shown.
        if (SystemUtils.isNetworkAvailable(context)) {
            llLoading.setVisibility(View.VISIBLE);
            llLoadFail.setVisibility(View.GONE);
            checkPermissionThenDownload();
        } else {
            llLoading.setVisibility(View.GONE);
            llLoadFail.setVisibility(View.VISIBLE);
        }
        loadBackInterstitial();
    }

    @Override
    public void onClick(View v) {
        // Only set-wallpaper and reload have actions; clicks on share and like, which also use
        // this listener, reach the default branch and do nothing here.
        switch (v.getId()) {
            case R.id.ll_set_wallpaper:
                toSetWallpaperPreview();
                break;
            case R.id.tv_reload:
                checkPermissionThenDownload();
                break;
            default:
                break;
        }
    }

    private void setVisibilityWallpaper() {
        // Runs on the UI thread whichever thread calls it; shows the preview frame and the share
        // and like icons and sets the boot-up icon's bottom margin to 80 dp.
        getActivity().runOnUiThread(() -> {
            llLoading.setVisibility(View.GONE);
            llLoadFail.setVisibility(View.GONE);
            flWallpaper.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            ivLike.setVisibility(View.VISIBLE);
            setMarginsBootUp(80);
        });
    }

    /**
     * 视频资源下载完成后显示预览
     */
    private void toWallpaperPreview() {
        // Returns when the activity is gone, so no manager is created for a closing screen.
        if (getActivity() == null || getActivity().isFinishing()) return;
        // A new manager is built for the downloaded path; it draws only after surfaceChanged hands
        // it the holder.
        mWallpaperManager = new MPWallpaperManager(context, true);
        mWallpaperManager.setPreviewMediaPath(mLayerPath);
        mWallpaperManager.init();
        mSurfaceView.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.GONE);
        llLoadFail.setVisibility(View.GONE);
        setVisibilityWallpaper();
    }

    private void toSetWallpaperPreview() {
        // Without a finished download there is no manager and no applied path is set, but the
        // chooser below still opens.
        if (mWallpaperManager != null) {
            mWallpaperManager.setAppliedMediaPath(mLayerPath);
        }
        // Any exception, such as no activity handling the intent, skips the tracking, the
        // thumbnail save and closing the screen, and is only printed.
        try {
            // Opens the system live wallpaper preview for this app's MPWallpaperService in a new
            // task.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(context, MPWallpaperService.class))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            setShowed();
            FirebaseTracker.get().track("wallpaper_video_setted_num");
            notifyWallpaperChanged();
            getActivity().onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存已设置壁纸的缩略图
     */
    private void notifyWallpaperChanged() {
        // Stores the item's thumbnail under the key wallpaper in the default preferences; apply
        // writes it asynchronously.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wallpaper", mWallpaperBean.getThumbnail()).apply();
    }

    private void checkPermissionThenDownload() {
        // When needsStoragePermissionCheck returns false, the download starts with no runtime
        // check; only when it returns true are both storage permissions checked.
        if (!LightingHelper.needsStoragePermissionCheck(context)) {
            download();
            return;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            download();
        } else {
            // Both permissions are asked for together under REQUEST_PERMISSION_CODE.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * Created on the first download and reused for every retry from the reload button.
     */
    private DownloadUtil.RepeatDownloadListener listener;

    private void download() {
        // The network is checked again because reload can call this long after initData did its
        // own check.
        if (SystemUtils.isNetworkAvailable(context)) {
            llLoading.setVisibility(View.VISIBLE);
            llLoadFail.setVisibility(View.GONE);
            if (null == listener) {
                listener = new DownloadUtil.RepeatDownloadListener() {

                    @Override
                    public void onSuccess(File file) {
                        // Moves to the live preview of the downloaded file.
                        toWallpaperPreview();
                    }

                    @Override
                    public void onProgress(int progress) {
                        mProgressBar.setProgress(progress);
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the loading view is replaced by the failure view so the user
                        // can reload.
                        llLoading.setVisibility(View.GONE);
                        llLoadFail.setVisibility(View.VISIBLE);
                    }
                };
            }
            // Downloads the item's preview URL into the layer path and reports progress and the
            // result through the shared listener.
            DownloadUtil.getInstance().downloadFile(mWallpaperBean.getPreview(), mLayerPath, listener);
        } else {
            ToastUtils.showToast(context, R.string.network_error);
            llLoading.setVisibility(View.GONE);
            llLoadFail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE && grantResults.length > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void onResume() {
        // Forwarded before super; the manager is null until a download finishes, so earlier
        // lifecycle calls do nothing to it.
        if (mWallpaperManager != null) {
            mWallpaperManager.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mWallpaperManager != null) {
            mWallpaperManager.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mWallpaperManager != null) {
            // Destroy is forwarded so the manager ends together with the fragment.
            mWallpaperManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder reaches the manager only if the manager already exists; a size change
        // reported before the download finishes is not passed on.
        if (mWallpaperManager != null) {
            mWallpaperManager.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
