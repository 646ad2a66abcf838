/*
 * Shows a preview of a three-layer 3D wallpaper and lets the user apply it as the live wallpaper.
 * After the activity is created, the fragment reads the wallpaper item from its arguments, binds
 * the views, then checks network and storage permission before starting three layer downloads.
 * Each layer's listener sets one bit in a success or failure mask and updates a combined progress
 * bar. Once all three bits are set, either the GL preview starts or the files are deleted and the
 * failure view is shown. Applying the wallpaper gives the previewed image paths to the live
 * wallpaper service and records the thumbnail in default shared preferences.
 */
package com.taldatec.coolpaper.fragments;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.network.bean.ThreeDItem;
import com.taldatec.coolpaper.network.download.DownloadUtil;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.SystemUtils;
import com.taldatec.coolpaper.utils.ThreeDHelper;
import com.taldatec.coolpaper.utils.ToastUtils;
import com.taldatec.wallpaper.texture3d.Wallpaper3DManager;
import com.taldatec.wallpaper.texture3d.Wallpaper3DService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The lifecycle overrides at the end forward pause, resume and destroy to the renderer and the GL
 * surface, so rendering follows the fragment's visibility.
 */
public class ThreeDPreFragment extends BaseInterstitialFragment implements View.OnClickListener {

    private Context context;
    private ImageView ivDownload;
    private FrameLayout flWallpaper;
    private GLSurfaceView mSurfaceView;
    /**
     * Created in initData only when a wallpaper item was passed, which is why the lifecycle
     * callbacks null-check it.
     */
    private Wallpaper3DManager mWallpaperManager;
    private ThreeDItem.DataBeanX.DataBean mWallpaperBean;
    private static final String WALLPAPER_BEAN = "wallpaper_bean";
    private static final int REQUEST_PERMISSION_CODE = 8;
    private LinearLayout llLoading;
    private LinearLayout llLoadFail;
    private boolean isUser = false;
    private ProgressBar mProgressBar;
    private ImageView ivShare;
    private ImageView ivLike;
    private boolean isDownload;

    private Set<Integer> mDownloadNoVideoIds;
    private boolean isLayerDownloaded;

    private static final int CODE_INIT                 = 0;
    private static final int CODE_MOVE                 = 1;
    /**
     * Bits 0, 1 and 2 set together (1 | 2 | 4 = 7), one bit per layer index.
     */
    private static final int CODE_SUCCESS              = 7;


    /**
     * Filled by toWallpaperPreview from the downloaded layer files; toSetWallpaper applies this
     * same list.
     */
    private List<String> mImagePaths;
    /**
     * Latest percentage per layer index 0..2, cleared at the start of each download round so a
     * retry starts from zero.
     */
    private SparseIntArray mProgressArray = new SparseIntArray(3);
    private ImageView mBootUp;


    // Bit masks of the three layers that finished downloading / failed
    private int succeededLayers = 0;
    private int failedLayers    = 0;
    /**
     * One listener per layer index, created on the first round and reused on retries; the list
     * position matches the layer index because download() calls downloadFile in the order 0, 1, 2.
     */
    private ArrayList<DownloadUtil.RepeatDownloadListener> listeners = new ArrayList<>(3);


    private boolean isLike;

    /**
     * Puts the item in the arguments bundle under WALLPAPER_BEAN, the key onActivityCreated reads
     * it back with, so it is still there when the fragment is recreated.
     */
    public static ThreeDPreFragment getInstance(ThreeDItem.DataBeanX.DataBean wallpaperBeans) {
        ThreeDPreFragment fragment = new ThreeDPreFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(WALLPAPER_BEAN, wallpaperBeans);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mWallpaperBean = arguments.getParcelable(WALLPAPER_BEAN);
        }

        // Without mounted external storage the method returns before initView and initData, so no
        // view is bound and no download starts.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return;

        initView();
        initData();
    }

    /**
     * Changes the bottom margin on the boot-up image's existing FrameLayout params, converting the
     * dip value with SystemUtils.dip2px.
     */
    private void setMarginsBootUp(int dip) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBootUp.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, SystemUtils.dip2px(context, dip));
    }

    /**
     * Also captures context, which every later method relies on, so initView must run before
     * initData.
     */
    private void initView() {
        context = getContext();
        findViewById(R.id.ll_download).setOnClickListener(this);
        findViewById(R.id.ll_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.tv_reload).setOnClickListener(this);

        findViewById(R.id.ll_video_unlock).setOnClickListener(this);
        findViewById(R.id.ll_diamond_unlock).setOnClickListener(this);

        ivDownload = (ImageView) findViewById(R.id.iv_download);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);

        ivLike = (ImageView) findViewById(R.id.iv_like);
        ivLike.setOnClickListener(this);


        flWallpaper = (FrameLayout) findViewById(R.id.fl_Wallpaper);
        mSurfaceView = (GLSurfaceView) findViewById(R.id.surface_view);

        llLoading = (LinearLayout) findViewById(R.id.layout_loading);
        llLoadFail = (LinearLayout) findViewById(R.id.ll_fail);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mBootUp = (ImageView) findViewById(R.id.iv_boot_up);
    }

    private void initData() {
        if (mWallpaperBean == null)
            return;

        // onWallpaperLoaded is passed as the load callback; it switches to the UI thread itself
        // before touching views.
        mWallpaperManager = new Wallpaper3DManager(this, mSurfaceView, this::onWallpaperLoaded);

        isLayerDownloaded = ThreeDHelper.isLayerDownloaded(context, mWallpaperBean);

        // Without network the failure view appears at once; its reload button retries through
        // checkPermissionThenDownload.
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

    public void onWallpaperLoaded() {

        getActivity().runOnUiThread(() -> {
            llLoading.setVisibility(View.GONE);
            llLoadFail.setVisibility(View.GONE);
        });
    }

    /**
     * Shown only after a full download: hides both status views, reveals the wallpaper container
     * and the share and like icons, and sets an 80 dip bottom margin on the boot-up image.
     */
    private void setVisibilityWallpaper() {
        getActivity().runOnUiThread(() -> {
            llLoading.setVisibility(View.GONE);
            llLoadFail.setVisibility(View.GONE);
            flWallpaper.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            ivLike.setVisibility(View.VISIBLE);
            setMarginsBootUp(80);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_threed_pre;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_set_wallpaper:
                toSetWallpaper();
                break;
            // Reload repeats the whole permission check and the three-layer download.
            case R.id.tv_reload:
                checkPermissionThenDownload();
                break;
            default:
                break;
        }
    }

    /**
     * Called from downloadTrack after all three layers succeeded; turns the layer files into the
     * renderer's path list, starts rendering, then swaps the loading view for the wallpaper view.
     */
    private void toWallpaperPreview() {
        if (mWallpaperBean == null)
            return;

        mSurfaceView.setVisibility(View.VISIBLE);

        mImagePaths = Wallpaper3DManager.buildImagePath(ThreeDHelper.getLayerFiles(context, mWallpaperBean));
        mWallpaperManager.setPreviewImagePath(mImagePaths);
        mWallpaperManager.start();
        setVisibilityWallpaper();
    }

    /**
     * Stores the previewed paths as the applied set, then opens the system live-wallpaper chooser
     * for Wallpaper3DService. The steps after startActivity run only if the launch does not throw;
     * an exception is printed and the screen stays open.
     */
    private void toSetWallpaper() {
        mWallpaperManager.setAppliedImagePath(mImagePaths);

        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, Wallpaper3DService.class))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            setShowed();
            FirebaseTracker.get().track("wallpaper3d_setted_num");
            notifyWallpaperChanged();
            getActivity().onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the item's thumbnail under the key "wallpaper"; apply() writes the change
     * asynchronously.
     */
    private void notifyWallpaperChanged() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("wallpaper", mWallpaperBean.getThumbnail());
        editor.apply();
    }

    /**
     * Downloads at once when ThreeDHelper reports no check is needed or both storage permissions
     * are already granted; otherwise it only shows the system permission request with
     * REQUEST_PERMISSION_CODE.
     */
    private void checkPermissionThenDownload() {
        boolean needsCheck = ThreeDHelper.needsStoragePermissionCheck(context);
        if (!needsCheck) {
            download();
        } else if ((ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            download();
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_CODE);
        }
    }

    private void download() {
        // The network is checked again here because reload can call this long after initData's own
        // check.
        if (!SystemUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.network_error);
            llLoading.setVisibility(View.GONE);
            llLoadFail.setVisibility(View.VISIBLE);
            return;
        }

        String[] downloadPaths = ThreeDHelper.getLayerFilePath(context, mWallpaperBean);
        // A null path array ends the method without changing the loading or failure view.
        if (downloadPaths == null)
            return;

        llLoadFail.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        // Clearing resets the combined progress, so values left from a failed round do not count
        // toward the new one.
        mProgressArray.clear();
        // The third argument picks both the bit in the success and failure masks and the listener
        // slot.
        downloadFile(mWallpaperBean.getPictures().getLayer1(), downloadPaths[0], 0);
        downloadFile(mWallpaperBean.getPictures().getLayer2(), downloadPaths[1], 1);
        downloadFile(mWallpaperBean.getPictures().getLayer3(), downloadPaths[2], 2);
    }

    private void downloadFile(String url, String saveTo, final int index) {
        // A listener is made only for an index not yet in the list; on a retry the stored one is
        // reused and keeps the same index.
        if (listeners.size() <= index) {
            DownloadUtil.RepeatDownloadListener listener = new DownloadUtil.RepeatDownloadListener() {
                @Override
                public void onSuccess(File file) {
                    // Sets bit 1 << index: layer 2 sets 4, so successes on layers 0 and 2 give 1 |
                    // 4 = 5.
                    succeededLayers = succeededLayers | (1 << index);
                    downloadTrack();
                }

                @Override
                public void onProgress(int progress) {
                    // append replaces an existing entry for this index, so each layer adds only
                    // its latest value. Dividing the sum by 3 averages the layers, and layers that
                    // have not reported count as 0: 100, 50 and none give 150 / 3 = 50.
                    mProgressArray.append(index, progress);
                    int sum = 0;
                    for (int i = 0; i < mProgressArray.size(); i++) {
                        sum += mProgressArray.valueAt(i);
                    }
                    mProgressBar.setProgress(sum / 3);
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A failure sets the same bit in the failure mask, so every layer reports
                    // exactly once per round, by success or by failure.
                    failedLayers = failedLayers | (1 << index);
                    downloadTrack();
                }
            };
            listeners.add(listener);
        }
        DownloadUtil.getInstance().downloadFile(url, saveTo, listeners.get(index));
    }

    private void downloadTrack() {
        // Wait until all three layers have either succeeded or failed
        if ((succeededLayers | failedLayers) != CODE_SUCCESS)
            return;

        // The union can be 7 with failures mixed in (success 5, failure 2), so only succeededLayers
        // equal to 7 means every layer succeeded.
        if (succeededLayers == CODE_SUCCESS) {
            mProgressBar.setProgress(mProgressBar.getMax());
            // Both masks are reset so the next round starts from zero bits.
            succeededLayers = 0;
            failedLayers = 0;
            // isAdded is checked because the downloads can finish after the fragment has left its
            // activity, and toWallpaperPreview needs the context and views.
            if (isAdded()) {
                toWallpaperPreview();
            }
        } else {
            succeededLayers = 0;
            failedLayers = 0;
            // Deletes this item's files through ThreeDHelper before showing the failure view,
            // whose reload button starts a new round.
            ThreeDHelper.deleteFiles(context, mWallpaperBean);
            if (isAdded()) {
                llLoading.setVisibility(View.GONE);
                llLoadFail.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void onDestroy() {
        if(mWallpaperManager != null) mWallpaperManager.destroy();
        super.onDestroy();
    }

    /**
     * GLSurfaceView needs its onPause and onResume called from the host lifecycle. The exception
     * is printed rather than thrown so the base onPause still runs.
     */
    @Override
    public void onPause() {
        if(mWallpaperManager != null) mWallpaperManager.stop();
        if(mSurfaceView != null) {
            try {
                mSurfaceView.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // start is called on every resume once the manager exists, even before the download has
        // finished.
        if(mWallpaperManager != null) mWallpaperManager.start();
        if(mSurfaceView != null) {
            try {
                mSurfaceView.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }
}
