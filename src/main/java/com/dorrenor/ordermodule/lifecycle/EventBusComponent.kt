/*
 * Ties a subscriber's EventBus registration to a lifecycle: it is registered on create and
 * unregistered on destroy.
 */
package com.dorrenor.ordermodule.lifecycle

import androidx.lifecycle.LifecycleOwner
import com.torsavio.module.basecommon.lifecycle.DefaultLifeCycleComponent
import org.greenrobot.eventbus.EventBus

/**
 * Keeps subscriber registered on the EventBus from create to destroy of the lifecycle it observes.
 */
class EventBusComponent(private val subscriber: Any) : DefaultLifeCycleComponent() {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The isRegistered check keeps a second create, or an earlier manual registration, from
        // making register throw for an already registered subscriber.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Guarded the same way, so a destroy with no registration in place does nothing.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
