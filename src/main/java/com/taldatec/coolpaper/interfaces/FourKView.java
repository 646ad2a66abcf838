/*
 * View contract for results delivered as a FourKBean of FourKItem entries.
 */
package com.taldatec.coolpaper.interfaces;

import com.taldatec.coolpaper.network.bean.FourKBean;
import com.taldatec.coolpaper.network.bean.FourKItem;

public interface FourKView extends IUrlView<FourKItem,FourKBean> {
}
