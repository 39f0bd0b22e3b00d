/*
 * Fixed ARGB colours; each getter builds its colour anew with Color.argb.
 */
package com.bralevex.library

import android.graphics.Color

/**
 * Fill colours of the heat-map areas by heat level (1 lowest .. 4 highest), translucent so the map
 * stays readable beneath them.
 */
object HeatColors {
    object Palette {
        /**
         * Alpha climbs from 0x4D (about 30%) to 0x73 (about 45%), so hotter levels cover more of
         * the map.
         */
        @JvmStatic
        fun defaultColor(): Int = Color.argb(0x4D, 0xFF, 0xC1, 0x07)

        @JvmStatic
        fun level2(): Int = Color.argb(0x59, 0xFF, 0x98, 0x00)

        @JvmStatic
        fun level3(): Int = Color.argb(0x66, 0xFF, 0x57, 0x22)

        @JvmStatic
        fun level4(): Int = Color.argb(0x73, 0xF4, 0x43, 0x36)
    }
}
