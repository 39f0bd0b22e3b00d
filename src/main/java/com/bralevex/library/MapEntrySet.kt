package com.bralevex.library

/**
 * Entry set whose contains and remove are final and forward to the abstract isEntryPresent and
 * removeEntry, so a subclass only supplies those two checks.
 */
abstract class MapEntrySet<E : Map.Entry<K, V>, K, V> : kotlin.collections.u66e<E>() {
    abstract fun isEntryPresent(entry: Map.Entry<K, V>): Boolean

    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean

    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    fun containsEntry(element: E): Boolean {
        return isEntryPresent(element)
    }
}
