/*
 * Generic view callback for any result type, plus failures with a network-error flag.
 */
package com.taldatec.coolpaper.interfaces;

public interface BaseUrlView<T> extends IBaseView {
    void onResponse(T bean);

    void onFailure(Throwable t, boolean isNetError);
}
