/*
 * Lists the brands of a mixed schedule; each row opens that brand's user agreement or privacy
 * policy in a web view through JumpUtil.
 */
package com.bralevex.library

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorrenor.module.personmodule.R
import com.torsavio.module.basecommon.entity.BrandProtocol
import com.bralevex.library.baselibrary.utils.JumpUtil

/**
 * The brands of a mixed schedule, each with links to its user agreement and privacy policy.
 */
class BrandProtocolAdapter : BaseQuickAdapter<BrandProtocol, BaseViewHolder>(R.layout.item_brand_protocol) {

    override fun convert(holder: BaseViewHolder, item: BrandProtocol) {
        holder.itemView.findViewById<TextView>(R.id.tv_brand_title)?.text = item.title
        // The listeners are set on every bind, so a recycled row opens the links of the item now
        // shown; a null or empty link makes the tap do nothing.
        holder.itemView.findViewById<TextView>(R.id.tv_user_protocol)?.setOnClickListener {
            if (!item.userProtocol.isNullOrEmpty()) JumpUtil.gotoWebview(item.userProtocol)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_privacy_protocol)?.setOnClickListener {
            if (!item.privacyProtocol.isNullOrEmpty()) JumpUtil.gotoWebview(item.privacyProtocol)
        }
    }
}
