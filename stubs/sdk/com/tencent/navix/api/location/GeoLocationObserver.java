// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): receives position fixes.
package com.tencent.navix.api.location;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;

public abstract class GeoLocationObserver {
    /** geoLocation is null while no fix is available. */
    public void onGeoLocationChanged(TencentGeoLocation geoLocation) {
    }
}
