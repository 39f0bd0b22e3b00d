/*
 * Each constant carries its wire integer in type, which differs from its ordinal: the first
 * constant is 4 but ordinal 0.
 */
package com.bralevex.library.location.common.data

/**
 * Source of a fix, sent with each location as mapType. 4 is the app config's map type for
 * Tencent (AppConfigResponse.mapType defaults to 4); TENCENT_NAV marks fixes put onto the
 * navigation route.
 */
enum class MapType(val type: Int) {
    TENCENT(4),
    TENCENT_NAV(5)
}
