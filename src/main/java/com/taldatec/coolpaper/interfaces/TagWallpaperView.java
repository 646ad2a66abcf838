/*
 * View contract for tag wallpaper results: a TagWallpaperBean of TagWallpaperItem entries.
 */
package com.taldatec.coolpaper.interfaces;

import com.taldatec.coolpaper.network.bean.TagWallpaperBean;
import com.taldatec.coolpaper.network.bean.TagWallpaperItem;

public interface TagWallpaperView extends IUrlView<TagWallpaperItem,TagWallpaperBean>{

}
