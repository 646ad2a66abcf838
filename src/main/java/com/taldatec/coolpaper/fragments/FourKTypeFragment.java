/*
 * Lists the 4K wallpapers of one category in a three-column grid by filling in BaseFourKFragment's
 * hooks. It sets itself as mHelper, so the base class calls request to fetch pages, and taps are
 * passed to onFourKItemClicked in the base class. goPreview opens FourKPreViewActivity for
 * curData. requestFourK runs whenever the base class asks for the click listener: it binds views,
 * may start a native ad load, and fetches the first page when the guards allow. The category id
 * comes from the constructor or setTypeId and must be set before request runs, because it is sent
 * as cate_id.
 */
package com.taldatec.coolpaper.fragments;

import ad.mobo.base.bean.NativeResponseInfo;
import ad.mobo.base.request.AdPull;

import android.content.Context;
import android.view.View;

import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.ads.AdInfoUtil;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.network.bean.FourKRequest;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import security.mobo.security.SecurityMgr;

public class FourKTypeFragment extends BaseFourKFragment implements BaseFourKFragment.IRequestHelper {
    public static final int GRID_NUM = 3;
    private int mTypeId;
    private AdPull mPull;
    private boolean hasAd = false;

    /**
     * The no-argument constructor leaves mTypeId at 0 until setTypeId is called.
     */
    public FourKTypeFragment() {
        mHelper = this;
        mGridNum = GRID_NUM;
    }

    public FourKTypeFragment(int typeId) {
        mTypeId = typeId;
        mGridNum = GRID_NUM;
        mHelper = this;
    }

    public FourKTypeFragment(int typeId, boolean hasAd) {
        this(typeId);
        this.hasAd = hasAd;
    }

    @Override
    protected void goPreview() {
        FirebaseTracker.get().track("user_click_thumb_num");
        // An is_free value above zero is tracked as a VIP thumb tap; zero or below is tracked as a
        // free thumb tap.
        if (curData.getIs_free() > 0) {
            FirebaseTracker.get().track("user_click_vip_thumb_num");
        } else {
            FirebaseTracker.get().track("user_click_free_thumb_num");
        }
        FourKPreViewActivity.startForResult(this, 0, curData.getIs_free(), curData.getId(), curData.getThumbnail());
    }

    @Override
    protected UrlAdapter.UrlClickListener<FourKItem> getClickListener() {
        // Asking for the listener also starts the first page load, so the order in which the base
        // class calls this drives the initial request.
        requestFourK();
        return new UrlAdapter.UrlClickListener<FourKItem>() {
            @Override
            public void onClick(View view, FourKItem item) {
                onFourKItemClicked(item);
            }
        };
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    private void requestAd() {
        // Ads load only when enabled, the adapter holds none yet and no load runs, so repeated
        // calls (getClickListener re-enters requestFourK) do not stack ad requests.
        if (hasAd && mAdapter != null && !mAdapter.hasNatives() && (mPull == null || !mPull.isLoading())) {
            // Builds the ad info with AdInfoUtil.getNativeInfos(4, GRID_NUM). On success the ads
            // go to the adapter, and a failure is ignored.
            mPull = new AdPull().info(AdInfoUtil.getNativeInfos(4, GRID_NUM)).handler(new AdPull.NativeListener() {
                @Override
                public void onSucess(ArrayList<NativeResponseInfo> nativeAd) {
                    mAdapter.updateNativeAd(nativeAd);
                }

                @Override
                public void onFailed() {
                }
            });
            mPull.load(getActivity());
        }
    }

    public void requestFourK() {
        initView();
        requestAd();
        // Skips the fetch while a pull runs, when not on the first page, or after a success, so
        // repeated calls do not refetch. requestAd above still runs on every call.
        if (isPulling || curIndex != 1 || isSuccess) {
            return;
        }
        requestWallpaper();
    }

    public void trackCurType() {
        FirebaseTracker.get().track("cate_page_show_" + mTypeId);
    }

    @Override
    public void request(Context context) {
        // isPulling is set before the call is queued, and mPresenter's common callback handles the
        // response.
        isPulling = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", Utils.getPackageName(context));
        params.put("versionCode", Utils.getVersionCode(context) + "");
        params.put("cate_id", mTypeId + "");
        // Each page holds 15 items, and curIndex chooses which page.
        params.put("page", curIndex + "");
        params.put("pageSize", "15");
        params.put("tm", System.currentTimeMillis() + "");
        // The sign covers only the params put before this line, so a param added later is not part
        // of it.
        params.put("sign", SecurityMgr.mdEncryption(context, params));
        RetrofitManager.INSTANCE.getRequest(FourKRequest.class)
                .get(params)
                .enqueue(mPresenter.getCommonCallback());
    }
}
