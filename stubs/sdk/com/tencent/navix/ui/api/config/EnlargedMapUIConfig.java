// Stand-in for the Tencent navix UI module (a renderer SDK not run here): margins of the junction close-up.
package com.tencent.navix.ui.api.config;

public class EnlargedMapUIConfig {
    public final int[] margins;

    EnlargedMapUIConfig(int[] margins) {
        this.margins = margins;
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private int[] margins = new int[3];

        public Builder setMargins(int left, int top, int right) { margins = new int[]{left, top, right}; return this; }

        public EnlargedMapUIConfig build() { return new EnlargedMapUIConfig(margins); }
    }
}
