/*
 * Title with an editable list of SubListItem entries; both default to empty.
 */
package com.torsavio.module.basecommon.response.order

data class BodyItem(val title: String? = "", val subList: MutableList<SubListItem>? = mutableListOf())
