/*
 * Holds the parsed region rows per level number in a thread-safe map.
 */
package com.bralevex.library

import java.util.concurrent.ConcurrentHashMap

/**
 * The parsed region levels (0 province, 1 city, 2 area, 3 town), filled once by the region
 * Initializer from the assets.
 */
object RegionCache {
    private val levels = ConcurrentHashMap<Int, List<RegionItem>>()

    /**
     * A second put for the same level replaces the earlier list.
     */
    fun put(level: Int, items: List<RegionItem>) {
        levels[level] = items
    }

    /**
     * A level that was never filled gives an empty list, not null.
     */
    fun get(level: Int): List<RegionItem> = levels[level] ?: emptyList()

    fun contains(level: Int): Boolean = levels.containsKey(level)
}
