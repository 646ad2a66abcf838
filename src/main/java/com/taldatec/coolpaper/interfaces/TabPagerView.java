package com.taldatec.coolpaper.interfaces;

import com.taldatec.coolpaper.network.bean.TypeBean;
import com.taldatec.coolpaper.network.bean.TypeItem;

/**
 * Description：tabView viewPage 获取的网络数据的view
 */

public interface TabPagerView extends IUrlView<TypeItem,TypeBean> {

}
