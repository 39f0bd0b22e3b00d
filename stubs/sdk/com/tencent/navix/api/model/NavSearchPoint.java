// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): a route end point.
package com.tencent.navix.api.model;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class NavSearchPoint {
    private final LatLng latLng;
    private int locationType;

    public NavSearchPoint(double latitude, double longitude) {
        latLng = new LatLng(latitude, longitude);
    }

    public LatLng getLatLng() { return latLng; }

    public int getLocationType() { return locationType; }

    public void setLocationType(int locationType) { this.locationType = locationType; }
}
