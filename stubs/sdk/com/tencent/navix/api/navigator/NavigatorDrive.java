// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): the driving navigator. A route is the
// straight line from start to end (great-circle distance, time at 36 km/h). While navigating it
// reports, every second on the main looper, the current fix of LocationApi (the route start while
// there is none) and the distance and time left to the end; within 50 m of the end it reports
// arrival once. Starting announces the route (onPlayTTS); stopping reports onDidStopNavigation. The followed route is
// drawn on the bound view's map as a line with a marker at its start and at its end.
package com.tencent.navix.api.navigator;

import android.os.Handler;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.navix.api.config.MultiRouteConfig;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.location.LocationApi;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavLocation;
import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavTTSInfo;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.api.plan.DriveRoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanRequester;
import com.tencent.navix.tts.DefaultTTSPlayer;
import com.tencent.navix.tts.api.TTSPlayer;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.StandInGeometry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NavigatorDrive {
    public static final double ARRIVAL_METRES = 50.0;
    private final LocationApi locationApi;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SimpleNavigatorDriveObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, NavDriveRoute> routes = new HashMap<>();
    private final DefaultTTSPlayer ttsPlayer = new DefaultTTSPlayer();
    private NavigatorLayerRootDrive view;
    private MultiRouteConfig multiRouteConfig;
    private NavDriveRoute currentRoute;
    private Polyline routeLine;
    private Marker startMarker, endMarker;
    private boolean navigating;
    private boolean arrived;
    private int routeCount;

    private final Runnable tick = new Runnable() {
        public void run() {
            if (!navigating) return;
            report();
            if (navigating) handler.postDelayed(this, 1000L);
        }
    };

    public NavigatorDrive(LocationApi locationApi) {
        this.locationApi = locationApi;
    }

    public void bindView(NavigatorLayerRootDrive view) { this.view = view; }

    public void unbindView(NavigatorLayerRootDrive view) {
        if (this.view == view) this.view = null;
    }

    public void registerObserver(SimpleNavigatorDriveObserver observer) {
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    public void unregisterObserver(SimpleNavigatorDriveObserver observer) { observers.remove(observer); }

    public TTSPlayer getTtsPlayer() { return ttsPlayer; }

    /**
     * The config is only stored; nothing in this stub reads it, so no other routes are ever drawn,
     * unlike the navix SDK, where an enabled multi-route config shows alternative routes beside
     * the followed one.
     */
    public void setMultiRouteConfig(MultiRouteConfig config) { multiRouteConfig = config; }

    public LocationApi locationApi() { return locationApi; }

    public boolean isNavigating() { return navigating; }

    private static int minutes(double metres) {
        return (int) Math.ceil(metres / StandInGeometry.SPEED_METRES_PER_SECOND / 60.0);
    }

    /**
     * The requester's travel mode and options are never read here, and the route returned is a
     * straight line with one entry in the plan, whereas the navix SDK plans routes along roads.
     */
    public void searchRoute(RoutePlanRequester requester, final DriveRoutePlanRequestCallback callback) {
        if (requester.start == null || requester.end == null) {
            handler.post(new Runnable() {
                public void run() { callback.onResultCallback(null, new NavError(-1, "start or end missing")); }
            });
            return;
        }
        LatLng start = requester.start.getLatLng(), end = requester.end.getLatLng();
        double metres = StandInGeometry.distance(start, end);
        NavDriveRoute route = new NavDriveRoute("route-" + (++routeCount), minutes(metres), Math.round(metres),
                StandInGeometry.route(start, end));
        routes.put(route.getRouteId(), route);
        final NavDriveRoutePlan plan = new NavDriveRoutePlan();
        plan.getRoutes().add(route);
        handler.post(new Runnable() {
            public void run() { callback.onResultCallback(plan, null); }
        });
    }

    /** An unknown route id does nothing. A new route replaces the one being followed. */
    public void startNavigation(String routeId) {
        NavDriveRoute route = routes.get(routeId);
        if (route == null) return;
        handler.removeCallbacks(tick);
        removeRouteLine();
        currentRoute = route;
        navigating = true;
        arrived = false;
        if (view != null) {
            List<LatLng> points = route.getRoutePoints();
            routeLine = view.getMapApi().addPolyline(new PolylineOptions().addAll(points));
            startMarker = view.getMapApi().addMarker(new MarkerOptions(points.get(0)));
            endMarker = view.getMapApi().addMarker(new MarkerOptions(points.get(points.size() - 1)));
        }
        handler.post(tick);
        final NavTTSInfo start = new NavTTSInfo(String.format(java.util.Locale.ROOT, "开始导航，全程%.1f公里，预计%d分钟",
                route.getDistance() / 1000.0, route.getTime()));
        handler.post(new Runnable() {
            public void run() { for (SimpleNavigatorDriveObserver observer : observers) observer.onPlayTTS(start); }
        });
    }

    public void stopNavigation() {
        if (!navigating) return;
        navigating = false;
        handler.removeCallbacks(tick);
        removeRouteLine();
        for (SimpleNavigatorDriveObserver observer : observers) observer.onDidStopNavigation();
    }

    private void removeRouteLine() {
        if (routeLine != null) routeLine.remove();
        if (startMarker != null) startMarker.remove();
        if (endMarker != null) endMarker.remove();
        routeLine = null;
        startMarker = endMarker = null;
    }

    private void report() {
        List<LatLng> points = currentRoute.getRoutePoints();
        LatLng end = points.get(points.size() - 1);
        TencentLocation fix = LocationApi.getCurrentLocation();
        NavLocation location = fix == null
                ? new NavLocation(points.get(0), System.currentTimeMillis() / 1000L, 1, 0f, 0.0, 0f)
                : new NavLocation(new LatLng(fix.latitude, fix.longitude), System.currentTimeMillis() / 1000L,
                "gps".equals(fix.provider) ? 1 : 2, fix.speed, fix.altitude, fix.accuracy);
        double left = StandInGeometry.distance(location.getLatLng(), end);
        NavLocationInfo info = new NavLocationInfo(new NavLocationInfo.RouteLocation(location));
        NavDriveDataInfo data = new NavDriveDataInfo(new NavDriveDataInfo.RouteData((int) Math.round(left), minutes(left)));
        for (SimpleNavigatorDriveObserver observer : observers) {
            observer.onNavLocationInfoUpdate(info);
            observer.onNavDataInfoUpdate(data);
        }
        if (left <= ARRIVAL_METRES && !arrived) {
            arrived = true;
            for (SimpleNavigatorDriveObserver observer : observers) observer.onWillArriveDestination();
        }
    }
}
