/*
 * Glide bitmap transformation that rotates each decoded image by a fixed angle in degrees. Its
 * equals, hashCode and disk cache key all combine a constant id with the angle, so Glide keeps
 * results for different angles apart in its caches.
 */
package com.dorrenor.widget.glide;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {

    private static final String ID = "com.dorrenor.widget.glide.\u151a";

    /**
     * Static and shared by all instances; stays empty until the first constructor call encodes ID.
     */
    private static byte[] idBytes = new byte[0];

    private float rotateRotationAngle = 0f;

    public RotateTransformation(float rotateRotationAngle) {
        super();

        this.rotateRotationAngle = rotateRotationAngle;
        try {
            idBytes = ID.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation
                && Float.compare(((RotateTransformation) o).rotateRotationAngle, rotateRotationAngle) == 0;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(rotateRotationAngle);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();

        //旋转图片
        matrix.postRotate(rotateRotationAngle);

        // Returns a new bitmap sized to the rotated bounds and ignores outWidth and outHeight; a
        // 200x100 source turned 90 degrees gives 100x200.
        Bitmap result=Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // Appends the angle's four big-endian float bytes, so 90f and 180f produce different keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(rotateRotationAngle).array());
    }

}
