/*
 * Shows a fixed grid of hourly free wallpapers, with paging and refresh turned off, and reloads it
 * when DayChangeHelper reports a change. initView fills in the remaining-time text and progress,
 * shows the cached list or fetches a new one, and registers a listener under id 1. That listener
 * updates the tint on each onChange and refetches when progress reaches 0; onDetach unregisters
 * the same id. Each response that reaches onResponse is stored as JSON so the next open can show
 * it without a request. Item taps open FourKPreViewActivity directly, so goPreview is left empty.
 */
package com.taldatec.coolpaper.fragments;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.FourKPreViewActivity;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.helper.DayChangeHelper;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.FourKBean;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.network.bean.HourRequest;
import com.taldatec.coolpaper.utils.Utils;

import java.util.HashMap;

import security.mobo.security.SecurityMgr;

public class HourFragment extends BaseFourKFragment implements BaseFourKFragment.IRequestHelper {

    private static final String HOUR_WALLPAPER_BEAN_LOCAL = "hour_wallpaper_bean_local";
    private ProgressBar mTintBar;
    private TextView mTintView;

    /**
     * Registers itself as the request helper for the base class and uses a three-column grid.
     */
    public HourFragment() {
        mHelper = this;
        mGridNum = 3;
        mRes = R.dimen.dp_24;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hour_free_wallpaper;
    }

    @Override
    protected void initView() {
        super.initView();
        // The list comes in one piece per period, so pull-to-refresh and load-more are both
        // disabled.
        mSwipeLayout.setEnableAutoLoadMore(false);
        mSwipeLayout.setEnableLoadMore(false);
        mSwipeLayout.setEnableRefresh(false);
        mTintBar = findViewById(R.id.left_time_progress);
        mTintView = findViewById(R.id.free_hour_tint);
        mTintView.setText(getString(R.string.hour_free_tint, DayChangeHelper.getTimeString()));
        mTintBar.setProgress(DayChangeHelper.getProgress());
        initWallpaper();
        DayChangeHelper.register(1, new DayChangeHelper.OnTimeListener() {
            @Override
            public void onChange() {
                mTintView.setText(getString(R.string.hour_free_tint, DayChangeHelper.getTimeString()));
                mTintBar.setProgress(DayChangeHelper.getProgress());
                // A progress of 0 marks the start of a new period and triggers a fresh request.
                if (mTintBar.getProgress() == 0) {
                    requestWallpaper();
                }
            }
        });
    }

    private void initWallpaper() {
        // After a change, the cache is ignored and a fresh request is sent; the changed flag is
        // cleared only after that request is issued.
        boolean changed = DayChangeHelper.isChanged();
        if (changed) {
            requestWallpaper();
            DayChangeHelper.resetChangedStatus();
            return;
        }
        String json = SharedPreferenceManager.getInstance().getString(HOUR_WALLPAPER_BEAN_LOCAL, "");
        Gson gson = new Gson();
        FourKBean fourKBean = gson.fromJson(json, FourKBean.class);
        if (fourKBean != null) {
            // The cached bean goes to super.onResponse, bypassing this class's override, so it is
            // shown without being written back.
            super.onResponse(fourKBean);
        } else {
            // With no usable cached bean, a network request is made instead.
            requestWallpaper();
        }

    }

    @Override
    public void onResponse(FourKBean bean) {
        // The base class handles the bean first, and the same bean is then saved as the cache that
        // initWallpaper reads.
        super.onResponse(bean);
        Gson gson = new Gson();
        SharedPreferenceManager.getInstance().putString(HOUR_WALLPAPER_BEAN_LOCAL, gson.toJson(bean));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Uses the same id 1 as the register call in initView.
        DayChangeHelper.unRegister(1);
    }

    @Override
    protected UrlAdapter.UrlClickListener<FourKItem> getClickListener() {
        // setFree is applied to the adapter each time the base class asks for the listener.
        mAdapter.setFree();
        return new UrlAdapter.UrlClickListener<FourKItem>() {
            @Override
            public void onClick(View view, FourKItem item) {
                FourKPreViewActivity.startForResult(HourFragment.this, 0, item.getIs_free(), item.getId(), item.getThumbnail());
            }
        };
    }

    @Override
    protected void goPreview() {
    }

    @Override
    public void request(Context context) {
        // No page or category params are sent, and the sign covers packageName, versionCode and
        // tm.
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", Utils.getPackageName(context));
        params.put("versionCode", Utils.getVersionCode(context) + "");
        params.put("tm", System.currentTimeMillis() + "");
        params.put("sign", SecurityMgr.mdEncryption(context, params));
        RetrofitManager.INSTANCE.getRequest(HourRequest.class)
                .getHour(params)
                .enqueue(mPresenter.getCommonCallback());
    }
}
