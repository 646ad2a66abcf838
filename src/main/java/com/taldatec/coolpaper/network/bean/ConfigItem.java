package com.taldatec.coolpaper.network.bean;

import java.util.Map;

/**
 * The app's remote settings (assets/config.json): the newest version and its notice, the home
 * tile pictures and the gray switches.
 */
public class ConfigItem {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int versioncode;
        private String updateTint;
        private String threeDPicUrl;
        private String videoPicUrl;
        private String hourPicUrl;
        private String advancedPicUrl;
        /**
         * Switch name (see GrayKey) to on/off.
         */
        private Map<String, Boolean> graySwitch;

        public int getVersioncode() {
            return versioncode;
        }

        public String getUpdateTint() {
            return updateTint;
        }

        public String getThreeDPicUrl() {
            return threeDPicUrl;
        }

        public String getVideoPicUrl() {
            return videoPicUrl;
        }

        public String getHourPicUrl() {
            return hourPicUrl;
        }

        public String getAdvancedPicUrl() {
            return advancedPicUrl;
        }

        public Map<String, Boolean> getGraySwitch() {
            return graySwitch;
        }
    }
}
