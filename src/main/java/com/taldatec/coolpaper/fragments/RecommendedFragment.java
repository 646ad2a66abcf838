/*
 * Shows wallpapers related to one given wallpaper in a three-column grid, with a loading view and
 * a retry view around it. getInstance stores the diamond value, id and url in the arguments.
 * onActivityCreated reads them back and, when external storage is mounted, starts request, which
 * sends the id with signed parameters. The presenter's callback returns to onResponse or
 * onFailure, and both end in onDataChange, which switches the visible container. Clicks on locked
 * items open a reward dialog that unlocks the item and then opens the preview.
 */
package com.taldatec.coolpaper.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.adapters.RecommendWallpaperAdapter;
import com.taldatec.coolpaper.dialog.RewardDialog;
import com.taldatec.coolpaper.interfaces.FourKView;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.FourKBean;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.network.bean.RecommendedRequest;
import com.taldatec.coolpaper.presenter.FourKPresenter;
import com.taldatec.coolpaper.utils.Utils;

import java.util.HashMap;

import security.mobo.security.SecurityMgr;

public class RecommendedFragment extends BaseMVPFragment<FourKPresenter> implements FourKView {

  private static final String TAG = "RecommendedWallpaperFra";

  private static final String WALLPAPER_DIAMONND = "wallpaper_diamonnd";
  private static final String WALLPAPER_ID = "wallpaper_id";
  private static final String WALLPAPER_URL = "wallpaper_url";
  private static final String WALLPAPER_IS_TIME = "wallpaper_is_time";
  /**
   * Default for int arguments whose keys are missing, so an absent id is sent as this value rather
   * than as zero.
   */
  private static final int INTENT_INT = -20200403;
  public static final int GRID_NUM = 3;
  private int wallpaper_diamond;
  private int wallpaper_id;
  private String wallpaper_url;
  private boolean wallpaper_time;
  private RecyclerView mRecyclerView;
  private ViewGroup mLoadingContainer;
  private ViewGroup mRetryContainer;
  private RecommendWallpaperAdapter mAdapter;
  private FourKItem curData;
  private RewardDialog dialog;

  /**
   * Values go into the arguments bundle rather than fields, so onActivityCreated can read them
   * back after the fragment is re-created.
   */
  public static RecommendedFragment getInstance(int diamond, int id, String url) {
    RecommendedFragment fragment = new RecommendedFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(WALLPAPER_DIAMONND, diamond);
    bundle.putInt(WALLPAPER_ID, id);
    bundle.putString(WALLPAPER_URL, url);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle bundle = getArguments();
    // Without arguments the fields keep their Java defaults, so wallpaper_id stays 0 and that
    // value is sent in the request.
    if (bundle != null) {
      wallpaper_diamond = bundle.getInt(WALLPAPER_DIAMONND, INTENT_INT);
      wallpaper_id = bundle.getInt(WALLPAPER_ID, INTENT_INT);
      wallpaper_url = bundle.getString(WALLPAPER_URL);
      wallpaper_time = bundle.getBoolean(WALLPAPER_IS_TIME, false);
    }
    // When storage is not mounted no request is made, so neither onResponse nor onFailure runs and
    // the containers are never switched.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      initData();
    }
  }

  @Override
  protected void initPresenter() {
    mPresenter = new FourKPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_recommended;
  }

  @Override
  protected void initView() {
    mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
    mLoadingContainer = (ViewGroup) findViewById(R.id.loading_four_k);
    mRetryContainer = (ViewGroup) findViewById(R.id.load_four_k_failed);
    // curData is set by the click listener before the dialog is shown, so it is non-null when this
    // callback runs.
    dialog = new RewardDialog(getActivity(), () -> {
      SharedPreferenceManager.getInstance().save4kUnlockId(curData.getId());
      goPreview();
    });
    mAdapter = new RecommendWallpaperAdapter(getContext(), this,
        new RecommendWallpaperAdapter.OnWallpaperClickListener() {
          @Override
          public void onWallpaperClicked(FourKItem iWallpaperItem) {
            curData = iWallpaperItem;
            // Locked means is_free above zero with no saved unlock; e.g. is_free 3 and no saved id
            // shows the dialog with 3, while is_free 0 previews directly.
            if (iWallpaperItem.getIs_free() > 0 && !SharedPreferenceManager.getInstance()
                .is4KIdUnlocked(iWallpaperItem.getId())) {
              dialog.show(iWallpaperItem.getIs_free());
            } else {
              goPreview();
            }
          }
        });
    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), GRID_NUM));
    mRecyclerView.setAdapter(mAdapter);
    // Retry hides itself and shows loading before re-requesting; onDataChange switches the views
    // back when the response or failure arrives.
    mRetryContainer.setOnClickListener((v) -> {
      mLoadingContainer.setVisibility(View.VISIBLE);
      mRetryContainer.setVisibility(View.GONE);
      request();
    });
  }

  private void goPreview() {
    FourKPreViewActivity
        .startForResult(this, -1, curData.getIs_free(), curData.getId(),
            curData.getThumbnail());
  }


  private void initData() {
    request();
  }

  /**
   * Loading is hidden in both cases, and the retry view is shown only on failure: onFailure passes
   * false and reveals it.
   */
  private void onDataChange(boolean success) {
    mLoadingContainer.setVisibility(View.GONE);
    if (success) {
      mRetryContainer.setVisibility(View.GONE);
    } else {
      mRetryContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Fetch data from the netWork Auto call onResponse() when response success and onFailure()when
   * fail
   */
  private void request() {
    HashMap<String, String> params = new HashMap<>();
    params.put("packageName", Utils.getPackageName(getContext()));
    params.put("versionCode", Utils.getVersionCode(getContext()) + "");
    // Sends the id read from the arguments, or INTENT_INT when that key was missing.
    params.put("id", String.valueOf(wallpaper_id));
    params.put("tm", System.currentTimeMillis() + "");
    // Sign is computed over the finished map, so it must follow every other put.
    params.put("sign", SecurityMgr.mdEncryption(getContext(), params));
    RetrofitManager.INSTANCE.getRequest(RecommendedRequest.class)
        .get(params)
        .enqueue(mPresenter.getCommonCallback());
  }

  /**
   * Call when the response success
   *
   * @param bean the response body to parse
   */
  @Override
  public void onResponse(FourKBean bean) {
    // Replaces the list (false) before the containers switch to the result.
    mAdapter.update(bean.getData(), false);
    onDataChange(true);
  }

  /**
   * Call when the response fail
   *
   * @param throwable cause
   */
  @Override
  public void onFailure(Throwable throwable, boolean show) {
    onDataChange(false);
  }

}
