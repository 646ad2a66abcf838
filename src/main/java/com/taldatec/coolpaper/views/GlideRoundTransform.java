/*
 * Crops a picture to Glide's target size, then rounds its corners by a pixel radius. Equality,
 * hash and disk cache key all come from ID plus the radius, so instances with an equal radius
 * share cached results.
 */
package com.taldatec.coolpaper.views;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the picture to the target size, then rounds its corners by the radius of a dimension
 * resource, e.g. R.dimen.dp_8.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.taldatec.coolpaper.views.GlideRoundTransform";

    private final int mRadius;

    public GlideRoundTransform(Context context, int dimenId) {
        // getDimensionPixelSize rounds the dimension to whole pixels: 8 dp at density 3.0 gives
        // 24.
        mRadius = context.getResources().getDimensionPixelSize(dimenId);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the final visible edges.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, mRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is part of the key, so a bitmap cached with 24 px corners is not reused for
        // 48 px.
        messageDigest.update((ID + mRadius).getBytes(Charset.forName("UTF-8")));
    }
}
