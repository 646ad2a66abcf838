/*
 * Shows a horizontal strip of the day's recommended wallpapers. initRecycleView fills it first
 * from the stored daily recommendation or the preloaded list, then calls request(). request()
 * either replays the stored bean through onResponse or fetches fresh data over the network, and
 * the isRequestNew flag it sets tells onResponse whether to record the result as the day's data.
 * Clicks on locked items open a reward dialog whose completion unlocks the item and opens the
 * preview, and the more button opens the full list with the current bean.
 */
package com.taldatec.coolpaper.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.activities.RecommendActivity;
import com.taldatec.coolpaper.adapters.RecommendAdapter;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.dialog.RewardDialog;
import com.taldatec.coolpaper.helper.DayRecommendHelper;
import com.taldatec.coolpaper.interfaces.FourKView;
import com.taldatec.coolpaper.manager.PreloadManager;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.FourKBean;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.network.bean.RecommendEnterRequest;
import com.taldatec.coolpaper.presenter.FourKPresenter;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.Utils;

import java.util.HashMap;
import java.util.List;

import security.mobo.security.SecurityMgr;

public class RecommendEnterFragment extends WallpaperBaseFragment<FourKPresenter> implements FourKView {

  private FourKBean mBean;
  private RecommendAdapter mAdapter;
  /**
   * Last clicked item, read by the reward dialog callback and goPreview, so it must be set before
   * either runs.
   */
  private FourKItem curData;
  private RewardDialog dialog;
  /**
   * True only while the pending response comes from the network, so onResponse records it; stored
   * data replayed through onResponse is not recorded a second time.
   */
  private boolean isRequestNew = false;

  @Override
  protected void initPresenter() {
    mPresenter = new FourKPresenter();
  }

  private void request() {
    // Stored data is reused only when the helper reports no new load is needed and a stored bean
    // exists; otherwise control falls through to the network call.
    if (!DayRecommendHelper.isNeedLoadNew()) {
      FourKBean fourKBean = DayRecommendHelper.getLocalRecommendData();
      if (fourKBean != null) {
        isRequestNew = false;
        onResponse(fourKBean);
        return;
      }
    }
    isRequestNew = true;
    HashMap<String, String> params = new HashMap<>();
    params.put("packageName", Utils.getPackageName(getContext()));
    params.put("versionCode", Utils.getVersionCode(getContext()) + "");
    params.put("tm", System.currentTimeMillis() + "");
    // The sign entry is computed from the map after the other three entries are in it, so it must
    // stay the last put.
    params.put("sign", SecurityMgr.mdEncryption(getContext(), params));
    RetrofitManager.INSTANCE.getRequest(RecommendEnterRequest.class)
        .getRecommend(params)
        .enqueue(mPresenter.getCommonCallback());
  }

  @Override
  public void onResponse(FourKBean bean) {
    mBean = bean;
    if (isRequestNew) {
      DayRecommendHelper.recordSuccess(mBean);
    }
    // Passing false replaces rather than appends, so each response fully redraws the strip,
    // including the items shown before request() ran.
    mAdapter.update(mBean.getData(), false);
  }

  @Override
  public void onFailure(Throwable t, boolean retry) {

  }

  @Override
  protected void initRecycleView(RecyclerView recyclerView) {
    recyclerView.setAdapter(mAdapter = new RecommendAdapter(getContext()));
    // Runs after the user completes the reward dialog: the clicked id is saved as unlocked, so
    // later clicks on it skip the dialog.
    dialog = new RewardDialog(getActivity(), () -> {
      if (curData != null) {
        SharedPreferenceManager.getInstance().save4kUnlockId(curData.getId());
        goPreview();
      }
    });
    mAdapter.setListener(new UrlAdapter.UrlClickListener<FourKItem>() {
      @Override
      public void onClick(View view, FourKItem item) {
        curData = item;
        // An item needs unlocking when is_free is above zero and its id is not saved; e.g. is_free
        // 0 goes straight to preview, while is_free 2 with no saved id shows the dialog with 2.
        if (item.getIs_free() > 0 && !SharedPreferenceManager.getInstance()
            .is4KIdUnlocked(item.getId())) {
          dialog.show(item.getIs_free());
        } else {
          goPreview();
        }
      }
    });
    recyclerView.setLayoutManager(
        new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    mBean = DayRecommendHelper.getLocalRecommendData();
    if (mBean == null) {
      isRequestNew = false;
      List<FourKItem> preLoad = PreloadManager.get(getContext())
          .getRecommend(getContext());
      if (preLoad != null) {
        mBean = new FourKBean();
        mBean.setData(preLoad);
      }
    }
    // Neither cached nor preloaded data may be available yet
    if (mBean != null) {
      mAdapter.update(mBean.getData(), false);
    }
    // Runs after the adapter is filled, so stored or preloaded items appear at once and the
    // response then replaces them.
    request();
  }

  private void goPreview() {
    FirebaseTracker.get().track("today_wallpaper_thumb_click");
    FourKPreViewActivity
        .startForResult(this, -1, curData.getIs_free(), curData.getId(),
            curData.getThumbnail());
  }

  @Override
  protected void initMoreView(TextView moreView) {
    moreView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FirebaseTracker.get().track("today_wallpaper_page_show");
        // Passes the current bean, which is still null if no stored, preloaded or fetched data has
        // arrived.
        RecommendActivity.start(getContext(), mBean);
      }
    });
  }

  @Override
  protected void initTitleView(TextView titleView) {
    titleView.setText(R.string.today_recommend);
  }
}
