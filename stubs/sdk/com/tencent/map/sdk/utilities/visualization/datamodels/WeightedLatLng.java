// Stand-in for the Tencent map SDK visualization utilities (a renderer SDK not run here): a point with a weight.
package com.tencent.map.sdk.utilities.visualization.datamodels;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public final class WeightedLatLng {
    public final LatLng point;
    public final double intensity;

    public WeightedLatLng(LatLng point, double intensity) {
        this.point = point;
        this.intensity = intensity;
    }
}
