// Stand-in for the Tencent map SDK (a renderer SDK not run here): the map object. It keeps its overlays
// (markers, polylines, polygons) and camera so a run can read them, and calls its listeners
// when the camera moves, when it is clicked (performClick) and once its view is shown.
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TencentMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<OnMapLoadedCallback> loadedCallbacks = new CopyOnWriteArrayList<>();
    protected final List<OnCameraChangeListener> cameraListeners = new CopyOnWriteArrayList<>();
    private OnCameraChangeListener setCameraListener;
    private OnMapClickListener clickListener;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f, 0f);
    private final int[] padding = new int[4];
    private boolean trafficEnabled;
    private boolean loaded;

    /** view is the map's view, whose size the camera fits to (1080 x 1920 while it has none). */
    public TencentMap(View view) {
        this.view = view;
    }

    /** Called by the map's view when it is shown: the map counts as loaded on the next main-looper turn. */
    public void onViewShown() {
        if (loaded) return;
        loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (OnMapLoadedCallback callback : loadedCallbacks) callback.onMapLoaded();
            }
        });
    }

    public boolean isLoaded() { return loaded; }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }

    /** A tap on the map at this point. */
    public void performClick(LatLng latLng) {
        if (clickListener != null) clickListener.onMapClick(latLng);
    }

    public void addOnMapLoadedCallback(OnMapLoadedCallback callback) { loadedCallbacks.add(callback); }

    public void removeOnMapLoadedCallback(OnMapLoadedCallback callback) { loadedCallbacks.remove(callback); }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        if (setCameraListener != null) cameraListeners.remove(setCameraListener);
        setCameraListener = listener;
        if (listener != null) cameraListeners.add(listener);
    }

    /** Drops cached tiles: there are none here, overlays stay. */
    public void clearCache() {
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left; padding[1] = top; padding[2] = right; padding[3] = bottom;
    }

    public int[] getPadding() { return padding.clone(); }

    public boolean isTrafficEnabled() { return trafficEnabled; }

    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }

    public CameraPosition getCameraPosition() { return cameraPosition; }

    public void moveCamera(CameraUpdate update) {
        int w = view != null && view.getWidth() > 0 ? view.getWidth() : 1080;
        int h = view != null && view.getHeight() > 0 ? view.getHeight() : 1920;
        cameraPosition = update.apply(cameraPosition, w - padding[0] - padding[2], h - padding[1] - padding[3]);
        // Both callbacks fire together for each move here, while the SDK calls onCameraChange as
        // the camera travels.
        for (OnCameraChangeListener listener : cameraListeners) {
            listener.onCameraChange(cameraPosition);
            listener.onCameraChangeFinished(cameraPosition);
        }
    }

    /** No animation here: the camera moves at once. */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(polygons, options);
        polygons.add(polygon);
        return polygon;
    }

    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

    public List<Polygon> getPolygons() { return new ArrayList<>(polygons); }

    protected void clearOverlays() {
        markers.clear();
        polylines.clear();
        polygons.clear();
    }
}
