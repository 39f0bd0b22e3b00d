/*
 * A Glide bitmap transformation whose identity is its dp radius. equals, hashCode and the disk
 * cache key all combine ID with cornerDp, so Glide keeps results for different radii apart and
 * reuses them for equal ones. The pixel radius is computed at transform time from the system
 * display density.
 */
package com.dorrenor.widget.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the corners of the source bitmap; the radius is given in dp.
 */
public class RoundCornerTransformation extends BitmapTransformation {

    /**
     * Changing this string changes every disk cache key, so earlier cached results are no longer
     * found.
     */
    private static final String ID = "com.dorrenor.widget.glide.RoundCornerTransformation";

    private final int cornerDp;

    public RoundCornerTransformation(int cornerDp) {
        super();
        this.cornerDp = cornerDp;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransformation && ((RoundCornerTransformation) o).cornerDp == cornerDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + cornerDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example, 4dp at density 2.75 is 11 pixels; 0dp rounds to 0 and is raised to 1, since
        // roundedCorners takes a positive radius.
        int radius = Math.round(cornerDp * Resources.getSystem().getDisplayMetrics().density);
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(radius, 1));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For a radius of 8 the key is ID followed by "8".
        messageDigest.update((ID + cornerDp).getBytes(StandardCharsets.UTF_8));
    }
}
