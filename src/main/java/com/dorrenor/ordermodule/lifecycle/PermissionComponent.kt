/*
 * Requests the recording permission through RecordPermissionManager each time the observed owner
 * starts, not only on the first start.
 */
package com.dorrenor.ordermodule.lifecycle

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.recoder.RecordPermissionManager
import com.torsavio.module.basecommon.lifecycle.DefaultLifeCycleComponent

/**
 * Asks for the microphone permission trip recording needs when the order screen starts.
 */
class PermissionComponent(private val activity: Activity) : DefaultLifeCycleComponent() {

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        RecordPermissionManager.request(activity)
    }
}
