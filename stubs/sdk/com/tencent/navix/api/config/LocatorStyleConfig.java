// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): the look of the position arrow.
package com.tencent.navix.api.config;

public class LocatorStyleConfig {
    public static class LocatorStyle {
        public final BitmapCreator locator;
        public final BitmapCreator locatorForWeakGps;

        LocatorStyle(BitmapCreator locator, BitmapCreator locatorForWeakGps) {
            this.locator = locator;
            this.locatorForWeakGps = locatorForWeakGps;
        }

        public static Builder builder() { return new Builder(); }

        public static class Builder {
            private BitmapCreator locator, locatorForWeakGps;

            public Builder setLocator(BitmapCreator creator) { locator = creator; return this; }

            public Builder setLocatorForWeakGps(BitmapCreator creator) { locatorForWeakGps = creator; return this; }

            public LocatorStyle build() { return new LocatorStyle(locator, locatorForWeakGps); }
        }
    }

    public final boolean compassEnable;
    public final LocatorStyle dayLocatorStyle;
    public final LocatorStyle nightLocatorStyle;

    LocatorStyleConfig(boolean compassEnable, LocatorStyle day, LocatorStyle night) {
        this.compassEnable = compassEnable;
        this.dayLocatorStyle = day;
        this.nightLocatorStyle = night;
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private boolean compassEnable;
        private LocatorStyle day, night;

        public Builder setCompassEnable(boolean enable) { compassEnable = enable; return this; }

        public Builder setDayLocatorStyle(LocatorStyle style) { day = style; return this; }

        public Builder setNightLocatorStyle(LocatorStyle style) { night = style; return this; }

        public LocatorStyleConfig build() { return new LocatorStyleConfig(compassEnable, day, night); }
    }
}
