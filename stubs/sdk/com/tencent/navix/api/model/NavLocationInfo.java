// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): position info on the main route.
package com.tencent.navix.api.model;

public class NavLocationInfo {
    public static class RouteLocation {
        private final NavLocation adsorbLocation;

        public RouteLocation(NavLocation adsorbLocation) {
            this.adsorbLocation = adsorbLocation;
        }

        /** The position put onto the route. */
        public NavLocation getAdsorbLocation() { return adsorbLocation; }
    }

    private final RouteLocation mainRouteLocation;

    public NavLocationInfo(RouteLocation mainRouteLocation) {
        this.mainRouteLocation = mainRouteLocation;
    }

    public RouteLocation getMainRouteLocation() { return mainRouteLocation; }
}
