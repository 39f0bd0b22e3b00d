/*
 * Adapts PickerItem rows to a WheelAdapter by their texts.
 */
package com.bralevex.library

import com.contrarywind.adapter.WheelAdapter

/**
 * Feeds the names of one level's rows to a WheelView.
 */
class PickerAdapter(private val items: List<PickerItem>) : WheelAdapter<String> {
    override fun getItemsCount(): Int = items.size

    /**
     * An index outside the list gives an empty string rather than throwing.
     */
    override fun getItem(index: Int): String = items.getOrNull(index)?.pickerViewText ?: ""

    /**
     * Gives -1 when no row's text matches.
     */
    override fun indexOf(o: String?): Int = items.indexOfFirst { it.pickerViewText == o }
}
