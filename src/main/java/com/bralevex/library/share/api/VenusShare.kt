/*
 * Keeps at most one share callback in a field; onDestroy clears it, dropping whatever it captured.
 */
package com.bralevex.library.share.api

/**
 * Share entry point. Activities call onDestroy (see SkioActivity) so no share callback outlives
 * the screen that started it.
 */
object VenusShare {

    private var callback: ((success: Boolean) -> Unit)? = null

    fun onDestroy() {
        callback = null
    }
}
