/*
 * Shows a three-column grid of wallpapers for one theme id, and acts as its own request helper for
 * the base grid fragment. The id is kept in the arguments as well as in the field, so a fragment
 * recreated through the empty constructor gets it back in initView before the first request. Each
 * request sends a signed query for one page of 15 items and passes the response to the presenter's
 * callback.
 */
package com.taldatec.coolpaper.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.network.bean.TagRequest;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.Utils;

import java.util.HashMap;

import security.mobo.security.SecurityMgr;

public class TagFragment extends BaseFourKFragment implements BaseFourKFragment.IRequestHelper {

    private int mThemeId;
    private static final String THEME_ID = "theme_id";

    /**
     * The system recreates fragments through this constructor. mThemeId then comes back from the
     * arguments in initView.
     */
    public TagFragment() {
        super();
        // The empty constructor also has to set the helper and grid width, because the system uses
        // it on recreation and the id constructor chains to it.
        mHelper = this;
        mGridNum = 3;
    }

    public TagFragment(int id) {
        this();
        mThemeId = id;
        Bundle args = new Bundle();
        args.putInt(THEME_ID, id);
        setArguments(args);
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            // The field value serves as the default, so if the key is missing the id set by the
            // constructor is kept.
            mThemeId = getArguments().getInt(THEME_ID, mThemeId);
        }
        // The id is restored before the base setup and the first request, so the first query
        // already carries the right theme.
        super.initView();
        requestWallpaper();
    }


    @Override
    protected void goPreview() {
        FirebaseTracker.get().track("picks_tag_page_thumb_click");
        FourKPreViewActivity.startForResult(this, 0,
                curData.getIs_free(), curData.getId(), curData.getThumbnail());
    }

    @Override
    protected UrlAdapter.UrlClickListener<FourKItem> getClickListener() {
        return new UrlAdapter.UrlClickListener<FourKItem>() {
            @Override
            public void onClick(View view, FourKItem data) {
                onFourKItemClicked(data);
            }
        };
    }

    @Override
    public void request(Context c) {
        isPulling = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", Utils.getPackageName(c));
        params.put("versionCode", Utils.getVersionCode(c) + "");
        params.put("theme_id", mThemeId + "");
        params.put("page", curIndex + "");
        params.put("pageSize", "15");
        params.put("tm", System.currentTimeMillis() + "");
        // The signature is computed last, over every parameter including tm, so any parameter put
        // in after this line would be sent unsigned.
        params.put("sign", SecurityMgr.mdEncryption(c, params));
        RetrofitManager.INSTANCE.getRequest(TagRequest.class).getTag(params).enqueue(mPresenter.getCommonCallback());
    }
}
