/*
 * Lazily builds and caches two process-wide TypeItem entries, one for hour wallpapers and one for
 * advanced wallpapers. Each entry gets a localized name and a picture URL from ConfigUrlUtil.
 * initData and both getters run the same idempotent init, so each object is created once and later
 * calls only fill in a missing name. The title checks read the cached items directly, so one of
 * the init paths must run before them.
 */
package com.taldatec.coolpaper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.network.bean.TypeItem;

public class SpecialCategoryUtil {
    private static TypeItem sHourItem;
    private static TypeItem sAdvancedItem;

    private SpecialCategoryUtil() {

    }

    public static void initData(Context context) {
        initHourItem(context);
        initAdvanceItem(context);
    }

    private static void initAdvanceItem(Context context) {
        // If the item was first built with a null context, its name is still null, so a later call
        // with a context fills in the name instead of rebuilding the item.
        if (sAdvancedItem != null) {
            if (sAdvancedItem.getCate_name() == null && context != null) {
                sAdvancedItem.setCate_name(context.getResources().getString(R.string.advanced_wallpaper));
            }
            return;
        }
        sAdvancedItem = new TypeItem();
        if (context != null) {
            sAdvancedItem.setCate_name(context.getResources().getString(R.string.advanced_wallpaper));
        }
        sAdvancedItem.setCate_img(ConfigUrlUtil.getAdvancedPicUrl());
    }

    private static void initHourItem(Context context) {
        if (sHourItem != null) {
            if (sHourItem.getCate_name() == null && context != null) {
                sHourItem.setCate_name(context.getResources().getString(R.string.hour_wallpaper));
            }
            return;
        }
        sHourItem = new TypeItem();
        if (context != null) {
            sHourItem.setCate_name(context.getResources().getString(R.string.hour_wallpaper));
        }
        sHourItem.setCate_img(ConfigUrlUtil.getHourPicUrl());
    }

    public static TypeItem getHourItem(Context context) {
        initHourItem(context);
        return sHourItem;
    }

    public static boolean isHourItemByTitle(String title) {
        return TextUtils.equals(title, sHourItem.getCate_name());
    }

    public static boolean isAdvancedItemByTitle(String title) {
        return TextUtils.equals(title, sAdvancedItem.getCate_name());
    }

    public static TypeItem getAdvancedItem(Context context) {
        initAdvanceItem(context);
        return sAdvancedItem;
    }

}
