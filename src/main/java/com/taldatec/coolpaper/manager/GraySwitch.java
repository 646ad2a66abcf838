package com.taldatec.coolpaper.manager;

import com.taldatec.coolpaper.network.bean.ConfigItem;

import java.util.Map;

/**
 * Gray switches (names in GrayKey) from the config's "graySwitch" table.
 */
public class GraySwitch {

    private static final GraySwitch sOurInstance = new GraySwitch();

    public static GraySwitch getInstance() {
        return sOurInstance;
    }

    private GraySwitch() {
    }

    /**
     * The switch's value from the config; def when there is no config or the key is not in it.
     */
    public boolean isSwitchOn(String key, boolean def) {
        ConfigItem item = ConfigManager.getInstance().getConfig();
        if (item == null || item.getData() == null) {
            return def;
        }
        Map<String, Boolean> switches = item.getData().getGraySwitch();
        if (switches == null || switches.get(key) == null) {
            return def;
        }
        return switches.get(key);
    }
}
