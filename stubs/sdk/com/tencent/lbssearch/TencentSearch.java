// Stand-in for the Tencent lbssearch web-service SDK (not run here; no network): answers from the points it is given.
// Routes are straight lines from start to end (great-circle distance, time at 36 km/h); POI
// search and reverse geocoding look in a small in-memory POI list that a run fills with addPoi.
// Answers arrive on the main looper, like network callbacks.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.StandInGeometry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TencentSearch {
    private static final List<SearchResultObject.SearchResultData> POIS = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public static void addPoi(String city, String title, String address, double latitude, double longitude) {
        POIS.add(new SearchResultObject.SearchResultData(city, title, address, new LatLng(latitude, longitude)));
    }

    public static void clearPois() { POIS.clear(); }

    /**
     * policy and multRoute are ignored here, so the answer always holds exactly one route, while
     * the real service can return alternative routes when more are asked for.
     */
    public void getRoutePlan(DrivingParam param, HttpResponseListener<BaseObject> listener) {
        DrivingResultObject result = new DrivingResultObject();
        DrivingResultObject.Route route = new DrivingResultObject.Route();
        route.polyline = StandInGeometry.route(param.from, param.to);
        route.distance = (float) StandInGeometry.distance(param.from, param.to);
        route.duration = (float) (route.distance / StandInGeometry.SPEED_METRES_PER_SECOND / 60.0);
        result.result.routes.add(route);
        answer(listener, result);
    }

    /** Title or address contains the keyword; the POI is in the region's city unless the region may extend. */
    public void search(SearchParam param, HttpResponseListener<BaseObject> listener) {
        SearchResultObject result = new SearchResultObject();
        for (SearchResultObject.SearchResultData poi : POIS) {
            boolean inCity = param.region == null || param.region.autoExtend || param.region.city == null
                    || param.region.city.isEmpty() || param.region.city.equals(poi.city);
            boolean matches = (poi.title != null && poi.title.contains(param.keyword))
                    || (poi.address != null && poi.address.contains(param.keyword));
            if (inCity && matches) result.data.add(poi);
        }
        answer(listener, result);
    }

    /** The address of the nearest POI within the radius; failure when none is that near. */
    public void geo2address(Geo2AddressParam param, final HttpResponseListener<BaseObject> listener) {
        // The real service gives an address for any point it covers; this stub answers only when a
        // POI added by addPoi lies within the radius, and otherwise fails with 404.
        SearchResultObject.SearchResultData nearest = null;
        double best = param.poiOptions.radius;
        for (SearchResultObject.SearchResultData poi : POIS) {
            double d = StandInGeometry.distance(param.location, poi.latLng);
            if (d <= best) {
                best = d;
                nearest = poi;
            }
        }
        if (nearest == null) {
            handler.post(new Runnable() {
                public void run() { listener.onFailure(404, "no address near this point", null); }
            });
            return;
        }
        Geo2AddressResultObject result = new Geo2AddressResultObject();
        result.result.address = nearest.address;
        answer(listener, result);
    }

    private void answer(final HttpResponseListener<BaseObject> listener, final BaseObject result) {
        handler.post(new Runnable() {
            public void run() { listener.onSuccess(200, result); }
        });
    }
}
