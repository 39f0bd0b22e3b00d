// Stand-in for the Tencent map SDK (a renderer SDK not run here): a marker kept by the map until removed.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class Marker {
    private final java.util.List<?> owner;
    public final LatLng position;
    public final BitmapDescriptor icon;
    public final float zIndex;
    public final float rotation;
    public final boolean draggable;
    private float anchorU, anchorV;
    private boolean visible = true;

    public Marker(java.util.List<?> owner, MarkerOptions options) {
        this.owner = owner;
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
        rotation = options.rotation;
        draggable = options.draggable;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public void remove() { owner.remove(this); }

    public boolean isRemoved() { return !owner.contains(this); }

    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }

    public float getAnchorU() { return anchorU; }

    public float getAnchorV() { return anchorV; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public boolean isVisible() { return visible; }
}
