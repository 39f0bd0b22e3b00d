/*
 * Presents the keys of a BackingMap as a mutable set view. Size, lookups and iteration read the
 * map, and removals write through to it. Adding throws. Before running the inherited loops,
 * retainAll and removeAll call checkIsMutable on the map.
 */
package com.bralevex.library

internal class MapKeySet<E>(private val backing: BackingMap<E, *>) : AbstractMutableSet<E>(), MutableSet<E> {
    override val size: Int get() = backing.size

    override fun contains(element: E): Boolean = backing.containsKey(element)
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun iterator(): MutableIterator<E> = backing.keysIterator()

    // Adding elements is not supported
    override fun add(element: E): Boolean = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<E>): Boolean = throw UnsupportedOperationException()

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun clear(): Unit = backing.clear()
    /**
     * Reports a removal only when removeKey returns a non-negative result, so a negative result
     * means the key was absent.
     */
    override fun remove(element: E): Boolean = backing.removeKey(element) >= 0
    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }
}
