/*
 * A node provider for the day header rows of the bill list, showing the date as month and day
 * together with the day's total.
 */
package com.bralevex.library

import android.widget.TextView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorrenor.module.personmodule.R
import com.torsavio.module.basecommon.response.wallet.BillDaily
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.base.TimeUtils
import java.text.SimpleDateFormat

/**
 * The day row of the bill list: the date and the day's total, above that day's bills.
 */
class BillDailyProvider : BaseProvider() {

    override fun getItemViewLayoutId(): Int = R.layout.item_bill_day

    /**
     * The node adapter routes nodes of type BillDaily.TYPE_DAY here; any other node type reaching
     * convert would fail the cast below.
     */
    override val itemViewType: Int = BillDaily.TYPE_DAY

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as BillDaily
        // A null time clears the text, so a recycled row shows no stale date.
        helper.itemView.findViewById<TextView>(R.id.tv_bill_date)?.text =
            item.time?.let { TimeUtils.millis2String(it, SimpleDateFormat("MM月dd日")) } ?: ""
        helper.itemView.findViewById<TextView>(R.id.tv_bill_amount)?.text = ConvertHelper.fen2yuan(item.totalFunds, true)
    }
}
