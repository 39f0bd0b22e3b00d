package com.torsavio.library.map.entity

/**
 * Direction to move the map view in.
 */
enum class Pos {
    LEFT, TOP, RIGHT, BOTTOM
}
