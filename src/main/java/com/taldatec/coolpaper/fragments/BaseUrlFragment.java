/*
 * Shows a paged grid of wallpapers with pull-to-refresh and load-more, while subclasses supply the
 * request, the column count, the adapter and how each page updates it. Refresh and retry restart
 * at page 1, load-more advances curIndex, and requestWallpaper hands the work to request. The
 * presenter answers through onResponse or onFailure. These callbacks switch between a loading
 * view, the list and a retry view, and the isNoData flag stops further load-more requests until a
 * refresh.
 */
package com.taldatec.coolpaper.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.BasePicUrlAdapter;
import com.taldatec.coolpaper.interfaces.BaseUrlView;
import com.taldatec.coolpaper.presenter.BasePresenter;
import com.taldatec.coolpaper.presenter.BaseUrlPresenter;
import com.taldatec.coolpaper.views.RecycleFooter;
import com.taldatec.coolpaper.views.RecyclerHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseUrlFragment<T, U extends BaseUrlPresenter<T, BaseUrlView<T>>> extends BaseMVPFragment<U> implements BaseUrlView<T>, OnRefreshLoadMoreListener, RecycleFooter.StateListener {

    /**
     * Page to fetch next. Pages count from 1, and page 1 also marks the first-page case when
     * errors are shown.
     */
    protected volatile int curIndex = 1;

    /**
     * Set by the first response and not cleared by a refresh here, so later failures keep the list
     * on screen instead of showing the retry view.
     */
    protected volatile boolean isSuccess = false;

    protected volatile boolean isPulling = false;

    private volatile boolean isNoData = false;

    protected abstract int getGridNum();

    protected abstract BasePicUrlAdapter initAdapter();

    private RecyclerView mRecyclerView;

    private ViewGroup mLoadingContainer;

    private ViewGroup mRetryContainer;

    protected SmartRefreshLayout mSwipeLayout;

    /**
     * Needs a context; without one, nothing is requested.
     */
    public void requestWallpaper() {
        isPulling = true;
        if (getContext() != null)
            request(getContext());
    }

    protected abstract void request(Context context);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_four_k_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        mSwipeLayout = findViewById(R.id.swipe_layout);
        mLoadingContainer = findViewById(R.id.loading_four_k);

        mSwipeLayout.setRefreshHeader(new RecyclerHeader(getContext(), R.layout.four_k_recycle_header));
        mSwipeLayout.setRefreshFooter(new RecycleFooter(getContext(), R.layout.four_k_recycle_footer, this));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), getGridNum()));
        mRecyclerView.setAdapter(initAdapter());

        mRetryContainer = findViewById(R.id.load_four_k_failed);
        // Retry starts over from page 1, showing the loading view in place of the retry view.
        mRetryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curIndex = 1;
                mLoadingContainer.setVisibility(View.VISIBLE);
                mRetryContainer.setVisibility(View.GONE);
                requestWallpaper();
            }
        });
        mSwipeLayout.setOnRefreshLoadMoreListener(this);
    }

    protected abstract void updateAdapter(T t);

    /**
     * A failure on a later page leaves the list visible with the pages already shown; only a
     * failure on page 1 swaps in the retry view.
     */
    private void onDataChange(boolean isSuccess) {
        mLoadingContainer.setVisibility(View.GONE);

        if (isSuccess) {
            mSwipeLayout.setVisibility(View.VISIBLE);
            mRetryContainer.setVisibility(View.GONE);
        } else {
            if (curIndex == 1) {
                mSwipeLayout.setVisibility(View.GONE);
                mRetryContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Read by the footer to decide whether more pages can be offered.
     */
    @Override
    public boolean isNoMoreData() {
        return isNoData;
    }

    @Override
    public void onResponse(T t) {
        updateAdapter(t);
        mSwipeLayout.closeHeaderOrFooter();
        onDataChange(true);
        isSuccess = true;
        isPulling = false;
    }

    private Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public void onFailure(Throwable t, boolean errorNetwork) {
        mSwipeLayout.closeHeaderOrFooter();
        if (!isSuccess) {
            onDataChange(false);
        }
        isPulling = false;
        // Whether the end was reached is decided by the presenter from the error and the network
        // flag.
        isNoData = BasePresenter.isNoData(t, errorNetwork);
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (curIndex > 1) {
            curIndex--;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (isNoData) {
            handler.postDelayed(runnable, 1000);
        } else {
            curIndex++;
            requestWallpaper();
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mSwipeLayout.closeHeaderOrFooter();
        }
    };

    /**
     * Clears isNoData so load-more can request pages again after the end was reached.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.curIndex = 1;
        isNoData = false;
        requestWallpaper();
    }
}
