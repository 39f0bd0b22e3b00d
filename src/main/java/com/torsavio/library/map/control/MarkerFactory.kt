package com.torsavio.library.map.control

import android.content.Context
import android.graphics.Bitmap
import android.view.View

/**
 * Makes the map SDK's icon type T from an asset path, a bitmap, a resource id or a view.
 */
interface MarkerFactory<T> {
    fun fromAsset(ctx: Context, res: String): T

    fun fromBitMap(res: Bitmap): T

    fun fromResource(ctx: Context, res: Int): T

    fun fromView(res: View): T
}
