/*
 * Gives no-op defaults for the refresh-layout callbacks, so a header or footer subclass overrides
 * only the ones it uses. Members of RefreshInternal not defined here are left to the subclass,
 * since the class is abstract.
 */
package com.taldatec.coolpaper.views;

import androidx.annotation.ColorInt;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class BaseRefreshInternal implements RefreshInternal {
    public BaseRefreshInternal() {
    }

    /**
     * Horizontal drag is reported unsupported, and onHorizontalDrag below ignores its values.
     */
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    }

    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    public void setPrimaryColors(@ColorInt int... colors) {
    }

    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

}
