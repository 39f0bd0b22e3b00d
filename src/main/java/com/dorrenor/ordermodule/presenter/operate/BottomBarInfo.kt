/*
 * Immutable pair of bottom-bar text and a flag for showing price.
 */
package com.dorrenor.ordermodule.presenter.operate

data class BottomBarInfo(val content: String, val showPrice: Boolean) {
    override fun toString(): String = "BottomBar(content=$content, showPrice=$showPrice)"
}
