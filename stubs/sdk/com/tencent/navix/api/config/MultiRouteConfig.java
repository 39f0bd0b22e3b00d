// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): whether other routes are shown.
package com.tencent.navix.api.config;

public class MultiRouteConfig {
    public final boolean multiRouteEnable;
    public final boolean showMultiRouteOnNavStart;

    MultiRouteConfig(boolean multiRouteEnable, boolean showMultiRouteOnNavStart) {
        this.multiRouteEnable = multiRouteEnable;
        this.showMultiRouteOnNavStart = showMultiRouteOnNavStart;
    }

    public static class Builder {
        private boolean multiRouteEnable;
        private boolean showMultiRouteOnNavStart;

        public Builder setMultiRouteEnable(boolean enable) { multiRouteEnable = enable; return this; }

        public Builder setShowMultiRouteOnNavStart(boolean show) { showMultiRouteOnNavStart = show; return this; }

        public MultiRouteConfig build() { return new MultiRouteConfig(multiRouteEnable, showMultiRouteOnNavStart); }
    }
}
