/*
 * Forwards lifecycle events from a single owner to Refreshable components registered under string
 * tags. Components are registered with addComponent or addComponents, and then the container is
 * observed. Create, start, stop and destroy reach each component in insertion order, while pause
 * and resume are not overridden here.
 */
package com.torsavio.module.basecommon.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.bralevex.library.log.LogUtil

class LifeCycleComponentContainer<T : Refreshable> : DefaultLifecycleObserver {
    private var logTag = "OrderFlowSyncOperator"

    /**
     * Keyed by tag: registering an existing tag replaces that component but keeps its original
     * iteration position.
     */
    private val components: MutableMap<String, T> = mutableMapOf()

    override fun onCreate(owner: LifecycleOwner) {
        LogUtil.d(logTag, "onCreate")
        components.forEach {
            if (components.containsKey(it.key)) {
                it.value.onCreate(owner)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LogUtil.d(logTag, "onDestroy")
        components.forEach {
            if (components.containsKey(it.key)) {
                it.value.onDestroy(owner)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        LogUtil.d(logTag, "onStart")
        components.forEach {
            if (components.containsKey(it.key)) {
                it.value.onStart(owner)
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        LogUtil.d(logTag, "onStop")
        components.forEach {
            if (components.containsKey(it.key)) {
                it.value.onStop(owner)
            }
        }
    }

    fun addComponent(tag: String, item: T) {
        components[tag] = item
    }

    fun addComponents(map: Map<String, T>) {
        map.forEach { entry -> components[entry.key] = entry.value }
    }

    /**
     * An unknown tag is ignored without error.
     */
    fun refreshComponent(tag: String) {
        components[tag]?.onRefresh()
    }
}
