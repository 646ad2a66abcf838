/*
 * Shows a three-column grid of 3D wallpapers, fetched page by page with signed requests and mixed
 * with native ads that load when the adapter is made. Tapping a free item, meaning is_free of zero
 * or less, or an item already unlocked, opens the preview directly. Any other item opens a reward
 * dialog. When the reward is earned, the item's id is saved as unlocked and then the preview
 * opens. The tap handler and the dialog callback share the last tapped item through curData.
 */
package com.taldatec.coolpaper.fragments;

import ad.mobo.base.bean.NativeResponseInfo;
import ad.mobo.base.request.AdPull;

import android.content.Context;
import android.view.View;

import com.taldatec.coolpaper.activities.ThreeDPreViewActivity;
import com.taldatec.coolpaper.adapters.BasePicUrlAdapter;
import com.taldatec.coolpaper.adapters.ThreeDAdapter;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.ads.AdInfoUtil;
import com.taldatec.coolpaper.dialog.RewardDialog;
import com.taldatec.coolpaper.interfaces.BaseUrlView;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.ThreeDItem;
import com.taldatec.coolpaper.network.bean.ThreeDRequest;
import com.taldatec.coolpaper.presenter.ThreeDPresenter;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import security.mobo.security.SecurityMgr;

public class ThreeDFragment extends BaseUrlFragment<ThreeDItem.DataBeanX, ThreeDPresenter> implements BaseUrlView<ThreeDItem.DataBeanX> {

    private ThreeDAdapter mAdapter;
    /**
     * Created in initView and shown from the tap listener, so taps depend on initView having run.
     */
    private RewardDialog dialog;
    private AdPull mPull;
    /**
     * The last tapped item, read later by the dialog callback and by goPreview.
     */
    private ThreeDItem.DataBeanX.DataBean curData;


    @Override
    protected void initView() {
        super.initView();
        requestWallpaper();
        dialog = new RewardDialog(getActivity(), new RewardDialog.OnRewardDialogListener() {
            @Override
            public void onEarned() {
                // Skips the unlock if the dialog reports a reward before any item was tapped.
                if (curData != null) {
                    // Saving the id first means later taps on the same item pass the
                    // is3DidUnlocked check and skip the dialog.
                    SharedPreferenceManager.getInstance().save3DUnlockId(curData.getId());
                    goPreview();
                }
            }
        });

    }

    private void goPreview() {
        FirebaseTracker.get().track("wallpaper3d_page_thumb_click");
        ThreeDPreViewActivity.startForResult(this, -1, curData);
    }

    @Override
    protected void request(Context c) {
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", Utils.getPackageName(c));
        params.put("versionCode", Utils.getVersionCode(c) + "");
        params.put("page", curIndex + "");
        params.put("pageSize", "15");
        params.put("tm", System.currentTimeMillis() + "");
        params.put("sign", SecurityMgr.mdEncryption(c, params));
        RetrofitManager.INSTANCE.getRequest(ThreeDRequest.class).get4DWallpaper(params).enqueue(mPresenter.getCommonCallback());
    }

    @Override
    protected BasePicUrlAdapter initAdapter() {
        mAdapter = new ThreeDAdapter(getContext(), getGridNum());
        mAdapter.setListener(new UrlAdapter.UrlClickListener<ThreeDItem.DataBeanX.DataBean>() {
            @Override
            public void onClick(View view, ThreeDItem.DataBeanX.DataBean data) {
                curData = data;
                // For example, an item with is_free 2 that is not yet unlocked gets
                // dialog.show(2), and an item with is_free 0 goes straight to preview.
                if (curData.getIs_free() > 0) {
                    if (SharedPreferenceManager.getInstance().is3DidUnlocked(curData.getId())) {
                        goPreview();
                    } else {
                        dialog.show(curData.getIs_free());
                    }
                } else {
                    goPreview();
                }
            }
        });
        // The ad load starts each time the adapter is created. On success the ads are handed to
        // the adapter; on failure the grid simply has none.
        mPull = new AdPull().info(AdInfoUtil.getNativeInfos(2, 3))
                .handler(new AdPull.NativeListener() {
                    @Override
                    public void onSucess(ArrayList<NativeResponseInfo> arrayList) {
                        mAdapter.updateNativeAd(arrayList);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
        mPull.load(getActivity());
        return mAdapter;
    }

    @Override
    protected void updateAdapter(ThreeDItem.DataBeanX data) {
        // The flag is false only for page 1 and true for every later page.
        mAdapter.update(data.getData(), curIndex != 1);
    }


    @Override
    protected void initPresenter() {
        mPresenter = new ThreeDPresenter();
    }


    @Override
    protected int getGridNum() {
        // Also sets the column count passed to ThreeDAdapter in initAdapter.
        return 3;
    }


}
