/*
 * Tells a Huawei or Honor device apart by comparing the build's manufacturer and brand strings
 * without regard to case.
 */
package com.bralevex.library.util.device

import android.os.Build

/**
 * Which phone maker's system the app runs on.
 */
object RomUtil {
    val isHuawei: Boolean
        get() = Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) ||
                Build.BRAND.equals("HUAWEI", ignoreCase = true) ||
                Build.BRAND.equals("HONOR", ignoreCase = true)
}
