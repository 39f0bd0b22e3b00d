/*
 * Backs a delegated property with one stored value: getValue returns it, and setValue first asks
 * the overridable beforeChange hook, then stores the new value and calls afterChange with old and
 * new only when that hook returns true.
 */
package com.bralevex.library

import kotlin.reflect.KProperty

abstract class ObservableDelegate<V>(initialValue: V) : ReadWriteDelegate<Any?, V> {

    private var value: V = initialValue

    protected open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean {
        return true
    }

    protected open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}


    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: V) {

        val oldValue = value

        if (!beforeChange(property, oldValue, newValue)) {
            return
        }


        value = newValue

        afterChange(property, oldValue, newValue)

    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }


}
