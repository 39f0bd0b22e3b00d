/*
 * Implemented by data items so picker wheels can label rows without knowing their type.
 */
package com.bralevex.library

/**
 * An item a picker wheel can show: the text of its row.
 */
interface IPickerViewData {
    fun getPickerViewText(): String
}
