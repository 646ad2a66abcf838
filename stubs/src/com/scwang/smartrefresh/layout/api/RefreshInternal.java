/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): not served by any registry
 * here; written from the app's callers.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A header or footer shown by SmartRefreshLayout. Heights are in pixels; offset is how far the
 * spinner is pulled out on this view's side (0 at rest, height when refreshing or loading).
 */
public interface RefreshInternal {

    /**
     * The view the layout adds as its child.
     */
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    /**
     * Called once the view has been measured, and again when its height changes.
     */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * Called on every spinner change on this view's side, while dragging and while animating.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * Called when the user lets go past the height, just before refreshing or loading starts.
     */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * Called when refreshing or loading starts.
     */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /**
     * Called when the layout is closed after refreshing or loading.
     *
     * @return how many milliseconds the layout waits before moving the spinner back
     */
    int onFinish(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
