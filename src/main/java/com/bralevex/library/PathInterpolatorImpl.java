package com.bralevex.library;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * Approximates a path by sampling points along it and interpolating linearly between neighbouring
 * samples.
 */
class PathInterpolatorImpl implements Interpolator {

    private final float[] xValues;
    private final float[] yValues;

    /**
     * Create an interpolator for a cubic Bezier curve. The end points  <code>(0, 0)</code>
     * and  <code>(1, 1)</code> are fixed.
     *
     * @param controlX1 The x coordinate of the first control point on the Bezier curve.
     * @param controlY1 The y coordinate of the first control point on the Bezier curve.
     * @param controlX2 The x coordinate of the second control point on the Bezier curve.
     * @param controlY2 The y coordinate of the second control point on the Bezier curve.
     */
    PathInterpolatorImpl(float controlX1, float controlY1, float controlX2, float controlY2) {
        this(createPath(controlX1, controlY1, controlX2, controlY2));
    }

    /**
     * Create an interpolator for a Path. The Path must not have gaps
     * (No lines using moveTo), and it must not loop back on itself.
     *
     * @param path The Path to use for the interpolation
     */
    PathInterpolatorImpl(Path path) {
        final PathMeasure pathMeasure = new PathMeasure(path, false /* forceClosed */);

        final float pathLength = pathMeasure.getLength();
        // One sample every PRECISION units of arc length, plus one more. For example, a length of
        // 1.5 gives 751 points.
        final int numPoints = (int) (pathLength / PRECISION) + 1;
        xValues = new float[numPoints];
        yValues = new float[numPoints];

        final float[] position = new float[2];
        for (int i = 0; i < numPoints; ++i) {
            // Samples are evenly spaced by arc length, from 0 up to the full length inclusive.
            final float distance = (i * pathLength) / (numPoints - 1);
            pathMeasure.getPosTan(distance, position, null /* tangent */);

            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    private static Path createPath(float controlX1, float controlY1, float controlX2,
                                   float controlY2) {
        final Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1f, 1f);
        return path;
    }

    @Override
    public float getInterpolation(float t) {
        // Inputs outside (0, 1) are clamped to the fixed end points.
        if (t <= 0) {
            return 0;
        } else if (t >= 1) {
            return 1;
        }

        // Do a binary search for the correct x to interpolate between.
        int startIndex = 0;
        int endIndex = xValues.length - 1;

        // Relies on x increasing with index, so the path must not loop back in x. The search ends
        // with two adjacent samples that bracket t.
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (t < xValues[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        final float xRange = xValues[endIndex] - xValues[startIndex];
        // Equal x values at both samples would make the fraction divide by zero, so the start y is
        // returned instead.
        if (xRange == 0) {
            return yValues[startIndex];
        }

        final float tInRange = t - xValues[startIndex];
        final float fraction = tInRange / xRange;

        final float startY = yValues[startIndex];
        final float endY = yValues[endIndex];
        return startY + (fraction * (endY - startY));
    }

    // This governs how accurate the approximation of the Path is.
    private static final float PRECISION = 0.002f;
}
