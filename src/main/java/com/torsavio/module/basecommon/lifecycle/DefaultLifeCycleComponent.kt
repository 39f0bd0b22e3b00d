/*
 * Base lifecycle observer that logs every lifecycle callback and refresh request, naming the
 * concrete subclass at runtime. Subclasses override only the callbacks they need and call super to
 * keep the log line.
 */
package com.torsavio.module.basecommon.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.bralevex.library.log.LogUtil

open class DefaultLifeCycleComponent : DefaultLifecycleObserver, Refreshable {
    companion object {
        /**
         * Held in the companion, so every instance of every subclass logs under this one tag.
         */
        private var TAG: String = "LifeCycleComponent"
    }

    override fun onCreate(owner: LifecycleOwner) {
        // this::class resolves to the runtime type, so a MapViewLifeCycle logs its own name, not
        // this base class.
        LogUtil.d(TAG, "onCreate - ${this::class.java.simpleName}")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LogUtil.d(TAG, "onDestroy - ${this::class.java.simpleName}")
    }

    override fun onPause(owner: LifecycleOwner) {
        LogUtil.d(TAG, "onPause - ${this::class.java.simpleName}")
    }

    override fun onRefresh() {
        LogUtil.d(TAG, "onRefresh - ${this::class.java.simpleName}")
    }

    override fun onResume(owner: LifecycleOwner) {
        LogUtil.d(TAG, "onResume - ${this::class.java.simpleName}")

    }

    override fun onStart(owner: LifecycleOwner) {
        LogUtil.d(TAG, "onStart - ${this::class.java.simpleName}")
    }

    override fun onStop(owner: LifecycleOwner) {
        LogUtil.d(TAG, "onStop - ${this::class.java.simpleName}")
    }
}
