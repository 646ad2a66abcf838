package com.taldatec.coolpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.taldatec.coolpaper.interfaces.GrayKey;
import com.taldatec.coolpaper.manager.ConfigManager;
import com.taldatec.coolpaper.manager.GraySwitch;
import com.taldatec.coolpaper.network.bean.ConfigItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Utils {

    /**
     * Background of the placeholder pictures, behind the centred placeholder image.
     */
    private static final int DEF_PIC_BACKGROUND = 0xFFE6E6E6;

    private Utils() {
    }

    /**
     * Empty when the package cannot be found.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 0 when the package cannot be found.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The context an intent for the fragment's screen is built from: its host activity.
     */
    public static Context getContext(Fragment fragment) {
        return fragment.getActivity();
    }

    public static Context getContext(Activity activity) {
        return activity;
    }

    /**
     * Reads the bundled asset "<name>.json" as UTF-8 text, e.g. "category_list" reads
     * assets/category_list.json. Null when it cannot be read.
     */
    public static String getJson(Context context, String name) {
        try (InputStream in = context.getAssets().open(name + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            MoboLogger.error("Utils", "read asset " + name + " failed " + e.getMessage());
            return null;
        }
    }

    /**
     * A width x height placeholder: the resource (a picture or a colour) centred at its own size on
     * a light grey ground; a resource without a size fills the whole area. With no positive size
     * the resource itself is returned.
     */
    public static Drawable getDefDrawable(Context context, int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (width <= 0 || height <= 0) {
            return drawable;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(DEF_PIC_BACKGROUND);
        if (drawable != null) {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            if (w <= 0 || h <= 0) {
                drawable.setBounds(0, 0, width, height);
            } else {
                int left = (width - w) / 2;
                int top = (height - h) / 2;
                drawable.setBounds(left, top, left + w, top + h);
            }
            drawable.draw(canvas);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Draws the drawable into a bitmap the size of its bounds (its intrinsic size when it has no
     * bounds yet). Null for a null drawable or one with no size.
     */
    public static Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Rect bounds = new Rect(drawable.getBounds());
        int width = bounds.isEmpty() ? drawable.getIntrinsicWidth() : bounds.width();
        int height = bounds.isEmpty() ? drawable.getIntrinsicHeight() : bounds.height();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }

    /**
     * "nature" gives "Nature". Null and empty strings come back unchanged.
     */
    public static String toUpperCaseFirstOne(String s) {
        if (TextUtils.isEmpty(s) || Character.isUpperCase(s.charAt(0))) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * The update notice when the config names a version code above the installed one and the
     * update_notice_control switch is on (the default); null otherwise.
     */
    public static String getUpdateNotice(Context context) {
        if (!GraySwitch.getInstance().isSwitchOn(GrayKey.UPDATE_NOTICE_CONTROL, true)) {
            return null;
        }
        ConfigItem item = ConfigManager.getInstance().getConfig();
        if (item != null && item.getData() != null
                && item.getData().getVersioncode() > getVersionCode(context)) {
            return item.getData().getUpdateTint();
        }
        return null;
    }
}
