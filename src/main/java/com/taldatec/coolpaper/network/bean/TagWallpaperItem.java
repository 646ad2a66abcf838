package com.taldatec.coolpaper.network.bean;

import java.util.List;

/**
 * One theme of best_themes.json: its id and name, and some of its wallpapers (the first one's
 * preview is the theme's picture). theme_id is what best_theme_wallpapers.json takes.
 */
public class TagWallpaperItem {
    private int theme_id;
    private String theme_name;
    private List<FourKItem> wallpapers;

    public int getTheme_id() {
        return theme_id;
    }

    public String getTheme_name() {
        return theme_name;
    }

    public List<FourKItem> getWallpapers() {
        return wallpapers;
    }
}
