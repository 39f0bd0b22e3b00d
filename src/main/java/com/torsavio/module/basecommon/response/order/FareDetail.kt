/*
 * Groups a fare breakdown into a head summary, body sections and an optional tail, and flattens
 * the sections into one list of MultiItemEntity rows.
 */
package com.torsavio.module.basecommon.response.order

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FareDetail(
    val head: HeadItem = HeadItem(),
    val body: MutableList<BodyItem> = mutableListOf(),
    val tail: Tail? = null,
) {

    /**
     * 将其展开为一个一维list，每组前插入标题项
     */
    fun getSubList(): List<MultiItemEntity> {
        val list = mutableListOf<MultiItemEntity>()
        // For example, sections with two sub items and with a null subList give title, sub, sub,
        // title, so a section with no items still shows its title.
        body.forEach { bodyItem ->
            list.add(TitleItem(bodyItem.title))
            bodyItem.subList?.forEach { subListItem ->
                list.add(subListItem)
            }
        }
        return list
    }

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_SUB_LIST = 1
    }
}
