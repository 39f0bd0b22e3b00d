/*
 * Single-method callback the record screen invokes when the bound button is tapped.
 */
package com.bralevex.library.takephoto.camera.video.camera.listener

/** A tap on one of the record screen's buttons. */
interface ClickListener {
    fun onClick()
}
