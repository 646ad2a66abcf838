/*
 * View callback whose result must be an AbsUrlBean over item type T.
 */
package com.taldatec.coolpaper.interfaces;

import com.taldatec.coolpaper.bean.AbsUrlBean;

public interface IUrlView<T,U extends AbsUrlBean<T>> extends IBaseView {
    void onResponse(U bean);

    void onFailure(Throwable t, boolean isNetError);
}
