// Stand-in for the Tencent map SDK (a renderer SDK not run here): what a line is made from.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    boolean arrow;
    BitmapDescriptor arrowTexture;
    float width;
    int color;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        if (points != null) for (LatLng p : points) this.points.add(p);
        return this;
    }

    public PolylineOptions arrow(boolean arrow) { this.arrow = arrow; return this; }

    public PolylineOptions arrowTexture(BitmapDescriptor texture) { arrowTexture = texture; return this; }

    public PolylineOptions width(float width) { this.width = width; return this; }

    public PolylineOptions color(int color) { this.color = color; return this; }
}
