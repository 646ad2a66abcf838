/*
 * Supplies one shared callback that screens responses before they reach the attached view and
 * leaves it to subclasses to decide what counts as empty and as a success code. An empty response
 * becomes a failure carrying NO_DATA_TINT, flagged as a network error when the success check
 * fails.
 */
package com.taldatec.coolpaper.presenter;

import com.taldatec.coolpaper.interfaces.BaseUrlView;
import com.taldatec.coolpaper.network.CommonCallback;

public abstract class BaseUrlPresenter<T, U extends BaseUrlView<T>> extends BasePresenter<U> {
    private CommonCallback<T> commonCallback;

    public CommonCallback<T> getCommonCallback() {
        if (commonCallback == null) {
            commonCallback = new CommonCallback<T>() {
                @Override
                public void onResponse(T t) {
                    if (isValidView()) {
                        if (isResponseEmpty(t)) { //请求无异常但是返回null或空列表
                            Throwable noDataError = new Throwable(NO_DATA_TINT);
                            boolean isNetError = !isSuccessCode(t);
                            mView.get().onFailure(noDataError, isNetError);
                        } else {
                            mView.get().onResponse(t);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, boolean isNetError) {
                    if (isValidView()) {
                        mView.get().onFailure(t, isNetError);
                    }
                }
            };
        }
        return commonCallback;
    }

    /**
     * attachView must have run first, since mView is dereferenced here; a cleared reference or a
     * finishing view silently drops the callback.
     */
    private boolean isValidView() {
        return mView.get() != null && !mView.get().isFinishing();
    }

    protected abstract boolean isResponseEmpty(T data);

    protected abstract boolean isSuccessCode(T data);
}
