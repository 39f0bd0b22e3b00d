// Stand-in for the Tencent map SDK (a renderer SDK not run here): builds camera changes (zoom levels 3 to 20).
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    static float clamp(float zoom) {
        return Math.max(3f, Math.min(20f, zoom));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) { return new CameraPosition(c.target, clamp(c.zoom + 1), c.bearing); }
        };
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) { return new CameraPosition(c.target, clamp(c.zoom - 1), c.bearing); }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) { return new CameraPosition(c.target, clamp(zoom), c.bearing); }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) { return new CameraPosition(target, clamp(zoom), c.bearing); }
        };
    }

    /** Centres the box and picks the largest zoom (Web Mercator, 256 px tiles) that shows it inside the margins. */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right, final int top, final int bottom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) {
                double width = Math.max(1, w - left - right), height = Math.max(1, h - top - bottom);
                double lngSpan = Math.max(1e-9, bounds.northeast.longitude - bounds.southwest.longitude);
                double latSpan = Math.max(1e-9, mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude));
                double zoomX = Math.log(width * 360.0 / (lngSpan * 256.0)) / Math.log(2);
                double zoomY = Math.log(height * 2 * Math.PI / (latSpan * 256.0)) / Math.log(2);
                return new CameraPosition(bounds.getCenter(), clamp((float) Math.min(zoomX, zoomY)), c.bearing);
            }
        };
    }

    private static double mercatorY(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + s) / (1 - s));
    }
}
