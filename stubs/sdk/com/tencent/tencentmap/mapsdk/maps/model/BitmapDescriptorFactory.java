// Stand-in for the Tencent map SDK (a renderer SDK not run here): makes icons; nothing is drawn.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromAsset(String path) {
        return new BitmapDescriptor("asset:" + path, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor("bitmap", bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor("resource:" + resId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor("view:" + view.getClass().getSimpleName(), null);
    }
}
