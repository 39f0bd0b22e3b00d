// Stand-in for the Tencent lbssearch web-service SDK (not run here; no network): a keyword POI search in a region.
package com.tencent.lbssearch.object.param;

public class SearchParam {
    public static class Region {
        public final String city;
        public boolean autoExtend = true;

        public Region(String city) {
            this.city = city;
        }

        public Region autoExtend(boolean autoExtend) { this.autoExtend = autoExtend; return this; }
    }

    public final String keyword;
    public final Region region;

    public SearchParam(String keyword, Region region) {
        this.keyword = keyword;
        this.region = region;
    }
}
