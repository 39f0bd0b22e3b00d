/*
 * Colour helpers working on ARGB ints.
 */
package com.bralevex.library.util.base

import android.graphics.Color

/**
 * The alpha byte is masked off, so 0x80336699 gives "#336699". Brightness is weighted
 * 0.299/0.587/0.114 over 255: a grey of 127 is dark, and 128 (about 0.502) is not.
 */
object ColorUtil {
    /** "#RRGGBB" text of a colour int (for html font tags). */
    @JvmStatic
    fun color2HexColor(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

    /** Whether a colour is dark (luminance below one half). */
    @JvmStatic
    fun isColorDark(color: Int): Boolean =
        (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 < 0.5
}
