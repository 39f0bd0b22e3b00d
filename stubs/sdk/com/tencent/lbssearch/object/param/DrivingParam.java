// Stand-in for the Tencent lbssearch web-service SDK (not run here; no network): a driving route request.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class DrivingParam {
    public enum Policy { TRIP }

    public final LatLng from;
    public final LatLng to;
    public int multRoute;
    public Policy policy;

    public DrivingParam(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }

    public DrivingParam setMultRoute(int multRoute) { this.multRoute = multRoute; return this; }

    public DrivingParam policy(Policy policy) { this.policy = policy; return this; }
}
