// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): what is left of the main route.
package com.tencent.navix.api.model;

public class NavDriveDataInfo {
    public static class RouteData {
        private final int remainingDist;
        private final int remainingTime;

        public RouteData(int remainingDist, int remainingTime) {
            this.remainingDist = remainingDist;
            this.remainingTime = remainingTime;
        }

        /** Metres. */
        public int getRemainingDist() { return remainingDist; }

        /** Minutes. */
        public int getRemainingTime() { return remainingTime; }
    }

    private final RouteData mainRouteData;

    public NavDriveDataInfo(RouteData mainRouteData) {
        this.mainRouteData = mainRouteData;
    }

    public RouteData getMainRouteData() { return mainRouteData; }
}
