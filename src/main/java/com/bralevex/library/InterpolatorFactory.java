package com.bralevex.library;

import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * {@link Interpolator} factory.
 */
public final class InterpolatorFactory {

    /**
     * Create a cubic Bezier interpolator with the end points fixed at (0, 0) and (1, 1).
     * Uses the platform {@link PathInterpolator} on API 21 and higher, otherwise
     * {@link PathInterpolatorImpl}.
     *
     * @see PathInterpolator
     * @see PathInterpolatorImpl
     */
    public static Interpolator createInterpolator(float x1, float y1, float x2, float y2) {
        // PathInterpolator exists only from API 21. Older devices get a sampled approximation of
        // the same curve.
        if (Build.VERSION.SDK_INT >= 21) {
            return new PathInterpolator(x1, y1, x2, y2);
        }

        return new PathInterpolatorImpl(x1, y1, x2, y2);
    }
}
