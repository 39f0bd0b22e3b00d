// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): one planned driving route.
package com.tencent.navix.api.model;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class NavDriveRoute {
    private final String routeId;
    private final int time;
    private final long distance;
    private final List<LatLng> routePoints;

    public NavDriveRoute(String routeId, int time, long distance, List<LatLng> routePoints) {
        this.routeId = routeId;
        this.time = time;
        this.distance = distance;
        this.routePoints = routePoints;
    }

    public String getRouteId() { return routeId; }

    /** Minutes. */
    public int getTime() { return time; }

    /** Metres. */
    public long getDistance() { return distance; }

    public List<LatLng> getRoutePoints() { return routePoints; }
}
