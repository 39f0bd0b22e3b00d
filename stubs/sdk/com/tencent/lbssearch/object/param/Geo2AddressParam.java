// Stand-in for the Tencent lbssearch web-service SDK (not run here; no network): a reverse-geocoding request.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Geo2AddressParam {
    public static class PoiOptions {
        public int radius = 1000;
        public int policy;

        public PoiOptions setRadius(int radius) { this.radius = radius; return this; }

        public PoiOptions setPolicy(int policy) { this.policy = policy; return this; }
    }

    public final LatLng location;
    public PoiOptions poiOptions = new PoiOptions();

    public Geo2AddressParam(LatLng location) {
        this.location = location;
    }

    public Geo2AddressParam setPoiOptions(PoiOptions options) { poiOptions = options; return this; }
}
