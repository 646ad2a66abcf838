/*
 * Answers prefix lookups against a SQLite database shipped in the app's assets, and keeps a short
 * search history in shared preferences. init must run first: it sets up SharedPreferenceManager
 * and then either opens the already copied database or starts a background thread that copies the
 * asset and then opens it. Until mDatabase is set, query returns null. History lives in an
 * in-memory list that getHistory fills once from stored JSON, and addHistory and cleanHistory
 * rewrite the stored value after changing that list.
 */
package com.taldatec.coolpaper.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldatec.coolpaper.utils.MoboLogger;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchManager {

    /**
     * Prefix of the lookup column name; query appends the number of leading characters used,
     * giving columns d1 to d6.
     */
    public static final String KEY = "d";
    public static final String TABLE = "search";
    public static final String TAG = "tag";

    private static final String SEARCH_DB_EXIST = "search_db_exist";
    private static final String SEARCH_DB_NAME = "search.db";
    private static final String SEARCH_HISTORY_KEY = "search_history_key";

    private static final String ANDROID_DB_PATH = "/data/data/%s/database/%s";

    private static final int HISTORY_MAX_NUM = 10;
    private final ArrayList<String> sHistories = new ArrayList<>(HISTORY_MAX_NUM);

    private SQLiteDatabase mDatabase;
    /**
     * Set once getHistory has loaded the stored JSON, so later calls return the list without
     * reading preferences again.
     */
    private boolean isFromSp = false;

    private SearchManager() {
    }

    private static class Inner {
        private static final SearchManager sManager = new SearchManager();
    }

    public static SearchManager get() {
        return Inner.sManager;
    }

    public void init(Context context) {
        SharedPreferenceManager.getInstance().init(context);
        // The flag is written only after a successful copy, so a failed copy is tried again on the
        // next init.
        boolean isSearchDbExist = SharedPreferenceManager.getInstance().getBool(SEARCH_DB_EXIST, false);
        if (!isSearchDbExist) {
            // mDatabase stays null, and query returns null, until this thread finishes the copy.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    createSearchDB(context);
                }
            }).start();
        } else {
            MoboLogger.debug("SearchManager", "open database direct!");
            mDatabase = context.openOrCreateDatabase(SEARCH_DB_NAME, Context.MODE_PRIVATE, null);
        }
    }

    private void createSearchDB(Context context) {
        // Before Android 7 getDatabasePath does not create the databases folder the copy writes to.
        context.getDatabasePath(SEARCH_DB_NAME).getParentFile().mkdirs();
        // Writes to the same path that openOrCreateDatabase opens by name, so the opened file is
        // the shipped database rather than a new empty one.
        boolean isSuccess = copyAssetsToFilesystem(context, SEARCH_DB_NAME,
                context.getDatabasePath(SEARCH_DB_NAME).getAbsolutePath());
        if (isSuccess) {
            // 从asset中将数据库拷贝到包目录，创建成功
            SharedPreferenceManager.getInstance().putBool(SEARCH_DB_EXIST, true);
            mDatabase = context.openOrCreateDatabase(SEARCH_DB_NAME, Context.MODE_PRIVATE, null);
            MoboLogger.warn("SearchManager", "open database!");
        }
    }

    public List<String> getHistory() {
        if (isFromSp) {
            return sHistories;
        }
        // Stored value is a JSON array of strings; a null or empty parse result adds nothing, and
        // the flag is still set.
        String histories = SharedPreferenceManager.getInstance().getString(SEARCH_HISTORY_KEY, "");
        if (histories != null) {
            Gson gson = new Gson();
            List<String> historyList = gson.fromJson(histories, new TypeToken<List<String>>() {
            }.getType());
            if (historyList != null && !historyList.isEmpty()) {
                sHistories.addAll(historyList);
            }
        }
        isFromSp = true;
        return sHistories;
    }

    /**
     * isFromSp stays true, so a later getHistory returns the now empty list without reading
     * storage.
     */
    public void cleanHistory() {
        sHistories.clear();
        SharedPreferenceManager.getInstance().putString(SEARCH_HISTORY_KEY, "");
    }

    /**
     * The whole in-memory list is written back, so stored entries survive only if getHistory
     * loaded them first. Example: with ten entries a to j, adding k drops a and stores b to k.
     */
    public boolean addHistory(String value) {
        if (TextUtils.isEmpty(value) || sHistories.contains(value)) {
            return false;
        }
        if (sHistories.size() >= HISTORY_MAX_NUM) {
            sHistories.remove(0);
        }
        sHistories.add(value);
        SharedPreferenceManager.getInstance().putString(SEARCH_HISTORY_KEY,
                new Gson().toJson(sHistories, new TypeToken<ArrayList<String>>() {
                }.getType()));
        return true;
    }

    /**
     * On any exception it closes whichever stream is open and returns false, leaving any partly
     * written file in place.
     */
    private boolean copyAssetsToFilesystem(Context context, String assetsFilePath,
            String des) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetsFilePath);
            out = new FileOutputStream(des);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.close();
            out = null;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
                if (out != null) {
                    out.close();
                    out = null;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        }
        return true;
    }

    public List<String> query(String input) {
        return query(input, -1);
    }

    /**
     * 查询一批名字
     *
     * @return 名字列表
     */
    public List<String> query(String input, int num) {
        if (mDatabase == null) {
            MoboLogger.warn("SearchManager", "database create not success, result null!");
            return null;
        }
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        // Only the first six characters are used: "mountains" queries column d6 for "mounta",
        // while "sea" queries d3 for "sea".
        int keyNum = Math.min(6, input.length());
        String key = KEY + keyNum;
        String searchInput = input.substring(0, keyNum);
        Cursor cursor = mDatabase.query(TABLE, new String[]{TAG}, key + "=?",
                new String[]{searchInput}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            int count;
            // Zero or negative num returns every matching row; otherwise at most num rows, e.g.
            // num 5 with 12 matches gives 5.
            if (num <= 0) {
                count = cursor.getCount();
            } else {
                count = Math.min(num, cursor.getCount());
            }
            List<String> results = new ArrayList<>(count);
            while (results.size() < count && cursor.moveToNext()) {
                results.add(cursor.getString(cursor.getColumnIndex(TAG)));
            }
            cursor.close();
            return results;
        }
        // With no match the cursor is closed and null is returned rather than an empty list.
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
}
