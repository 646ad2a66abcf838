/*
 * Presenter contract whose only step is binding a view of type T.
 */
package com.taldatec.coolpaper.interfaces;

public interface IBasePresenter<T extends IBaseView> {
    void attachView(T iView);
}
