/*
 * Turns the levels in RegionCache into PickerItem lists for the picker wheels.
 */
package com.bralevex.library

import java.util.concurrent.ConcurrentHashMap

/**
 * Region rows of RegionCache for the picker wheels: level 0 lists every province, a deeper level
 * lists the rows whose parent is parentId.
 */
object RegionData {

    /**
     * Holds the groups per level. They are built on the first request for a level and reused after
     * that, so a later RegionCache.put for that level is not seen here.
     */
    private val byParent = ConcurrentHashMap<Int, Map<String?, List<PickerItem>>>()

    /** True once all four levels are in RegionCache. */
    val isReady: Boolean
        get() = (0..3).all { RegionCache.contains(it) }

    fun getItems(level: Int, parentId: String? = null): List<PickerItem> {
        if (!RegionCache.contains(level)) return emptyList()
        val groups = byParent.getOrPut(level) {
            // All level 0 rows go under the null key; rows of deeper levels are grouped by their
            // parent id.
            RegionCache.get(level).map { Item(it) }.groupBy { if (level == 0) null else it.parentId }
        }
        if (level == 0) return groups[null] ?: emptyList()
        // For a deeper level, a null or unknown parentId gives an empty list.
        return if (parentId == null) emptyList() else groups[parentId] ?: emptyList()
    }

    private class Item(private val region: RegionItem) : PickerItem {
        override val id: String? get() = region.getId()
        override val pickerViewText: String get() = region.getPickerViewText()
        override val parentId: String? get() = region.getParentId()
    }
}
