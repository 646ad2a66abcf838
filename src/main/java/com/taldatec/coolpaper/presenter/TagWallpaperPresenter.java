/*
 * Presenter for TagWallpaperItem lists; it takes all its response screening unchanged from the
 * generic list presenter.
 */
package com.taldatec.coolpaper.presenter;

import com.taldatec.coolpaper.interfaces.TagWallpaperView;
import com.taldatec.coolpaper.network.bean.TagWallpaperBean;
import com.taldatec.coolpaper.network.bean.TagWallpaperItem;

public class TagWallpaperPresenter extends AbsUrlPresenter<TagWallpaperItem,
        TagWallpaperBean, TagWallpaperView> {
}
