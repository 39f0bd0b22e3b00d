/*
 * Binds one day's bills into flat rows, formatting the creation time as HH:mm:ss and the amount
 * through ConvertHelper.fen2yuan.
 */
package com.bralevex.library

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorrenor.module.personmodule.R
import com.torsavio.module.basecommon.response.wallet.Bill
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.base.TimeUtils
import java.text.SimpleDateFormat

/**
 * The flat bill list of one day (daily bill board): type, time and signed amount of each bill.
 */
class BillAdapter : BaseQuickAdapter<Bill, BaseViewHolder>(R.layout.item_daily_bill) {

    /**
     * One formatter serves every row and uses the device's default locale and time zone.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss")

    override fun convert(holder: BaseViewHolder, item: Bill) {
        holder.itemView.findViewById<TextView>(R.id.tv_bill_type)?.text = item.typeName
        item.createdAt?.let {
            holder.itemView.findViewById<TextView>(R.id.tv_bill_time)?.text = TimeUtils.millis2String(it, timeFormat)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_bill_amount)?.text = ConvertHelper.fen2yuan(item.funds, true)
    }
}
