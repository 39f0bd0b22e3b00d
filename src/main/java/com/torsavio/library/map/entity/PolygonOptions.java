package com.torsavio.library.map.entity;

import java.util.List;

/**
 * An area to draw: its corner points, fill colour, stroke colour and stroke width. Null bounds in an
 * update keep the points already drawn.
 */
public class PolygonOptions {
    private List<LatLon> bounds;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    public List<LatLon> getBounds() {
        return bounds;
    }

    public void setBounds(List<LatLon> bounds) {
        this.bounds = bounds;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
