// Stand-in for the Tencent location SDK (a device SDK not run here): one position fix. A run makes one
// (new TencentLocation(lat, lng), then sets the fields it wants) and hands it to
// com.tencent.navix.api.location.LocationApi.setCurrentLocation.
package com.tencent.map.geolocation;

/**
 * In the real location SDK TencentLocation is an interface read through getters; this stub is a
 * class whose public fields a run sets directly.
 */
public class TencentLocation {
    /** "gps" or "network". */
    public String provider = "gps";
    /** "gps", "wifi" or "cell". */
    public String sourceProvider = "gps";
    /** Fix time in epoch millis, set when the fix is made. */
    public long time;
    public double latitude;
    public double longitude;
    public float accuracy = 10f;
    public float bearing;
    public double direction;
    public double altitude;
    public float speed;
    public String nation;
    public String province;
    public String city;
    public String cityCode;
    public String district;
    public String town;
    public String street;
    public String streetNo;
    public String name;
    public String address;

    public TencentLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "TencentLocation(" + latitude + "," + longitude + " " + provider + " " + time + ")";
    }
}
