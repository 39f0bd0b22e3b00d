// Stand-in for the Tencent navix UI module (a renderer SDK not run here): extra margins of the panels.
package com.tencent.navix.ui.api.config;

public class ViewMarginConfig {
    public final int extraMarginTop;

    ViewMarginConfig(int extraMarginTop) {
        this.extraMarginTop = extraMarginTop;
    }

    public static class Builder {
        private int extraMarginTop;

        public Builder setExtraMarginTop(int margin) { extraMarginTop = margin; return this; }

        public ViewMarginConfig build() { return new ViewMarginConfig(extraMarginTop); }
    }
}
