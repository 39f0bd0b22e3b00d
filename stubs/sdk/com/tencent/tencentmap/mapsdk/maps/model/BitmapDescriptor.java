// Stand-in for the Tencent map SDK (a renderer SDK not run here): an icon, kept as the source it was made from.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /** "asset:path", "resource:id", "bitmap" or "view". */
    public final String source;
    public final Bitmap bitmap;

    BitmapDescriptor(String source, Bitmap bitmap) {
        this.source = source;
        this.bitmap = bitmap;
    }
}
