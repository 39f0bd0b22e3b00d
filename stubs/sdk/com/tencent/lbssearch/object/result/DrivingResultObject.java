// Stand-in for the Tencent lbssearch web-service SDK (not run here; no network): driving routes.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingResultObject extends BaseObject {
    public static class Route {
        public List<LatLng> polyline = new ArrayList<>();
        /** Metres. */
        public float distance;
        /** Minutes. */
        public float duration;
    }

    public static class Result {
        public List<Route> routes = new ArrayList<>();
    }

    public Result result = new Result();
}
