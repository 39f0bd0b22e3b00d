/*
 * Holds one entry from province.json. name is the text shown in the picker and province is the id.
 * The parent id is always null because provinces are the top level.
 */
package com.bralevex.library.covid.view.regionPicker

import com.squareup.moshi.JsonClass
import com.bralevex.library.RegionItem

@JsonClass(generateAdapter = true)
data class Province(var name: String? = null,
                    var province: String? = null): RegionItem {
    override fun getPickerViewText(): String {
        return name ?: ""
    }

    override fun getId(): String? {
        return province
    }

    override fun getParentId(): String? {
        return null
    }
}
