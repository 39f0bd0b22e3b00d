// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): the start and end marker icons (normal, selected).
package com.tencent.navix.api.config;

public class RouteMarkerStyleConfig {
    public final BitmapCreator start, startSelected, dest, destSelected;

    RouteMarkerStyleConfig(BitmapCreator start, BitmapCreator startSelected, BitmapCreator dest, BitmapCreator destSelected) {
        this.start = start;
        this.startSelected = startSelected;
        this.dest = dest;
        this.destSelected = destSelected;
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private BitmapCreator start, startSelected, dest, destSelected;

        public Builder setDefaultMakerOfStart(BitmapCreator normal, BitmapCreator selected) {
            start = normal;
            startSelected = selected;
            return this;
        }

        public Builder setDefaultMarkerOfDest(BitmapCreator normal, BitmapCreator selected) {
            dest = normal;
            destSelected = selected;
            return this;
        }

        public RouteMarkerStyleConfig build() { return new RouteMarkerStyleConfig(start, startSelected, dest, destSelected); }
    }
}
