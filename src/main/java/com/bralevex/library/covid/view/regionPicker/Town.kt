package com.bralevex.library.covid.view.regionPicker

import com.squareup.moshi.JsonClass
import com.bralevex.library.RegionItem

// short keys match the minified asset: n name, t town, a area, y city, p province
@JsonClass(generateAdapter = true)
data class Town(var n:String? = null,
                var t:String? = null,
                var a:String? = null,
                var y:String? = null,
                var p:String? = null): RegionItem {
    override fun getPickerViewText(): String {
        return n?:""
    }

    /**
     * The id joins the p, y, a and t codes, and the parent id drops t, so a getTowns prefix key
     * matches it.
     */
    override fun getId(): String? {
        return "$p$y$a$t"
    }

    override fun getParentId(): String {
        return "$p$y$a"
    }
}
