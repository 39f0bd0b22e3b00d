/*
 * Holds process-wide mutable state: application context and foreground flag.
 */
package com.bralevex.library.baselibrary.constants

import android.content.Context

object GlobalConstant {
    lateinit var appContext : Context
    var appForeground: Boolean = false
    var isRuyi : Boolean = false
}
