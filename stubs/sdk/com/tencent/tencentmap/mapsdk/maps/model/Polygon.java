// Stand-in for the Tencent map SDK (a renderer SDK not run here): an area kept by the map until removed.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<?> owner;
    private List<LatLng> points;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    public final int level;
    public final boolean clickable;

    public Polygon(List<?> owner, PolygonOptions options) {
        this.owner = owner;
        points = new ArrayList<>(options.points);
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        level = options.level;
        clickable = options.clickable;
    }

    public void remove() { owner.remove(this); }

    public List<LatLng> getPoints() { return points; }

    public void setPoints(List<LatLng> points) { this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points); }

    public int getFillColor() { return fillColor; }

    public void setFillColor(int color) { fillColor = color; }

    public int getStrokeColor() { return strokeColor; }

    public void setStrokeColor(int color) { strokeColor = color; }

    public float getStrokeWidth() { return strokeWidth; }

    public void setStrokeWidth(float width) { strokeWidth = width; }
}
