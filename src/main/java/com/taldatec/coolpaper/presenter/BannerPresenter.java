/*
 * Presenter for BannerItem lists; it takes all its response screening from the generic list
 * presenter.
 */
package com.taldatec.coolpaper.presenter;

import com.taldatec.coolpaper.interfaces.BannerView;
import com.taldatec.coolpaper.network.bean.BannerBean;
import com.taldatec.coolpaper.network.bean.BannerItem;

public class BannerPresenter extends AbsUrlPresenter<BannerItem,
        BannerBean, BannerView> {
}
