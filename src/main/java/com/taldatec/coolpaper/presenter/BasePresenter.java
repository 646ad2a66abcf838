/*
 * Holds the attached view weakly and recognises the no-data failure that the presenters create.
 */
package com.taldatec.coolpaper.presenter;

import com.taldatec.coolpaper.interfaces.IBasePresenter;
import com.taldatec.coolpaper.interfaces.IBaseView;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends IBaseView> implements IBasePresenter<T> {
    public static final String NO_DATA_TINT = "response ookk but coolpaper null or empty!";

    /**
     * Weak so the presenter does not keep a closed view alive; it stays null until attachView
     * runs.
     */
    protected WeakReference<T> mView;

    @Override
    public void attachView(T view) {
        mView = new WeakReference<T>(view);
    }

    public static boolean isNoData(Throwable t, boolean isNetError) {
        return !isNetError && NO_DATA_TINT.equals(t.getMessage());
    }
}
