package com.torsavio.library.geo

interface GeoSearchResultListener {
    fun onGeoSearched(result: GeoSearchResult)
}
