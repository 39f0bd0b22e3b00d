package com.torsavio.library.map.listeners

import com.torsavio.library.map.entity.Position

/**
 * Told where the camera stopped after a move.
 */
interface OnMapPositionChangeListener {
    fun onPositionChanged(newPosition: Position)
}
