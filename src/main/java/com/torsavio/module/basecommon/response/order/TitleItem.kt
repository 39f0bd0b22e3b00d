/*
 * Holds an optional title row for a multi-type list, whose item type is always 0.
 */
package com.torsavio.module.basecommon.response.order

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TitleItem(
    val title: String?,
) : MultiItemEntity {
    override val itemType: Int get() {
        return 0
    }
}
