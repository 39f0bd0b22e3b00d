/*
 * An instance is kept in VenusHttpConstant.venusHttpToast and receives the message text.
 */
package com.bralevex.library.http.util

/**
 * Shows the debug error toast of the HTTP layer.
 */
interface VenusHttpToast {
    fun show(msg: String)
}
