/*
 * Theme-list response: AbsUrlBean typed to TagWallpaperItem, with no Parcelable support.
 */
package com.taldatec.coolpaper.network.bean;

import com.taldatec.coolpaper.bean.AbsUrlBean;

public class TagWallpaperBean extends AbsUrlBean<TagWallpaperItem> {
}
