// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): a route search request.
package com.tencent.navix.api.plan;

import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;

public class RoutePlanRequester {
    public final NavRouteReqParam.TravelMode travelMode;
    public final DriveRoutePlanOptions options;
    public final NavSearchPoint start;
    public final NavSearchPoint end;

    RoutePlanRequester(Builder b) {
        travelMode = b.travelMode;
        options = b.options;
        start = b.start;
        end = b.end;
    }

    public static Builder newBuilder(NavRouteReqParam.TravelMode travelMode) { return new Builder(travelMode); }

    public static class Builder {
        private final NavRouteReqParam.TravelMode travelMode;
        private DriveRoutePlanOptions options;
        private NavSearchPoint start;
        private NavSearchPoint end;

        Builder(NavRouteReqParam.TravelMode travelMode) {
            this.travelMode = travelMode;
        }

        public Builder options(DriveRoutePlanOptions options) { this.options = options; return this; }

        public Builder start(NavSearchPoint start) { this.start = start; return this; }

        public Builder end(NavSearchPoint end) { this.end = end; return this; }

        public RoutePlanRequester build() { return new RoutePlanRequester(this); }
    }
}
