package com.torsavio.library.geo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A place found by a search; passed back to the page that asked for it in an Intent.
 */
@Parcelize
data class GeoPoiItem(
    var name: String? = null,
    var address: String? = null,
    var lat: Double = 0.0,
    var lon: Double = 0.0
) : Parcelable
