/*
 * Gives an empty wheel level one item labeled "暂无数据"; its parentId is the given text and its id is
 * that text twice.
 */
package com.bralevex.library

// --- 仅用于“暂无数据”占位的 PickerItem 实现 ---
internal class PlaceholderItem(private val text: String) : PickerItem {
    override val id: String = text + text
    override val pickerViewText: String = "暂无数据"
    override val parentId: String = text
}
