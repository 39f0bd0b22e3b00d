/*
 * Describes one wheel row: its id, its shown text and its parent id.
 */
package com.bralevex.library

/**
 * A row shown in one wheel of the RegionPicker.
 */
interface PickerItem {
    val id: String?
    val pickerViewText: String
    val parentId: String?
}
