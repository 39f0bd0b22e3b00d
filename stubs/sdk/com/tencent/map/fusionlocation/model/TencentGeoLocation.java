// Stand-in for the Tencent location SDK (a device SDK not run here): a fix as the navigation SDK reports it.
package com.tencent.map.fusionlocation.model;

import com.tencent.map.geolocation.TencentLocation;

public final class TencentGeoLocation {
    private final TencentLocation location;

    public TencentGeoLocation(TencentLocation location) {
        this.location = location;
    }

    public TencentLocation getLocation() { return location; }
}
