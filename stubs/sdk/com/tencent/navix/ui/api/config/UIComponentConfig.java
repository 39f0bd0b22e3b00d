// Stand-in for the Tencent navix UI module (a renderer SDK not run here): which navigation panels show.
package com.tencent.navix.ui.api.config;

public class UIComponentConfig {
    public final boolean allComponentVisibility;

    UIComponentConfig(boolean visible) {
        allComponentVisibility = visible;
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private boolean visible = true;

        public Builder setAllComponentVisibility(boolean visible) { this.visible = visible; return this; }

        public UIComponentConfig build() { return new UIComponentConfig(visible); }
    }
}
