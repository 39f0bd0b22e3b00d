/*
 * Holds one key-value row with optional font color, weight, size and indent for a multi-type list
 * adapter.
 */
package com.torsavio.module.basecommon.response.order

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SubListItem(
    val key: String? = null,
    val value: String? = null,
    val fontColor: String? = null,
    val fontBold: Boolean? = false,
    val fontSize: Int? = null,
    val indent: Int? = null
) : MultiItemEntity {
    /**
     * Always 1, which sets these rows apart from TitleItem rows, which return 0.
     */
    override val itemType: Int get() {
        return 1
    }

}
