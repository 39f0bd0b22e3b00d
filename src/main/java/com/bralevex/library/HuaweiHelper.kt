/*
 * handle takes a context and returns at once, so calling it has no effect.
 */
package com.bralevex.library

import android.content.Context

/**
 * Hook LocationHelper calls after every location callback on Huawei phones. The code gives no
 * Huawei-specific step to take here, so it does nothing.
 */
object HuaweiHelper {
    fun handle(context: Context) {
    }
}
