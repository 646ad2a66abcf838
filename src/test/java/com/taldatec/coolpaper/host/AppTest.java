package com.taldatec.coolpaper.host;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Base of the app's tests. Robolectric keeps one class loader, and so the app's singletons, for
 * all tests; on a phone each start is a new process. After each test the singletons that hold the
 * last test's preferences, database or flags are put back as a new process finds them, so the next
 * test's application starts clean.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void endProcess() throws Exception {
        Object prefs = get("com.taldatec.coolpaper.manager.SharedPreferenceManager", "sOurInstance", null);
        set(prefs, "mSharedPreferences", null);
        set(prefs, "mEditor", null);
        Object preload = get("com.taldatec.coolpaper.manager.PreloadManager", "sManager", null);
        ((java.util.concurrent.atomic.AtomicReference<?>) preload).set(null);
        Object search = get("com.taldatec.coolpaper.manager.SearchManager$Inner", "sManager", null);
        set(search, "mDatabase", null);
        set(search, "isFromSp", false);
        ((List<?>) get(null, "sHistories", search)).clear();
        Class<?> app = Class.forName("com.taldatec.coolpaper.MoboApplication");
        setStatic(app, "sHadLaunched", false);
        Class<?> day = Class.forName("com.taldatec.coolpaper.helper.DayChangeHelper");
        setStatic(day, "isStarted", false);
        setStatic(day, "isChanged", false);
        setStatic(day, "sCurTime", 3600);
        setStatic(day, "sMaps", null);
        setStatic(day, "mHandler", null);
        setStatic(Class.forName("com.taldatec.wallpaper.common.SPManager"), "sInstance", null);
    }

    private static Object get(String type, String name, Object owner) throws Exception {
        Class<?> c = owner != null ? owner.getClass() : Class.forName(type);
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
