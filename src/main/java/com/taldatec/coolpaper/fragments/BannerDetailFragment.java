/*
 * A three-column grid of 4K wallpapers from one banner theme, chosen by the id given to the
 * constructor. It plugs into BaseFourKFragment as its own request helper, so paging in the base
 * class calls request here. It also passes a 24dp dimension for the adapter. Taps go through the
 * base class's unlock check, and goPreview logs a Firebase event before opening the preview screen
 * for result.
 */
package com.taldatec.coolpaper.fragments;

import android.content.Context;
import android.view.View;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.BannerDetailRequest;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import security.mobo.security.SecurityMgr;

public class BannerDetailFragment extends BaseFourKFragment implements BaseFourKFragment.IRequestHelper {
    /**
     * Sent as thematics_id. It stays 0 when only the no-argument constructor runs, for example
     * when the system recreates the fragment.
     */
    private int mThemeId;

    public BannerDetailFragment() {
        super();
        mHelper = this;
        mGridNum = 3;
        // With both mGridNum and mRes non-zero, the base class builds the adapter with the column
        // count and this dimension.
        mRes = R.dimen.size_24dp;
    }

    public BannerDetailFragment(int id) {
        this();
        mThemeId = id;
    }

    @Override
    protected void initView() {
        super.initView();
        requestWallpaper();
    }

    @Override
    protected void goPreview() {
        FirebaseTracker.get().track("album_wallpaper_thumb_click");
        FourKPreViewActivity.startForResult(this, 0, curData.getIs_free(), curData.getId(), curData.getThumbnail());
    }

    @Override
    protected UrlAdapter.UrlClickListener<FourKItem> getClickListener() {
        return new UrlAdapter.UrlClickListener<FourKItem>() {
            @Override
            public void onClick(View v, FourKItem item) {
                onFourKItemClicked(item);
            }
        };
    }

    @Override
    public void request(Context context) {
        // Set here as well as in requestWallpaper, so it is true even when request is called
        // directly.
        isPulling = true;
        Map<String, String> params = new HashMap<>();
        params.put("packageName", Utils.getPackageName(context));
        params.put("versionCode", Utils.getVersionCode(context) + "");
        params.put("thematics_id", mThemeId + "");
        params.put("page", curIndex + "");
        params.put("pageSize", "15");
        long tm = System.currentTimeMillis();
        params.put("tm", tm + "");
        // The signature covers every entry added so far, tm and thematics_id included, and is
        // added last.
        String sign = SecurityMgr.mdEncryption(context, params);
        params.put("sign", sign);
        RetrofitManager.INSTANCE.getRequest(BannerDetailRequest.class).get(params).enqueue(mPresenter.getCommonCallback());
    }
}
