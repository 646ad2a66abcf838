package com.taldatec.coolpaper.network.bean;

/**
 * Answer of wallpaperDownload.json, which reports that a wallpaper was saved:
 * {"ret": 0, "data": {"id": 12, "url": "..."}}; a ret other than 0 means the report failed. The
 * caller only logs the outcome, so the fields are only filled by Gson.
 */
public class DownloadBean {
    private int ret;
    private DataBean data;

    public static class DataBean {
        private int id;
        private String url;
    }
}
