// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): the location source. A run sets the
// current fix with setCurrentLocation; each observer gets it (or null while there is none) on
// the main looper right after it is added and then every interval milliseconds until removed; an observer added with a
// TencentLocationRequest gets the fix as the request asks for it (no GPS fix unless allowed; below the admin-area level
// only the position).
package com.tencent.navix.api.location;

import android.os.Handler;
import android.os.Looper;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.HashMap;
import java.util.Map;

public class LocationApi {
    private static volatile TencentLocation currentLocation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<GeoLocationObserver, Runnable> observers = new HashMap<>();

    public static void setCurrentLocation(TencentLocation location) { currentLocation = location; }

    public static TencentLocation getCurrentLocation() { return currentLocation; }

    public void addLocationObserver(GeoLocationObserver observer, int intervalMs) { add(observer, intervalMs, null); }

    public void addLocationObserver(GeoLocationObserver observer, TencentLocationRequest request) {
        add(observer, (int) request.getInterval(), request);
    }

    private synchronized void add(final GeoLocationObserver observer, final int intervalMs, final TencentLocationRequest request) {
        if (observers.containsKey(observer)) return;
        Runnable report = new Runnable() {
            public void run() {
                synchronized (LocationApi.this) {
                    if (observers.get(observer) != this) return;
                    handler.postDelayed(this, Math.max(100, intervalMs));
                }
                TencentLocation location = asRequested(currentLocation, request);
                observer.onGeoLocationChanged(location == null ? null : new TencentGeoLocation(location));
            }
        };
        observers.put(observer, report);
        handler.post(report);
    }

    private static TencentLocation asRequested(TencentLocation fix, TencentLocationRequest request) {
        if (fix == null || request == null) return fix;
        if (!request.isAllowGPS() && "gps".equals(fix.provider)) return null;
        if (request.getRequestLevel() >= TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA) return fix;
        TencentLocation bare = new TencentLocation(fix.latitude, fix.longitude);
        bare.provider = fix.provider;
        bare.sourceProvider = fix.sourceProvider;
        bare.time = fix.time;
        bare.accuracy = fix.accuracy;
        bare.bearing = fix.bearing;
        bare.altitude = fix.altitude;
        bare.speed = fix.speed;
        return bare;
    }

    public synchronized void removeLocationObserver(GeoLocationObserver observer) {
        Runnable report = observers.remove(observer);
        if (report != null) handler.removeCallbacks(report);
    }
}
