/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): not served by any registry
 * here; written from the app's callers. Only what the app calls, with plain pull and scroll
 * handling.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps one scrolling child (the first child added, e.g. in XML). Pulling down at the top past
 * the header's height starts a refresh; load-more starts when the list reaches its end (a
 * RecyclerView's scroll callback, which also runs after a layout that changed the shown rows) or
 * on a pull up at the end. The spinner is the content's vertical shift in pixels: positive shows the header
 * above the content, negative the footer below it. Both stay out until closeHeaderOrFooter.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private static final int ANIMATION_DURATION = 250;
    /**
     * The spinner moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * A header or footer can be pulled out to twice its height.
     */
    private static final int MAX_DRAG_RATE = 2;

    private final int mTouchSlop;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    /**
     * Heights last reported through onInitialized, -1 before the first layout.
     */
    private int mHeaderHeight = -1, mFooterHeight = -1;
    private OnRefreshLoadMoreListener mListener;
    private boolean mEnableRefresh = true, mEnableLoadMore = true, mEnableAutoLoadMore = true;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;
    private float mDownY, mDragStartY;
    private int mDragStartSpinner;
    private boolean mDragging, mDragDown;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Only a scroll towards the end starts it, not a layout; this may run inside the
            // list's layout pass, so the load starts in the next message.
            if (dy > 0 && canAutoLoadMore()) {
                mHandler.removeCallbacks(mAutoLoadMoreRunnable);
                mHandler.post(mAutoLoadMoreRunnable);
            }
        }
    };

    private final Runnable mAutoLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (canAutoLoadMore()) {
                startLoadMore();
            }
        }
    };

    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The first child that is not the header or footer is the content.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && (mHeader == null || child != mHeader.getView())
                && (mFooter == null || child != mFooter.getView())) {
            mContent = child;
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(mScrollListener);
            }
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        mHeaderHeight = -1;
        addView(header.getView());
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        mFooterHeight = -1;
        addView(footer.getView());
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        if (mState == RefreshState.Refreshing) {
            finish(mHeader, RefreshState.RefreshFinish);
        } else if (mState == RefreshState.Loading) {
            finish(mFooter, RefreshState.LoadFinish);
        } else if (mState != RefreshState.None && mState != RefreshState.RefreshFinish
                && mState != RefreshState.LoadFinish) {
            // A pull in progress.
            mDragging = false;
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
        return this;
    }

    /**
     * Lets the header or footer say how long its finished look stays, then moves the spinner back.
     */
    private void finish(RefreshInternal internal, RefreshState finishState) {
        setState(finishState);
        int delay = internal == null ? 0 : internal.onFinish(this, true);
        mHandler.postDelayed(mResetRunnable, Math.max(delay, 0));
    }

    /**
     * True when load-more may start by itself: it is on, nothing runs, and the list has items and
     * cannot scroll further down.
     */
    private boolean canAutoLoadMore() {
        if (!mEnableAutoLoadMore || !mEnableLoadMore || mState != RefreshState.None
                || !(mContent instanceof RecyclerView)) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = ((RecyclerView) mContent).getAdapter();
        return adapter != null && adapter.getItemCount() > 0 && !mContent.canScrollVertically(1);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        int height = Math.max(mHeaderHeight, 0);
        animateSpinner(height, null);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, height, height * MAX_DRAG_RATE);
        }
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        int height = Math.max(mFooterHeight, 0);
        animateSpinner(-height, null);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, height, height * MAX_DRAG_RATE);
        }
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState state) {
        if (mState == state) {
            return;
        }
        RefreshState old = mState;
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    /**
     * Shifts the content, puts the header (footer) at its top (bottom) edge, and reports the move
     * to the side that is or was pulled out.
     */
    private void moveSpinner(int spinner, boolean isDragging) {
        int last = mSpinner;
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mHeader != null && (spinner > 0 || last > 0)) {
            int offset = Math.max(spinner, 0);
            int height = Math.max(mHeaderHeight, 0);
            mHeader.getView().setTranslationY(offset);
            mHeader.onMoving(isDragging, offset / (float) Math.max(height, 1), offset, height, height * MAX_DRAG_RATE);
        }
        if (mFooter != null && (spinner < 0 || last < 0)) {
            int offset = Math.max(-spinner, 0);
            int height = Math.max(mFooterHeight, 0);
            mFooter.getView().setTranslationY(-offset);
            mFooter.onMoving(isDragging, offset / (float) Math.max(height, 1), offset, height, height * MAX_DRAG_RATE);
        }
    }

    private void animateSpinner(int target, final Runnable endAction) {
        stopAnimator();
        if (mSpinner == target) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        if (endAction != null) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endAction.run();
                }
            });
        }
        mAnimator.start();
    }

    private void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Starts a drag when the finger has moved past the touch slop towards a side that is enabled
     * and the content cannot scroll that way any more.
     */
    private boolean checkStartDrag(MotionEvent ev) {
        if (mDragging || mState != RefreshState.None) {
            return mDragging;
        }
        float dy = ev.getY() - mDownY;
        boolean down = dy > mTouchSlop && mEnableRefresh && mHeader != null
                && (mContent == null || !mContent.canScrollVertically(-1));
        boolean up = dy < -mTouchSlop && mEnableLoadMore && mFooter != null
                && (mContent == null || !mContent.canScrollVertically(1));
        if (down || up) {
            stopAnimator();
            mDragging = true;
            mDragDown = down;
            mDragStartY = ev.getY();
            mDragStartSpinner = mSpinner;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: follow it here.
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkStartDrag(ev)) {
                    onDrag(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
        }
        return mDragging;
    }

    private void onDrag(float y) {
        int spinner = mDragStartSpinner + (int) ((y - mDragStartY) * DRAG_RATE);
        if (mDragDown) {
            int height = Math.max(mHeaderHeight, 0);
            spinner = Math.max(0, Math.min(spinner, height * MAX_DRAG_RATE));
            setState(spinner > 0 && spinner >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int height = Math.max(mFooterHeight, 0);
            spinner = Math.min(0, Math.max(spinner, -height * MAX_DRAG_RATE));
            setState(spinner < 0 && -spinner >= height ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        moveSpinner(spinner, true);
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            mHeader.onReleased(this, mHeaderHeight, mHeaderHeight * MAX_DRAG_RATE);
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            mFooter.onReleased(this, mFooterHeight, mFooterHeight * MAX_DRAG_RATE);
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Header and footer views come inflated without a parent: full width, own height.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int width = paddingH, height = paddingV;
        if (mContent != null) {
            LayoutParams lp = mContent.getLayoutParams();
            mContent.measure(getChildMeasureSpec(widthMeasureSpec, paddingH, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, paddingV, lp.height));
            width += mContent.getMeasuredWidth();
            height += mContent.getMeasuredHeight();
        }
        width = resolveSize(width, widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        measureEdge(mHeader, width);
        measureEdge(mFooter, width);
    }

    private void measureEdge(RefreshInternal internal, int width) {
        if (internal == null) {
            return;
        }
        View view = internal.getView();
        LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (mContent != null) {
            mContent.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + mContent.getMeasuredWidth(), getPaddingTop() + mContent.getMeasuredHeight());
        }
        // The header sits just above the top edge, the footer just below the bottom edge; the
        // spinner shifts them into view.
        if (mHeader != null) {
            View view = mHeader.getView();
            int headerHeight = view.getMeasuredHeight();
            view.layout(0, -headerHeight, width, 0);
            if (headerHeight != mHeaderHeight) {
                mHeaderHeight = headerHeight;
                mHeader.onInitialized(this, headerHeight, headerHeight * MAX_DRAG_RATE);
            }
        }
        if (mFooter != null) {
            View view = mFooter.getView();
            int footerHeight = view.getMeasuredHeight();
            view.layout(0, height, width, height + footerHeight);
            if (footerHeight != mFooterHeight) {
                mFooterHeight = footerHeight;
                mFooter.onInitialized(this, footerHeight, footerHeight * MAX_DRAG_RATE);
            }
        }
    }
}
