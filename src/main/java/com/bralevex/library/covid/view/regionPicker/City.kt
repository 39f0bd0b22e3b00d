/*
 * City is a picker entry keyed by p+y, the key that Area uses as its parent.
 */
package com.bralevex.library.covid.view.regionPicker

import com.squareup.moshi.JsonClass
import com.bralevex.library.PickerData

@JsonClass(generateAdapter = true)
data class City(
    var n: String? = null,
    var p: String? = null,
    var y: String? = null
) : PickerData {
    /**
     * The parent is the bare p code, so this can be null.
     */
    override fun getParentId(): String? = p

    override fun getId(): String = "$p$y"

    override fun getPickerViewText(): String = n ?: ""

}
