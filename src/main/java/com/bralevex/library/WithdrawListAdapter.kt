/*
 * Binds each withdrawal record to an item_withdraw row, filling in a formatted time, the amount
 * converted from fen to yuan, the status text and a status colour. The base adapter calls convert
 * once per bound item. Each view is looked up with a null-safe findViewById, so a view missing
 * from the layout is skipped.
 */
package com.bralevex.library

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.response.wallet.WithdrawListResponse
import com.dorrenor.module.personmodule.R
import com.bralevex.library.baselibrary.base.adapter.BaseAdapter
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.base.TimeUtils
import java.text.DateFormat
import java.text.SimpleDateFormat

class WithdrawListAdapter : BaseAdapter<WithdrawListResponse.WithdrawListItem, BaseViewHolder>(R.layout.item_withdraw), LoadMoreModuleProvider {

    companion object {
        /**
         * A single formatter in the companion object, shared by every instance of this adapter.
         */
        private val timeFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
    }

    override fun convert(helper: BaseViewHolder, data: WithdrawListResponse.WithdrawListItem) {
        // A null withdrawTime leaves the time view's text unchanged for this bind.
        data.withdrawTime?.let { time ->
            helper.itemView.findViewById<TextView>(R.id.tv_time)?.let {
                // The time value is converted to Long and passed to TimeUtils.millis2String with
                // the shared formatter.
                it.text = TimeUtils.millis2String(time.toLong(), timeFormat)
            }
        }

        helper.itemView.findViewById<TextView>(R.id.tv_amount)?.let {
            // funds is taken as fen; fen2yuanDec converts it to yuan, and formatMoneySplite then
            // formats its string form.
            it.text = ConvertHelper.formatMoneySplite(ConvertHelper.fen2yuanDec(data.funds).toString())

        }

        helper.itemView.findViewById<TextView>(R.id.tv_status)?.let {
            it.text = data.statusShow
        }

        // 2 = succeeded, 3 = failed, anything else is still in progress
        helper.itemView.findViewById<TextView>(R.id.tv_status)?.let {
            // Every branch sets a colour, so a reused row never keeps the colour from its previous
            // item.
            when (data.status) {
                2 -> it.setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.text_green))
                3 -> it.setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.color_withdraw_fail))
                else -> it.setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.color_withdraw_process))

            }
        }

    }

}
