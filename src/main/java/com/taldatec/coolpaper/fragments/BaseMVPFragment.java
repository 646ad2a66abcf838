/*
 * Base for fragments paired with a presenter: once the activity exists it creates the presenter,
 * attaches this fragment as its view, and only then builds the views, so initView can use an
 * attached presenter when one was made.
 */
package com.taldatec.coolpaper.fragments;

import android.os.Bundle;

import com.taldatec.coolpaper.interfaces.IBasePresenter;
import com.taldatec.coolpaper.interfaces.IBaseView;

public abstract class BaseMVPFragment<T extends IBasePresenter> extends BaseFragment implements IBaseView {

    protected T mPresenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenter();
        if (mPresenter != null)
            mPresenter.attachView(this);
        initView();
    }

    protected abstract void initPresenter();

    protected abstract void initView();

    /**
     * Reports finishing once the host activity reference is gone or the fragment is detached.
     */
    @Override
    public boolean isFinishing() {
        return mActivity == null || isDetached();
    }
}
