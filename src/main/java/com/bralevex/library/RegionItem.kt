/*
 * Describes a region row from the assets, with its own id and its parent's id.
 */
package com.bralevex.library

/**
 * One row of the region data (province, city, area or town) as read from the assets: its id and
 * the id of the row above it.
 */
interface RegionItem : IPickerViewData {
    fun getId(): String?
    fun getParentId(): String?
}
