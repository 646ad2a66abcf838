package com.taldatec.coolpaper.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.taldatec.coolpaper.MoboApplication;
import com.taldatec.coolpaper.network.bean.ConfigItem;
import com.taldatec.coolpaper.utils.MoboLogger;
import com.taldatec.coolpaper.utils.Utils;

/**
 * Remote settings of the app, read from the bundled asset "config" (assets/config.json) on the
 * first getConfig and kept for the process.
 */
public class ConfigManager {

    private static final String CONFIG_ASSET = "config";
    private static final ConfigManager sOurInstance = new ConfigManager();

    private ConfigItem mConfig;

    public static ConfigManager getInstance() {
        return sOurInstance;
    }

    private ConfigManager() {
    }

    /**
     * Null while the application is not created yet or when the asset cannot be read or parsed;
     * a later call tries again.
     */
    public synchronized ConfigItem getConfig() {
        if (mConfig == null && MoboApplication.getApplication() != null) {
            String json = Utils.getJson(MoboApplication.getApplication(), CONFIG_ASSET);
            try {
                mConfig = new Gson().fromJson(json, ConfigItem.class);
            } catch (JsonParseException e) {
                MoboLogger.error("ConfigManager", "parse config failed " + e.getMessage());
            }
        }
        return mConfig;
    }
}
