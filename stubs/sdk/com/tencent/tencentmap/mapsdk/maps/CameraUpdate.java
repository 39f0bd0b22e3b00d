// Stand-in for the Tencent map SDK (a renderer SDK not run here): a change of camera, applied to the current one.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public abstract class CameraUpdate {
    /** width and height are the map's size in pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
