/*
 * A three-column grid of 4K wallpapers fed by the advanced-wallpaper endpoint. It serves as its
 * own IRequestHelper, so BaseFourKFragment's paging calls request here with the current curIndex.
 * Responses come back through the presenter's common callback into the base class's onResponse and
 * onFailure. Item taps go through the base class's unlock check before goPreview opens the preview
 * screen for result.
 */
package com.taldatec.coolpaper.fragments;

import android.content.Context;
import android.view.View;

import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.AdvancedRequest;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import security.mobo.security.SecurityMgr;

public class AdvancedFragment extends BaseFourKFragment implements BaseFourKFragment.IRequestHelper{
    public AdvancedFragment() {
        super();
        mHelper = this;
        mGridNum = 3;
    }

    @Override
    protected void initView() {
        super.initView();
        requestWallpaper();
    }

    @Override
    protected void goPreview() {
        FourKPreViewActivity.startForResult(this,0,curData.getIs_free(),curData.getId(),curData.getThumbnail());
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
        Map<String, String> params = new HashMap<>();
        params.put("packageName", Utils.getPackageName(context));
        params.put("versionCode", Utils.getVersionCode(context) + "");
        // curIndex is kept by the base class: 1 for the first load, a refresh or a retry, and
        // raised by each load-more.
        params.put("page", curIndex + "");
        params.put("pageSize", "15");
        long tm = System.currentTimeMillis();
        params.put("tm", tm + "");
        // The signature is computed over every parameter added so far, tm included, and is then
        // added itself, so it has to be the last entry.
        String sign = SecurityMgr.mdEncryption(context, params);
        params.put("sign", sign);
        RetrofitManager.INSTANCE.getRequest(AdvancedRequest.class).getAdvanced(params).enqueue(mPresenter.getCommonCallback());
    }
}
