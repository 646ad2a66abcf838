/*
 * Shows recommended 4K wallpapers in a four-column grid by acting as its own request helper for
 * BaseFourKFragment. The constructor sets mHelper and mGridNum, initView starts the load through
 * requestWallpaper, and request builds a signed parameter map and enqueues the call with the
 * presenter's shared callback.
 */
package com.taldatec.coolpaper.fragments;

import android.content.Context;
import android.view.View;

import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.network.bean.RecommendEnterRequest;
import com.taldatec.coolpaper.utils.Utils;

import java.util.HashMap;

import security.mobo.security.SecurityMgr;

public class RecommendFragment extends BaseFourKFragment implements
    BaseFourKFragment.IRequestHelper {

  public RecommendFragment() {
    // Registers itself as the helper, so the base fragment's loading path calls request(Context)
    // below.
    mHelper = this;
    mGridNum = 4;
  }

  @Override
  protected void initView() {
    super.initView();
    requestWallpaper();
  }

  @Override
  protected void goPreview() {
    FourKPreViewActivity.startForResult(this, 0, curData.getIs_free(), curData.getId(),
        curData.getThumbnail());
  }

  @Override
  protected UrlAdapter.UrlClickListener<FourKItem> getClickListener() {
    return new UrlAdapter.UrlClickListener<FourKItem>() {
      @Override
      public void onClick(View view, FourKItem iWallpaperItem) {
        onFourKItemClicked(iWallpaperItem);
      }
    };
  }

  @Override
  public void request(Context context) {
    HashMap<String, String> params = new HashMap<>();
    params.put("packageName", Utils.getPackageName(context));
    params.put("versionCode", Utils.getVersionCode(context) + "");
    params.put("tm", System.currentTimeMillis() + "");
    // Sign is computed over the map after the other entries are added, so it must be the last put.
    params.put("sign", SecurityMgr.mdEncryption(context, params));
    RetrofitManager.INSTANCE.getRequest(RecommendEnterRequest.class)
        .getRecommend(params)
        .enqueue(mPresenter.getCommonCallback());
  }
}
