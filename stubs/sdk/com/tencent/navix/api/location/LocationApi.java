// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): the location source. A run sets the
// current fix with setCurrentLocation; each observer gets it (or null while there is none) on
// the main looper right after it is added and then every interval milliseconds until removed.
package com.tencent.navix.api.location;

import android.os.Handler;
import android.os.Looper;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.TencentLocation;

import java.util.HashMap;
import java.util.Map;

public class LocationApi {
    private static volatile TencentLocation currentLocation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<GeoLocationObserver, Runnable> observers = new HashMap<>();

    public static void setCurrentLocation(TencentLocation location) { currentLocation = location; }

    public static TencentLocation getCurrentLocation() { return currentLocation; }

    public synchronized void addLocationObserver(final GeoLocationObserver observer, final int intervalMs) {
        if (observers.containsKey(observer)) return;
        Runnable report = new Runnable() {
            public void run() {
                synchronized (LocationApi.this) {
                    if (observers.get(observer) != this) return;
                    handler.postDelayed(this, Math.max(100, intervalMs));
                }
                TencentLocation location = currentLocation;
                observer.onGeoLocationChanged(location == null ? null : new TencentGeoLocation(location));
            }
        };
        observers.put(observer, report);
        handler.post(report);
    }

    public synchronized void removeLocationObserver(GeoLocationObserver observer) {
        Runnable report = observers.remove(observer);
        if (report != null) handler.removeCallbacks(report);
    }
}
