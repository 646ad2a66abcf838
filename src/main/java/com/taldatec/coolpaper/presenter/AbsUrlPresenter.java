/*
 * Supplies one shared callback that screens list responses before they reach the attached view. A
 * response is forwarded only when its data list is non-empty; otherwise the view gets a failure
 * carrying NO_DATA_TINT. Callbacks are dropped once the view is gone or finishing.
 */
package com.taldatec.coolpaper.presenter;

import com.taldatec.coolpaper.bean.AbsUrlBean;
import com.taldatec.coolpaper.interfaces.IUrlView;
import com.taldatec.coolpaper.network.CommonCallback;

public abstract class AbsUrlPresenter<T, U extends AbsUrlBean<T>, Q extends IUrlView<T, U>>
        extends BasePresenter<Q> {

    private CommonCallback<U> commonCallback;

    public CommonCallback<U> getCommonCallback() {
        if (commonCallback == null)
            commonCallback = new CommonCallback<U>() {
                @Override
                public void onResponse(U bean) {
                    if (isValidView()) {
                        if (bean != null && bean.getData() != null && !bean.getData().isEmpty()) {
                            mView.get().onResponse(bean);
                        } else {
                            Throwable noDataError = new Throwable(NO_DATA_TINT);
                            // Only a non-null bean with a non-zero ret counts as a network error;
                            // a null bean, or ret 0 with no items, is plain no-data.
                            boolean isNetError = (bean != null) && (bean.getRet() != 0);
                            mView.get().onFailure(noDataError, isNetError);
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
        return commonCallback;
    }

    private boolean isValidView() {
        return mView.get() != null && !mView.get().isFinishing();
    }
}
