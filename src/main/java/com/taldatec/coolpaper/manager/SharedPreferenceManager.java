/*
 * Wraps one private preferences file for typed reads and writes, and stores JSON-encoded
 * collections: three sets of unlocked wallpaper ids, a set of downloaded 4K ids, and two ordered
 * lists of Wallpaper4kItem for downloads and likes. init must be called with a non-null Context
 * before any getter or setter, because until then both preference fields are null; later init
 * calls keep the first file. Each setter goes through the one shared editor and apply(), which
 * updates the in-memory values at once and writes to disk in the background. Collection updates
 * read, change and write back: the whole set or list is decoded, changed and encoded again under
 * its key.
 */
package com.taldatec.coolpaper.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldatec.coolpaper.network.bean.Wallpaper4kItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SharedPreferenceManager {

    private static final String BASE_SHARED_PREFERENCES = "base_shared_preferences";

    /**
     * Created once in init and reused for every write; each put is followed by apply, so no change
     * waits for a separate commit.
     */
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;

    private static final SharedPreferenceManager sOurInstance = new SharedPreferenceManager();

    public static SharedPreferenceManager getInstance() {
        return sOurInstance;
    }

    private SharedPreferenceManager() {
    }

    public SharedPreferenceManager init(Context context) {
        // A null Context is ignored, and so is any call after the first successful one.
        if (context != null && mSharedPreferences == null) {
            mSharedPreferences = context
                    .getSharedPreferences(BASE_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            mEditor = mSharedPreferences.edit();
        }
        return this;
    }

    public int getInt(String key, int def) {
        return mSharedPreferences.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return mSharedPreferences.getLong(key, def);
    }

    public boolean getBool(String key, boolean def) {
        return mSharedPreferences.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return mSharedPreferences.getString(key, def);
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value).apply();
    }

    public void putBool(String key, boolean value) {
        mEditor.putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value).apply();
    }

    /* 4k壁纸不需要攻略的ID -----------------------------------------------------------------------------------------*/
    public static final String KEY_4K_UNLOCK_IDS = "4k_unlock_ids";

    /**
     * An empty or missing value gives a new modifiable HashSet, so save4kUnlockId can add to it;
     * otherwise Gson decodes the stored JSON array.
     */
    public Set<Integer> get4KNoVideoIds() {
        String string = mSharedPreferences.getString(KEY_4K_UNLOCK_IDS, "");
        if (TextUtils.isEmpty(string)) {
            return new HashSet<>(2);
        }
        Gson gson = new Gson();
        Set<Integer> result = gson.fromJson(string, new TypeToken<Set<Integer>>() {}.getType());
        return result;
    }

    public boolean is4KIdUnlocked(int id) {
        Set<Integer> ids = get4KNoVideoIds();
        return ids.contains(id);
    }

    /**
     * Example: a stored [3,8] plus id 5 stores a set holding 3, 5 and 8; an id already present
     * leaves the contents unchanged but the set is still written.
     */
    public void save4kUnlockId(int id) {
        Set<Integer> ids = get4KNoVideoIds();
        ids.add(id);
        set4KNoVideoIds(ids);
    }

    /**
     * 设置不需要视频攻略的是否容器
     *
     * @param idsSet 需要被保存的容器（一般情况会将原容器取出来添加）
     */
    public void set4KNoVideoIds(Set<Integer> idsSet) {
        Gson gson = new Gson();
        String string = gson.toJson(idsSet);
        mEditor.putString(KEY_4K_UNLOCK_IDS, string).apply();
    }

    /* 3D壁纸不需要攻略的ID -----------------------------------------------------------------------------------------*/
    public static final String KEY_3D_UNLOCK_IDS = "3d_unlock_ids";

    /**
     * Same storage rules as the 4K set, under KEY_3D_UNLOCK_IDS.
     */
    public Set<Integer> get3DNoVideoIds() {
        String string = mSharedPreferences.getString(KEY_3D_UNLOCK_IDS, "");
        if (TextUtils.isEmpty(string)) {
            return new HashSet<>(2);
        }
        Gson gson = new Gson();
        Set<Integer> result = gson.fromJson(string, new TypeToken<Set<Integer>>() {}.getType());
        return result;
    }

    public boolean is3DidUnlocked(int id) {
        Set<Integer> ids = get3DNoVideoIds();
        return ids.contains(id);
    }

    public void save3DUnlockId(int id) {
        Set<Integer> ids = get3DNoVideoIds();
        ids.add(id);
        set3DNoVideoIds(ids);
    }

    /**
     * 设置不需要视频攻略的是否容器
     *
     * @param idsSet 需要被保存的容器（一般情况会将原容器取出来添加）
     */
    public void set3DNoVideoIds(Set<Integer> idsSet) {
        Gson gson = new Gson();
        String string = gson.toJson(idsSet);
        mEditor.putString(KEY_3D_UNLOCK_IDS, string).apply();
    }

    /* 视频壁纸不需要攻略的ID -----------------------------------------------------------------------------------------*/

    public static final String KEY_VIDEO_UNLOCK_IDS = "video_unlock_ids";

    /**
     * Same storage rules as the 4K set, under KEY_VIDEO_UNLOCK_IDS.
     */
    public Set<Integer> getVideoNoVideoIds() {
        String string = mSharedPreferences.getString(KEY_VIDEO_UNLOCK_IDS, "");
        if (TextUtils.isEmpty(string)) {
            return new HashSet<>(2);
        }
        Gson gson = new Gson();
        Set<Integer> result = gson.fromJson(string, new TypeToken<Set<Integer>>() {}.getType());
        return result;
    }

    public boolean isVideoIdUnlocked(int id) {
        Set<Integer> ids = getVideoNoVideoIds();
        return ids.contains(id);
    }

    public void saveVideoUnlockId(int id) {
        Set<Integer> ids = getVideoNoVideoIds();
        ids.add(id);
        setVideoNoVideoIds(ids);
    }

    /**
     * 设置不需要视频攻略的是否容器
     *
     * @param idsSet 需要被保存的容器（一般情况会将原容器取出来添加）
     */
    public void setVideoNoVideoIds(Set<Integer> idsSet) {
        Gson gson = new Gson();
        String string = gson.toJson(idsSet);
        mEditor.putString(KEY_VIDEO_UNLOCK_IDS, string).apply();
    }

    public static final String KEY_4K_DOWNLOAD = "key_4k_download";

    /**
     * Unlike the unlock sets, an empty value returns Collections.emptySet(), which cannot be
     * modified, so callers must copy it before adding ids.
     */
    public Set<Integer> get4kDownloadResources() {
        String string = mSharedPreferences.getString(KEY_4K_DOWNLOAD, "");
        if (TextUtils.isEmpty(string)) {
            return Collections.emptySet();
        }
        Gson gson = new Gson();
        Set<Integer> result = gson.fromJson(string, new TypeToken<Set<Integer>>() {}.getType());
        return result;
    }

    /**
     * Replaces the stored set entirely with ids rather than merging.
     */
    public void set4kDownloadResources(Set<Integer> ids) {
        Gson gson = new Gson();
        String string = gson.toJson(ids);
        mEditor.putString(KEY_4K_DOWNLOAD, string).apply();
    }

    public static final String KEY_4K_DOWNLOAD_FILE = "key_4k_download_file";

    /**
     * Returns null when nothing has been stored under the key, so callers must check for null.
     */
    public List<Wallpaper4kItem> getDownloadBean() {
        return getDownloadBeanList(KEY_4K_DOWNLOAD_FILE);
    }

    /**
     * Any equal bean is removed and the new one goes first, so the list reads newest first:
     * stored [B,A] plus C gives [C,B,A].
     */
    public void addDownloadBean(Wallpaper4kItem bean) {
        // getInstance() is this same singleton. A null result means no list exists yet, so a new
        // one is started.
        List<Wallpaper4kItem> list = getInstance().getDownloadBean();
        if (list != null) {
            list.remove(bean);
        } else {
            list = new ArrayList<>();
        }
        list.add(0, bean);
        putDownloadBeanList(KEY_4K_DOWNLOAD_FILE, list);
    }

    /**
     * Drops every entry whose id matches, not just the first: ids [5,7,5] with id 5 become [7].
     * When nothing is stored, it returns without writing.
     */
    public void removeDownloadBean(int id) {
        List<Wallpaper4kItem> list = getInstance().getDownloadBean();
        if (list == null)
            return;
        Iterator<Wallpaper4kItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            Wallpaper4kItem next = iterator.next();
            if (next.getId() == id)
                iterator.remove();
        }
        putDownloadBeanList(KEY_4K_DOWNLOAD_FILE, list);
    }

    /**
     * The list is stored as a JSON array and replaces any earlier value under key.
     */
    public void putDownloadBeanList(String key, List<Wallpaper4kItem> datas) {
        Gson gson = new Gson();
        String strJson = gson.toJson(datas);
        mEditor.putString(key, strJson).apply();
    }

    /**
     * The null default makes Gson return null for an absent key rather than an empty list.
     */
    public List<Wallpaper4kItem> getDownloadBeanList(String key) {
        Gson gson = new Gson();
        return gson.fromJson(mSharedPreferences.getString(key, null),
                new TypeToken<List<Wallpaper4kItem>>() {
                }.getType());
    }

    public static final String KEY_4K_LIKE = "key_4k_like";

    /**
     * Like entries use the same add and remove rules as downloads, under KEY_4K_LIKE.
     */
    public List<Wallpaper4kItem> getLikeBean() {
        return getLikeBeanList(KEY_4K_LIKE);
    }

    /**
     * Finding the equal bean relies on Wallpaper4kItem.equals, and List.remove drops only its
     * first occurrence.
     */
    public void addLikeBean(Wallpaper4kItem bean) {
        List<Wallpaper4kItem> list = getInstance().getLikeBean();
        if (list != null) {
            list.remove(bean);
        } else {
            list = new ArrayList<>();
        }
        list.add(0, bean);
        putLikeBeanList(KEY_4K_LIKE, list);
    }

    /**
     * Removes every like with the given id and rewrites the list; nothing is written when no list
     * exists.
     */
    public void removeLikeBean(int id) {
        List<Wallpaper4kItem> list = getInstance().getLikeBean();
        if (list == null)
            return;
        Iterator<Wallpaper4kItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            Wallpaper4kItem next = iterator.next();
            if (next.getId() == id)
                iterator.remove();
        }
        putLikeBeanList(KEY_4K_LIKE, list);
    }

    public void putLikeBeanList(String key, List<Wallpaper4kItem> datas) {
        Gson gson = new Gson();
        String strJson = gson.toJson(datas);
        mEditor.putString(key, strJson).apply();
    }

    /**
     * Returns null when the given key has no stored value.
     */
    public List<Wallpaper4kItem> getLikeBeanList(String key) {
        Gson gson = new Gson();
        return gson.fromJson(mSharedPreferences.getString(key, null),
                new TypeToken<List<Wallpaper4kItem>>() {
                }.getType());
    }

}
