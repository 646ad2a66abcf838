/*
 * Screens search results: a result is empty when any level down to the wallpaper list is null or
 * the list is empty, and successful when ret is 0. A ret-0 result with no wallpapers is therefore
 * plain no-data.
 */
package com.taldatec.coolpaper.presenter;

import com.taldatec.coolpaper.interfaces.BaseUrlView;
import com.taldatec.coolpaper.network.bean.SearchResultBean;

public class SearchResultPresenter extends BaseUrlPresenter<SearchResultBean, BaseUrlView<SearchResultBean>> {

    @Override
    protected boolean isResponseEmpty(SearchResultBean data) {
        return data == null || data.getData() == null ||
                data.getData().getWallpapers() == null ||
                data.getData().getWallpapers().isEmpty();
    }

    @Override
    protected boolean isSuccessCode(SearchResultBean data) {
        return data != null && data.getRet() == 0;
    }
}
