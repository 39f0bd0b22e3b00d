/*
 * Starts trip recording for orderNo on each lifecycle start when the permission is held and the
 * recorder is idle, and stops recording for the same order on refresh.
 */
package com.dorrenor.ordermodule.lifecycle

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.recoder.AudioRecorderManager
import com.bralevex.library.recoder.RecordPermissionManager
import com.torsavio.module.basecommon.lifecycle.DefaultLifeCycleComponent

/**
 * Records the trip of orderNo while the order screen is started; a refresh ends the recording
 * (the order is finished).
 */
class RecordComponent(
        private val activity: Activity,
        private val orderNo: String?,
        private val belongTime: Long
) : DefaultLifeCycleComponent() {

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // With a null order number, start does nothing, and refresh below stops nothing.
        val orderNo = orderNo ?: return
        // The isRunning check keeps a restarted screen from starting a second recording. Without
        // the permission nothing records until a later start finds it granted.
        if (RecordPermissionManager.hasPermission(activity) && !AudioRecorderManager.getInstance().isRunning()) {
            AudioRecorderManager.getInstance().startRecorder(activity, orderNo, belongTime)
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        orderNo?.let { AudioRecorderManager.getInstance().stopRecorder(it) }
    }
}
