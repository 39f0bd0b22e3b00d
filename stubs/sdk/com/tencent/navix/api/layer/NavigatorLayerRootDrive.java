// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): the navigation map view. It draws
// nothing; it holds the map object (loaded once the view is attached to a window) and the
// styles and mode it was given.
package com.tencent.navix.api.layer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.navix.api.config.LocatorStyleConfig;
import com.tencent.navix.api.config.RouteMarkerStyleConfig;
import com.tencent.navix.api.map.MapApi;
import com.tencent.navix.api.model.NavMode;

public class NavigatorLayerRootDrive extends FrameLayout {
    private final MapApi mapApi = new MapApi(this);
    private LocatorStyleConfig locatorStyleConfig;
    private RouteMarkerStyleConfig routeMarkerStyleConfig;
    private NavMode navMode = NavMode.MODE_OVERVIEW;

    public NavigatorLayerRootDrive(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mapApi.onViewShown();
    }

    public MapApi getMapApi() { return mapApi; }

    public void addViewLayer(View layer) {
        if (layer != null && layer.getParent() == null) addView(layer);
    }

    public void removeViewLayer(View layer) {
        if (layer != null) removeView(layer);
    }

    public void setLocatorStyleConfig(LocatorStyleConfig config) { locatorStyleConfig = config; }

    public LocatorStyleConfig getLocatorStyleConfig() { return locatorStyleConfig; }

    public void setRouteMarkerStyleConfig(RouteMarkerStyleConfig config) { routeMarkerStyleConfig = config; }

    public RouteMarkerStyleConfig getRouteMarkerStyleConfig() { return routeMarkerStyleConfig; }

    public NavMode getNavMode() { return navMode; }

    public void setNavMode(NavMode mode) { navMode = mode; }

    public boolean isTrafficEnabled() { return mapApi.isTrafficEnabled(); }

    public void setTrafficEnabled(boolean enabled) { mapApi.setTrafficEnabled(enabled); }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
