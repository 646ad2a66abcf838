/*
 * Shows paged search results for the words set through setWords in a three-column grid, using
 * BaseUrlFragment's paging, where curIndex is the current page. request sends the words, page and
 * a fixed page size of 15 with signed parameters. The presenter's callback returns to onResponse
 * or onFailure, which run the base handling first and then update a tint line and tracking events.
 * updateAdapter replaces the list on page 1 and appends on later pages, and locked items go
 * through a reward dialog before the preview opens.
 */
package com.taldatec.coolpaper.fragments;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.adapters.BasePicUrlAdapter;
import com.taldatec.coolpaper.adapters.FourKAdapter;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.dialog.RewardDialog;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.network.bean.SearchResultBean;
import com.taldatec.coolpaper.network.bean.SearchResultRequest;
import com.taldatec.coolpaper.presenter.SearchResultPresenter;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.Utils;

import java.util.HashMap;

import security.mobo.security.SecurityMgr;

public class SearchResultFragment extends
    BaseUrlFragment<SearchResultBean, SearchResultPresenter> {

  private String words;
  private TextView mTintView;
  private FourKAdapter mAdapter;
  private FourKItem curData;
  private RewardDialog dialog;

  /**
   * Must be called before initView starts the first request, since request sends whatever words
   * holds at that moment.
   */
  public void setWords(String words) {
    this.words = words;
  }

  @Override
  protected void initView() {
    super.initView();
    mTintView = (TextView) findViewById(R.id.result_tint);
    requestWallpaper();
    // Created after requestWallpaper, but the dialog is only shown from an item click, so it
    // exists before it is used.
    dialog = new RewardDialog(getActivity(), () -> {
      SharedPreferenceManager.getInstance().save4kUnlockId(curData.getId());
      goPreview();
    });
  }

  @Override
  protected void request(Context context) {
    HashMap<String, String> params = new HashMap<>();
    params.put("packageName", Utils.getPackageName(context));
    params.put("versionCode", Utils.getVersionCode(context) + "");
    params.put("page", curIndex + "");
    params.put("pageSize", "15");
    params.put("words", words);
    params.put("tm", System.currentTimeMillis() + "");
    // Sign is computed over the map after all other entries, so new parameters must be put above
    // this line.
    params.put("sign", SecurityMgr.mdEncryption(context, params));
    RetrofitManager.INSTANCE.getRequest(SearchResultRequest.class)
        .getResult(params)
        .enqueue(mPresenter.getCommonCallback());
  }

  @Override
  public void onResponse(SearchResultBean bean) {
    super.onResponse(bean);
    // Tracking fires only for page 1, so loading further pages does not count the same search
    // again.
    if (curIndex == 1) {
      FirebaseTracker.get().track("search_complete_num");
    }
    mTintView.setVisibility(View.VISIBLE);
    // An is_match of 1 shows the formatted tint with the search words; any other value shows the
    // message sent in the response.
    if (bean.getData().getIs_match() == 1) {
      if (curIndex == 1) {
        FirebaseTracker.get().track("search_result_match_num");
      }
      mTintView.setText(getString(R.string.search_result_tint, words));
    } else {
      if (curIndex == 1) {
        FirebaseTracker.get().track("search_result_not_match_num");
      }
      mTintView.setText(bean.getData().getMsg());
    }
  }

  @Override
  public void onFailure(Throwable t, boolean retry) {
    super.onFailure(t, retry);
    if (curIndex == 1) {
      FirebaseTracker.get().track("search_fail_num");
    }
    // The tint is hidden on failure so no text from an earlier search stays on screen.
    mTintView.setVisibility(View.GONE);
  }

  @Override
  protected BasePicUrlAdapter initAdapter() {
    mAdapter = new FourKAdapter(getContext(), getGridNum(), R.dimen.dp_24);
    mAdapter.setListener(new UrlAdapter.UrlClickListener<FourKItem>() {
      @Override
      public void onClick(View view, FourKItem item) {
        curData = item;
        if (item.getIs_free() > 0 && !SharedPreferenceManager.getInstance()
            .is4KIdUnlocked(item.getId())) {
          dialog.show(item.getIs_free());
        } else {
          goPreview();
        }
      }
    });
    return mAdapter;
  }

  private void goPreview() {
    FourKPreViewActivity
        .startForResult(this, -1, curData.getIs_free(), curData.getId(),
            curData.getThumbnail());
  }

  @Override
  protected void updateAdapter(SearchResultBean bean) {
    // Page 1 replaces the list and later pages append; e.g. curIndex 2 passes true and adds the
    // second page's items after the first.
    mAdapter.update(bean.getData().getWallpapers(), curIndex != 1);
  }

  @Override
  protected void initPresenter() {
    mPresenter = new SearchResultPresenter();
  }

  @Override
  protected int getGridNum() {
    return 3;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_search_result;
  }
}
