package com.torsavio.library.geo

/**
 * code 1: found (poiItemList may be empty); -1: failed, msg tells why.
 */
data class GeoSearchResult(
    val code: Int,
    val msg: String,
    val poiItemList: List<GeoPoiItem>?
)
