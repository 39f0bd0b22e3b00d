/*
 * One day of bills for an expandable list adapter, holding the day's time and total with its Bill
 * entries exposed as child nodes.
 */
package com.torsavio.module.basecommon.response.wallet

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.squareup.moshi.Json
import java.io.Serializable

data class BillDaily(
    @Json(name = "time")
    var time: Long? = null,
    @Json(name = "totalFunds")
    var totalFunds: String? = null,
    @Json(name = "transactionsList")
    var transactionsList: List<Bill>? = null
) : BaseExpandNode(), Serializable {
    /**
     * Days start expanded so their child bills are shown from the start.
     */
    init {
        isExpanded = true
    }

    /**
     * The cast is unchecked, so no element type is verified here; a null list gives no children.
     */
    @Suppress("UNCHECKED_CAST")
    override val childNode: MutableList<BaseNode>?
        get() = transactionsList as MutableList<BaseNode>?

    companion object {
        const val TYPE_DAY = 0
        const val TYPE_BILL = 1
    }
}
