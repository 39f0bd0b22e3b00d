package com.torsavio.library.map.listeners

interface OnMapLoadedCallback {
    fun onMapLoaded()
}
