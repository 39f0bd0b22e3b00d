/*
 * Area is a picker entry whose id extends its parent city key p+y with its own code a.
 */
package com.bralevex.library.covid.view.regionPicker

import com.squareup.moshi.JsonClass
import com.bralevex.library.PickerData

@JsonClass(generateAdapter = true)
data class Area(
    var a: String? = null, //区的code
    var n: String? = null,
    var p: String? = null,
    var y: String? = null
) : PickerData {
    /**
     * For p "11", y "01", a "02" the parent is "1101" and the id "110102"; a null field becomes
     * the text "null".
     */
    override fun getParentId(): String = "$p$y"

    override fun getId(): String = "$p$y$a"

    override fun getPickerViewText(): String = n ?: ""

}
