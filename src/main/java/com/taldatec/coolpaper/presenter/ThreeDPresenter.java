/*
 * Screens DataBeanX responses: empty when the bean or its data list is null or empty, successful
 * when code is 0, so a null bean also counts as a network error.
 */
package com.taldatec.coolpaper.presenter;

import com.taldatec.coolpaper.interfaces.BaseUrlView;
import com.taldatec.coolpaper.network.bean.ThreeDItem;

public class ThreeDPresenter extends BaseUrlPresenter<ThreeDItem.DataBeanX,
        BaseUrlView<ThreeDItem.DataBeanX>> {


    @Override
    protected boolean isResponseEmpty(ThreeDItem.DataBeanX data) {
        return data==null||data.getData()==null||data.getData().isEmpty();
    }

    @Override
    protected boolean isSuccessCode(ThreeDItem.DataBeanX data) {
        return data!=null&&data.getCode()==0;
    }
}
