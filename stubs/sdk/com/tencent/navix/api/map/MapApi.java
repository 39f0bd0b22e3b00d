// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): the navigation map, a map object that
// also takes several camera listeners and can be cleared of every overlay.
package com.tencent.navix.api.map;

import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class MapApi extends TencentMap {
    private boolean myLocationEnable;

    public MapApi(View view) {
        super(view);
    }

    public boolean isMyLocationEnable() { return myLocationEnable; }

    public void setMyLocationEnable(boolean enable) { myLocationEnable = enable; }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) { cameraListeners.add(listener); }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) { cameraListeners.remove(listener); }

    public void clearAllOverlays() { clearOverlays(); }
}
