/*
 * Describes one wallet transaction record that Moshi decodes from the @Json keys. Raw values sit
 * beside their display text, such as funds with fundsShow and status with statusShow. It extends
 * BaseNode so that node-based list adapters can show it, and it is Serializable so that it can be
 * put into an Intent or a Bundle.
 */
package com.torsavio.module.basecommon.response.wallet

import com.chad.library.adapter.base.entity.node.BaseNode
import com.squareup.moshi.Json
import java.io.Serializable

data class Bill(
    @Json(name = "transactionsNo") var transactionsNo: String? = null,
    @Json(name = "transShowType") var transShowType: Long? = null,
    @Json(name = "funds") val funds: String? = null,
    @Json(name = "fundsShow") var fundsShow: String? = null,
    @Json(name = "typeCode") val typeCode: String? = null,
    @Json(name = "typeName") val typeName: String? = null,
    @Json(name = "sourceNo") val sourceNo : String? = null,
    @Json(name = "sourceType") val sourceType : Int? = null,
    @Json(name = "sourceShow") val sourceShow : String? = null,
    @Json(name = "createdAt") val createdAt : Long? = null,
    @Json(name = "produceAt") val produceAt : Long? = null,
    @Json(name = "status") val status : Int? = null,
    @Json(name = "statusShow") val statusShow : String? = null,
    @Json(name = "deductionReason") val deductionReason : String? = null,
    @Json(name = "remark") val remark : String? = null,
    @Json(name = "frozenStatus") val frozenStatus : Int? = null,
    @Json(name = "frozenStatusShow") val frozenStatusShow : String? = null
) :BaseNode(), Serializable {
    /**
     * A null child list makes each bill a leaf node that has nothing to expand.
     */
    override val childNode: MutableList<BaseNode>? = null
}
