/*
 * Delegates to SdkInitializer.initTMap with the given context and holds no state of its own.
 */
package com.bralevex.library

import android.content.Context

/**
 * Makes sure the map SDK is set up before a screen with a map view is created.
 */
object ContextInitializer {
    fun initialize(context: Context) {
        SdkInitializer.initTMap(context)
    }
}
