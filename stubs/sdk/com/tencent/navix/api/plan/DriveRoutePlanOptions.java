// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): driving route search options.
package com.tencent.navix.api.plan;

public class DriveRoutePlanOptions {
    public final int naviScene;
    public final boolean multiRoute;
    public final boolean preferShortDistance;
    public final int routeSearchRetryTimes;

    DriveRoutePlanOptions(Builder b) {
        naviScene = b.naviScene;
        multiRoute = b.multiRoute;
        preferShortDistance = b.preferShortDistance;
        routeSearchRetryTimes = b.routeSearchRetryTimes;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private int naviScene;
        private boolean multiRoute;
        private boolean preferShortDistance;
        private int routeSearchRetryTimes;

        public Builder naviScene(int scene) { naviScene = scene; return this; }

        public Builder multiRoute(boolean multi) { multiRoute = multi; return this; }

        public Builder preferShortDistance(boolean prefer) { preferShortDistance = prefer; return this; }

        public Builder routeSearchRetryTimes(int times) { routeSearchRetryTimes = times; return this; }

        public DriveRoutePlanOptions build() { return new DriveRoutePlanOptions(this); }
    }
}
