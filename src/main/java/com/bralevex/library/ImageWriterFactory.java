/*
 * Creates an android.media.ImageWriter for a surface by picking a helper from the running API
 * level, and throws a RuntimeException on devices below API 26.
 */
package com.bralevex.library;

import android.media.ImageWriter;
import android.os.Build;
import android.view.Surface;

public final class ImageWriterFactory {

    public static ImageWriter newInstance2(Surface surface, int maxImages, int imageFormat) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 26) {
            return ImageWriterApi26.newInstance(surface, maxImages, imageFormat);
        }

        // Only levels below 26 reach this check, and they all fail it, so those devices get an
        // exception whose message names their API level.
        if (sdkInt < 29) {
            throw new RuntimeException("Unable to call newInstance(Surface, int, int) on API "
                    + sdkInt
                    + ". Version 26 or higher required.");
        }
        return ImageWriterApi29.newInstance(surface, maxImages, imageFormat);
    }
}
