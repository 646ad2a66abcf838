/*
 * Presenter for FourKItem lists; it takes all its response screening from the generic list
 * presenter.
 */
package com.taldatec.coolpaper.presenter;

import com.taldatec.coolpaper.interfaces.FourKView;
import com.taldatec.coolpaper.network.bean.FourKBean;
import com.taldatec.coolpaper.network.bean.FourKItem;

public class FourKPresenter extends AbsUrlPresenter<FourKItem, FourKBean,
        FourKView> {
}
