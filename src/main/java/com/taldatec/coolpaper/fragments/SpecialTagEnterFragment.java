/*
 * Shows a horizontal strip of special tags, drawn first from the preloaded list and then replaced
 * by the network response. The response is also saved back as the new preloaded list. Each tag
 * click is tracked with the tag's theme name appended to the event name and opens that tag's
 * wallpaper page, and the more button is hidden.
 */
package com.taldatec.coolpaper.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.TagActivity;
import com.taldatec.coolpaper.adapters.SpecialTagAdapter;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.interfaces.TagWallpaperView;
import com.taldatec.coolpaper.manager.PreloadManager;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.TagEnterRequest;
import com.taldatec.coolpaper.network.bean.TagWallpaperBean;
import com.taldatec.coolpaper.network.bean.TagWallpaperItem;
import com.taldatec.coolpaper.presenter.TagWallpaperPresenter;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.Utils;

import java.util.HashMap;
import java.util.List;

import security.mobo.security.SecurityMgr;

public class SpecialTagEnterFragment extends WallpaperBaseFragment<TagWallpaperPresenter> implements
    TagWallpaperView {

  private SpecialTagAdapter mAdapter;

  @Override
  protected void initPresenter() {
    mPresenter = new TagWallpaperPresenter();
  }

  private void request() {
    HashMap<String, String> params = new HashMap<>();
    params.put("packageName", Utils.getPackageName(getContext()));
    params.put("versionCode", Utils.getVersionCode(getContext()) + "");
    params.put("tm", System.currentTimeMillis() + "");
    // Sign is computed over the map after the other entries, so it must stay the last put.
    params.put("sign", SecurityMgr.mdEncryption(getContext(), params));
    RetrofitManager.INSTANCE.getRequest(TagEnterRequest.class).getTag(params)
        .enqueue(mPresenter.getCommonCallback());
  }

  @Override
  public void onResponse(TagWallpaperBean bean) {
    // Saved before the adapter update, so the next time this strip is built it starts from this
    // response.
    PreloadManager.get(getContext()).saveSpecial(bean.getData());
    mAdapter.update(bean.getData(), false);
  }

  @Override
  public void onFailure(Throwable t, boolean retry) {

  }

  @Override
  protected void initRecycleView(RecyclerView recyclerView) {
    mAdapter = new SpecialTagAdapter(getContext());
    mAdapter.setListener(new UrlAdapter.UrlClickListener<TagWallpaperItem>() {
      @Override
      public void onClick(View view, TagWallpaperItem item) {
        // The event name is built per tag; e.g. a theme named Nature is tracked as
        // picks_tag_thumb_clickNature.
        FirebaseTracker.get().track("picks_tag_thumb_click" + item.getTheme_name());
        TagActivity.start(getContext(), item.getTheme_name(), item.getTheme_id());
      }
    });
    recyclerView.setAdapter(mAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,
        false));
    List<TagWallpaperItem> preLoad = PreloadManager.get(getContext())
        .getSpecial(getContext());
    // The preloaded list is shown at once, and request then replaces it when the response arrives;
    // on failure it stays, since onFailure does nothing.
    mAdapter.update(preLoad, false);
    request();
  }

  @Override
  protected void initMoreView(TextView moreView) {
    moreView.setVisibility(View.GONE);
  }

  @Override
  protected void initTitleView(TextView titleView) {
    titleView.setText(R.string.special_tag);
  }

}
