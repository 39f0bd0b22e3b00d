// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): the driver's position during navigation.
package com.tencent.navix.api.model;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class NavLocation {
    private final LatLng latLng;
    private final long timestamp;
    private final int provider;
    private final float speed;
    private final double altitude;
    private final float accuracy;

    /** timestamp in seconds; provider 1 = GPS, 2 = network. */
    public NavLocation(LatLng latLng, long timestamp, int provider, float speed, double altitude, float accuracy) {
        this.latLng = latLng;
        this.timestamp = timestamp;
        this.provider = provider;
        this.speed = speed;
        this.altitude = altitude;
        this.accuracy = accuracy;
    }

    public LatLng getLatLng() { return latLng; }

    public long getTimestamp() { return timestamp; }

    public int getProvider() { return provider; }

    public float getSpeed() { return speed; }

    public double getAltitude() { return altitude; }

    public float getAccuracy() { return accuracy; }
}
