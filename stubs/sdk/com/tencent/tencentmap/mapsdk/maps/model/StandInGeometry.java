// Stand-in for the Tencent map SDK (a renderer SDK not run here): the great-circle sums its map, route and
// search stand-ins share (distance in metres, points along a straight route).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class StandInGeometry {
    /** Assumed mean driving speed for time estimates: 36 km/h. */
    public static final double SPEED_METRES_PER_SECOND = 10.0;

    private StandInGeometry() {
    }

    public static double distance(LatLng a, LatLng b) {
        double r = 6371008.8;
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** Start, end and a point about every 100 m between them (at most 50 pieces). */
    public static List<LatLng> route(LatLng start, LatLng end) {
        int pieces = (int) Math.max(2, Math.min(50, Math.ceil(distance(start, end) / 100.0)));
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i <= pieces; i++) {
            double f = (double) i / pieces;
            points.add(new LatLng(start.latitude + (end.latitude - start.latitude) * f,
                    start.longitude + (end.longitude - start.longitude) * f));
        }
        return points;
    }
}
