/*
 * Builds Tencent BitmapDescriptor icons for the shared MarkerFactory interface, each method
 * forwarding to the matching BitmapDescriptorFactory call. TtMapOverlayManager uses it to turn
 * asset paths, bitmaps, resource ids and views into marker icons. The Context parameters are part
 * of the interface but are not passed to the SDK here.
 */
package com.bralevex.library.tencent.map

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.torsavio.library.map.control.MarkerFactory
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory

class TtMarkerFactory : MarkerFactory<BitmapDescriptor> {
    override fun fromAsset(ctx: Context, res: String): BitmapDescriptor {
        return BitmapDescriptorFactory.fromAsset(res)
    }

    override fun fromBitMap(res: Bitmap): BitmapDescriptor {
        return BitmapDescriptorFactory.fromBitmap(res)
    }

    override fun fromResource(ctx: Context, res: Int): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(res)
    }

    override fun fromView(res: View): BitmapDescriptor {
        return BitmapDescriptorFactory.fromView(res)
    }

}
