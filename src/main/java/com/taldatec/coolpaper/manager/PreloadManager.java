/*
 * Caches home-screen lists (banner, category, special-tag items) as Gson JSON in a private
 * preference file. When nothing is stored, it falls back to bundled JSON read through
 * Utils.getJson. Recommendations come only from bundled JSON. One lazily created instance is
 * shared, and get initialises it with the first successful caller's context. Each save replaces
 * the whole stored list.
 */
package com.taldatec.coolpaper.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldatec.coolpaper.network.bean.BannerItem;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.network.bean.TagWallpaperItem;
import com.taldatec.coolpaper.network.bean.TypeItem;
import com.taldatec.coolpaper.utils.Utils;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Description：首页预加载资源
 */

public class PreloadManager {
    private static AtomicReference<PreloadManager> sManager = new AtomicReference<>(null);

    private PreloadManager() {
    }

    public static PreloadManager get(Context context) {
        // compareAndSet lets exactly one thread install the instance, and only that thread calls
        // init with its context. Other threads loop until the reference is non-null and return the
        // same object.
        while (sManager.get() == null) {
            if (sManager.compareAndSet(null, new PreloadManager())) {
                sManager.get().init(context);
                break;
            }
        }
        return sManager.get();
    }

    private static final String SP_NAME = "pre_load_assets";
    private static final String BANNER = "banner";
    private static final String LIST = "list";
    private static final String FIRST_LIST_CONTENT = "first";
    private static final String SPECIAL_TAG = "special_tag";
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private void init(Context context) {
        mPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // One editor is kept and reused by every save; each save ends with apply, which writes
        // asynchronously.
        mEditor = mPreferences.edit();
    }

    /**
     * 本地存储首页banner数据
     */
    public void saveBanner(List<BannerItem> list) {
        String json = new Gson().toJson(list, new TypeToken<List<BannerItem>>() {
        }.getType());
        mEditor.putString(BANNER, json).apply();
    }

    public List<BannerItem> getBanner(Context context) {
        String json = mPreferences.getString(BANNER, "");
        // An absent key yields the empty default, which triggers the bundled fallback. Saving a
        // null list stores the text null, which is not empty, so Gson then returns null instead of
        // the fallback.
        if (TextUtils.isEmpty(json)) {
            json = Utils.getJson(context, "best_thematics");
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // BannerItem objects rather than maps.
        return new Gson().fromJson(json, new TypeToken<List<BannerItem>>() {
        }.getType());
    }

    /**
     * 本地存储分类列表数据
     */
    public void saveCategory(List<TypeItem> list) {
        String json = new Gson().toJson(list, new TypeToken<List<TypeItem>>() {
        }.getType());

        mEditor.putString(LIST, json).apply();
    }

    public List<TypeItem> getCategory(Context context) {
        String json = mPreferences.getString(LIST, "");
        if (TextUtils.isEmpty(json)) {
            json = Utils.getJson(context, "category_list");
        }
        return new Gson().fromJson(json, new TypeToken<List<TypeItem>>() {
        }.getType());
    }

    /**
     * 精选
     * 从本地资源读取推荐数据
     */
    public List<FourKItem> getRecommend(Context context) {
        // Never read from preferences, so no saved copy is preferred here.
        String json = Utils.getJson(context, "wallpaperDayRecommand");
        return new Gson().fromJson(json, new TypeToken<List<FourKItem>>() {
        }.getType());
    }

    /**
     * 精选 本地存储之标签获取的对象
     */
    public void saveSpecial(List<TagWallpaperItem> list) {
        String json = new Gson().toJson(list, new TypeToken<List<TagWallpaperItem>>() {
        }.getType());

        mEditor.putString(SPECIAL_TAG, json).apply();
    }

    public List<TagWallpaperItem> getSpecial(Context context) {
        String json = mPreferences.getString(SPECIAL_TAG, "");
        if (TextUtils.isEmpty(json)) {
            json = Utils.getJson(context, "best_themes");
        }
        return new Gson().fromJson(json, new TypeToken<List<TagWallpaperItem>>() {
        }.getType());
    }
}
