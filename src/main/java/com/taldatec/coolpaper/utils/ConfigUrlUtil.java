package com.taldatec.coolpaper.utils;

import android.text.TextUtils;

import com.taldatec.coolpaper.manager.ConfigManager;
import com.taldatec.coolpaper.network.bean.ConfigItem;
import com.taldatec.coolpaper.network.download.DownloadUtil;

/**
 * Pictures of the home tiles and the special categories: the config's url, or a default on
 * DownloadUtil's file host (or the server the coolpaper.api setting names) when the config has
 * none.
 */
public final class ConfigUrlUtil {

    private ConfigUrlUtil() {
    }

    public static String getThreeDPicUrl() {
        ConfigItem.DataBean data = getData();
        return orDefault(data == null ? null : data.getThreeDPicUrl(), "three_d.png");
    }

    public static String getVideoPicUrl() {
        ConfigItem.DataBean data = getData();
        return orDefault(data == null ? null : data.getVideoPicUrl(), "video.png");
    }

    public static String getHourPicUrl() {
        ConfigItem.DataBean data = getData();
        return orDefault(data == null ? null : data.getHourPicUrl(), "hour.png");
    }

    public static String getAdvancedPicUrl() {
        ConfigItem.DataBean data = getData();
        return orDefault(data == null ? null : data.getAdvancedPicUrl(), "advanced.png");
    }

    private static ConfigItem.DataBean getData() {
        ConfigItem item = ConfigManager.getInstance().getConfig();
        return item == null ? null : item.getData();
    }

    private static String orDefault(String url, String picture) {
        return TextUtils.isEmpty(url) ? System.getProperty("coolpaper.api", DownloadUtil.HOST) + "files/misc/" + picture : url;
    }
}
