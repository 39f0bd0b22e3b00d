package com.torsavio.library.map.listeners

import com.torsavio.library.map.entity.LatLon

interface OnMapClickedListener {
    fun clickedPosition(position: LatLon)
}
