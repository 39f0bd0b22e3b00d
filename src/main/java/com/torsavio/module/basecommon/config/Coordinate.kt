package com.torsavio.module.basecommon.config

/**
 * The coordinate system points are given in to an outside navigation app.
 */
enum class Coordinate {
    WGS84, GCJ02, BD09
}
