/*
 * Shared base for the paged 4K wallpaper grids. It builds the grid, the loading and retry views, a
 * load-more footer and a reward dialog, and runs paging for its subclasses. Subclasses supply the
 * network call through IRequestHelper (mHelper), the item click listener and goPreview. curIndex
 * is the page being requested: refresh and retry reset it to 1, load-more raises it, and a failed
 * load-more lowers it again. Locked items (is_free above zero and not yet unlocked) are earned
 * through the reward dialog, whose reward saves the id and opens the preview.
 */
package com.taldatec.coolpaper.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.FourKAdapter;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.dialog.RewardDialog;
import com.taldatec.coolpaper.interfaces.FourKView;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.bean.FourKBean;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.presenter.BasePresenter;
import com.taldatec.coolpaper.presenter.FourKPresenter;
import com.taldatec.coolpaper.utils.MoboLogger;
import com.taldatec.coolpaper.views.RecycleFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseFourKFragment extends BaseMVPFragment<FourKPresenter> implements FourKView,
        OnRefreshLoadMoreListener, RecycleFooter.StateListener {

    protected RecyclerView mRecyclerView;
    private ViewGroup mLoadingContainer, mRetryContainer;
    protected SmartRefreshLayout mSwipeLayout;
    private RewardDialog dialog;
    /**
     * 1-based page number for the next request.
     */
    protected volatile int curIndex = 1;
    /**
     * isSuccess becomes true after the first successful response and nothing in this class resets
     * it. isPulling marks a request in flight and is cleared by either callback.
     */
    protected volatile boolean isSuccess = false, isPulling = false;
    protected FourKAdapter mAdapter;
    protected FourKItem curData;
    protected IRequestHelper mHelper;
    /**
     * mGridNum is the grid's column count and mRes a dimension resource for the adapter; a 0 in
     * either picks the adapter's default constructor.
     */
    protected int mGridNum = 3, mRes;
    protected boolean mIsFirstShow = true;

    public BaseFourKFragment(IRequestHelper helper, int gridNum, int res) {
        this.mHelper = helper;
        this.mGridNum = gridNum;
        this.mRes = res;
    }

    public BaseFourKFragment() {

    }

    public void requestWallpaper() {
        // Set before the context check, so it stays true when no context is attached and nothing
        // is sent.
        isPulling = true;
        if (getContext() != null) {
            mHelper.request(getContext());
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new FourKPresenter();
    }

    @Override
    protected void initView() {
        // Looked up once and reused by later initView calls.
        if (mLoadingContainer == null) {
            mLoadingContainer = findViewById(R.id.loading_four_k);
        }
        // Subclasses can set mIsFirstShow to false to make the next initView only hide the loading
        // view; it is set back to true here.
        if (!mIsFirstShow) {
            mIsFirstShow = true;
            mLoadingContainer.setVisibility(View.GONE);
            return;
        }
        // Setup already ran for this instance; returning keeps the adapter and listeners from
        // being built twice.
        if (mRecyclerView != null) {
            return;
        }
        mLoadingContainer.setVisibility(View.VISIBLE);

        mRecyclerView = findViewById(R.id.recycle_view);
        mSwipeLayout = findViewById(R.id.swipe_layout);
        initRewardDialog();
        // Pull-to-refresh is off, so only the load-more footer triggers onLoadMore.
        mSwipeLayout.setEnableRefresh(false);
        mSwipeLayout.setRefreshFooter(new RecycleFooter(getContext(), R.layout.four_k_recycle_footer, this));
        if (mGridNum == 0 || mRes == 0) {
            mAdapter = new FourKAdapter(getContext());
        } else {
            mAdapter = new FourKAdapter(getContext(), mGridNum, mRes);
        }
        mAdapter.setListener(getClickListener());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), mGridNum));
        mRecyclerView.setAdapter(mAdapter);

        mRetryContainer = findViewById(R.id.load_four_k_failed);
        mRetryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts over from page 1 and shows the loading view until onResponse or
                // onFailure hides it.
                curIndex = 1;
                setLoadingView(View.VISIBLE);
                setRetryView(View.GONE);
                requestWallpaper();
            }
        });
        mSwipeLayout.setOnRefreshLoadMoreListener(this);
    }

    protected void initRewardDialog() {
        // Needs an attached activity. If none is attached, dialog stays null and
        // onFourKItemClicked opens the preview directly.
        if (dialog == null && getActivity() != null) {
            dialog = new RewardDialog(getActivity(), new RewardDialog.OnRewardDialogListener() {
                @Override
                public void onEarned() {
                    // curData is the item last tapped; saving its id as unlocked lets the next tap
                    // skip the dialog.
                    if (curData != null) {
                        SharedPreferenceManager.getInstance().save4kUnlockId(curData.getId());
                        goPreview();
                    }
                }
            });
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Closes the footer; posted with a delay by onLoadMore when there is no more data.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mSwipeLayout.closeHeaderOrFooter();
        }
    };

    /**
     * Set from the presenter on each failure and cleared only by onRefresh; while it is true,
     * load-more sends no request.
     */
    private volatile boolean isNoData = false;

    @Override
    public boolean isNoMoreData() {
        return isNoData;
    }

    protected abstract UrlAdapter.UrlClickListener<FourKItem> getClickListener();

    protected void onFourKItemClicked(FourKItem item) {
        curData = item;
        // For example, is_free 2 on an id not yet unlocked shows the dialog with 2, while is_free
        // 0 or an unlocked id goes straight to goPreview.
        if (curData.getIs_free() > 0 && !SharedPreferenceManager.getInstance().is4KIdUnlocked(curData.getId())) {
            initRewardDialog();
            if (dialog != null) {
                dialog.show(curData.getIs_free());
            } else {
                goPreview();
            }
        } else {
            goPreview();
        }
    }

    protected abstract void goPreview();

    private void onDataChange(boolean success) {
        setLoadingView(View.GONE);
        if (success) {
            mSwipeLayout.setVisibility(View.VISIBLE);
            setRetryView(View.GONE);
        } else {
            // A failed first page hides the grid and shows retry; a failed later page keeps the
            // items already on screen.
            if (curIndex == 1) {
                mSwipeLayout.setVisibility(View.GONE);
                setRetryView(View.VISIBLE);
            }
        }
    }

    private void setLoadingView(int visibility) {
        mLoadingContainer.setVisibility(visibility);
        // The wrapping scroll view gets the same visibility as its child, so it is hidden or shown
        // along with the loading view.
        if (mLoadingContainer.getParent() instanceof NestedScrollView) {
            MoboLogger.debug("NestedScrollView-1", "loading scrool");
            ((NestedScrollView) mLoadingContainer.getParent()).setVisibility(visibility);
        }
    }

    private void setRetryView(int visibility) {
        mRetryContainer.setVisibility(visibility);
        if (mRetryContainer.getParent() instanceof NestedScrollView) {
            MoboLogger.debug("NestedScrollView-1", "retry scrool");
            ((NestedScrollView) mRetryContainer.getParent()).setVisibility(visibility);
        }
    }

    @Override
    public void onResponse(FourKBean data) {
        // The second argument is false only for page 1, which tells the adapter whether this is a
        // first page or a further one.
        mAdapter.update(data.getData(), curIndex != 1);
        mSwipeLayout.closeHeaderOrFooter();
        onDataChange(true);
        isSuccess = true;
        isPulling = false;
    }

    @Override
    public void onFailure(Throwable t, boolean isNoData) {
        mSwipeLayout.closeHeaderOrFooter();
        // Once any page has loaded, later failures no longer switch to the retry screen.
        if (!isSuccess) {
            onDataChange(false);
        }
        isPulling = false;
        // BasePresenter.isNoData decides from the error and the presenter's flag whether the list
        // has ended.
        this.isNoData = BasePresenter.isNoData(t, isNoData);
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (curIndex > 1) {
            curIndex--;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_four_k_layout;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (isNoMoreData()) {
            // No request is sent; the footer is closed after 1000 ms so it does not stay in its
            // loading state.
            handler.postDelayed(runnable, 1000);
        } else {
            // For example, after page 2 has loaded, this asks for page 3.
            curIndex++;
            requestWallpaper();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the end-of-list flag so load-more works again after a refresh.
        isNoData = false;
        curIndex = 1;
        requestWallpaper();
    }

    public interface IRequestHelper {
        void request(Context context);
    }
}
