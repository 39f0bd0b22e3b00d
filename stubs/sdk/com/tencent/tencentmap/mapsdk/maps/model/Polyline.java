// Stand-in for the Tencent map SDK (a renderer SDK not run here): a line kept by the map until removed.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<?> owner;
    private final List<LatLng> points;
    public final float width;
    public final int color;
    public final boolean arrow;

    public Polyline(List<?> owner, PolylineOptions options) {
        this.owner = owner;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        arrow = options.arrow;
    }

    public List<LatLng> getPoints() { return points; }

    public void remove() { owner.remove(this); }
}
