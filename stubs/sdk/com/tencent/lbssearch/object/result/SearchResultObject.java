// Stand-in for the Tencent lbssearch web-service SDK (not run here; no network): found POIs.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SearchResultObject extends BaseObject {
    public static class SearchResultData {
        public String title;
        public String address;
        public LatLng latLng;
        public String city;

        public SearchResultData(String city, String title, String address, LatLng latLng) {
            this.city = city;
            this.title = title;
            this.address = address;
            this.latLng = latLng;
        }
    }

    public List<SearchResultData> data = new ArrayList<>();
}
