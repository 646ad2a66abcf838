/*
 * View contract for banner results: a BannerBean of BannerItem entries.
 */
package com.taldatec.coolpaper.interfaces;

import com.taldatec.coolpaper.network.bean.BannerBean;
import com.taldatec.coolpaper.network.bean.BannerItem;

public interface BannerView extends IUrlView<BannerItem,BannerBean> {

}
