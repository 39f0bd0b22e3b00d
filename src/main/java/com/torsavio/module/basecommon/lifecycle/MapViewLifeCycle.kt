/*
 * Bridges a lifecycle to a map ComponentLifeCycle controller: each override logs through the base
 * class, then forwards destroy, pause, resume, start or stop. A null controller leaves only the
 * logging, and onCreate and onRefresh are not forwarded.
 */
package com.torsavio.module.basecommon.lifecycle

import androidx.lifecycle.LifecycleOwner

import com.torsavio.library.map.listeners.ComponentLifeCycle

class MapViewLifeCycle constructor(private val controller : ComponentLifeCycle?): DefaultLifeCycleComponent() {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        controller?.onDestroy()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        controller?.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        controller?.onResume()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        controller?.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        controller?.onStop()
    }
}
