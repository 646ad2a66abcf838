/*
 * Presenter for TypeItem lists; it takes all its response screening from the generic list
 * presenter.
 */
package com.taldatec.coolpaper.presenter;

import com.taldatec.coolpaper.interfaces.TabPagerView;
import com.taldatec.coolpaper.network.bean.TypeBean;
import com.taldatec.coolpaper.network.bean.TypeItem;

public class TabPagerPresenter extends AbsUrlPresenter<TypeItem, TypeBean,
        TabPagerView> {
}
