package com.torsavio.library.geo

/**
 * Place search of one map SDK.
 */
abstract class GeoSearchManager {
    abstract fun search(option: GeoSearchOption, listener: GeoSearchResultListener)
}
