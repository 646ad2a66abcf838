package com.taldatec.coolpaper.utils;

import android.text.TextUtils;

import com.taldatec.coolpaper.manager.ConfigManager;
import com.taldatec.coolpaper.network.bean.ConfigItem;

/**
 * Pictures of the home tiles and the special categories: the config's url, or a default when the
 * config has none.
 */
public final class ConfigUrlUtil {

    private static final String DEF_HOST = "http://127.0.0.1:8089/files/misc/";
    private static final String DEF_THREE_D_PIC = DEF_HOST + "three_d.png";
    private static final String DEF_VIDEO_PIC = DEF_HOST + "video.png";
    private static final String DEF_HOUR_PIC = DEF_HOST + "hour.png";
    private static final String DEF_ADVANCED_PIC = DEF_HOST + "advanced.png";

    private ConfigUrlUtil() {
    }

    public static String getThreeDPicUrl() {
        ConfigItem.DataBean data = getData();
        return orDefault(data == null ? null : data.getThreeDPicUrl(), DEF_THREE_D_PIC);
    }

    public static String getVideoPicUrl() {
        ConfigItem.DataBean data = getData();
        return orDefault(data == null ? null : data.getVideoPicUrl(), DEF_VIDEO_PIC);
    }

    public static String getHourPicUrl() {
        ConfigItem.DataBean data = getData();
        return orDefault(data == null ? null : data.getHourPicUrl(), DEF_HOUR_PIC);
    }

    public static String getAdvancedPicUrl() {
        ConfigItem.DataBean data = getData();
        return orDefault(data == null ? null : data.getAdvancedPicUrl(), DEF_ADVANCED_PIC);
    }

    private static ConfigItem.DataBean getData() {
        ConfigItem item = ConfigManager.getInstance().getConfig();
        return item == null ? null : item.getData();
    }

    private static String orDefault(String url, String def) {
        return TextUtils.isEmpty(url) ? def : url;
    }
}
