/*
 * Screens video responses, whose list sits two levels deep: empty when any level is null or the
 * list is empty, successful only when the inner code is 0. A missing inner object fails both
 * checks and is reported as a network error.
 */
package com.taldatec.coolpaper.presenter;

import com.taldatec.coolpaper.interfaces.BaseUrlView;
import com.taldatec.coolpaper.network.bean.VideoItem;

public class VideoPresenter extends BaseUrlPresenter<VideoItem, BaseUrlView<VideoItem>> {

    @Override
    protected boolean isResponseEmpty(VideoItem data) {
        return data == null || data.getData() == null ||
                data.getData().getData() == null ||
                data.getData().getData().isEmpty();
    }

    @Override
    protected boolean isSuccessCode(VideoItem data) {
        return data != null && data.getData() != null &&
                data.getData().getCode() == 0;
    }
}
