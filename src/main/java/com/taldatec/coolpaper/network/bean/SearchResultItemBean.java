/*
 * Search payload holding a match flag, a message and matching wallpapers as FourKItem entries.
 * Gson fills these fields from the JSON keys is_match, msg and wallpapers.
 */
package com.taldatec.coolpaper.network.bean;

import java.util.List;

public class SearchResultItemBean {
    private int is_match;
    private String msg;
    /**
     * Stays null when the JSON omits the wallpapers key, so callers check before iterating.
     */
    private List<FourKItem> wallpapers;

    public int getIs_match() {
        return is_match;
    }

    public void setIs_match(int is_match) {
        this.is_match = is_match;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<FourKItem> getWallpapers() {
        return wallpapers;
    }

    public void setWallpapers(List<FourKItem> wallpapers) {
        this.wallpapers = wallpapers;
    }
}
