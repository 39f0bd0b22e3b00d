/*
 * Binds work periods into item_period rows: each row shows its times and a position-based button.
 */
package com.bralevex.library

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorrenor.module.personmodule.R
import com.torsavio.module.basecommon.response.driver.Period

/**
 * The work time periods: start and end time of each row; the first row's button adds a row, the
 * others' remove their row.
 */
class PeriodAdapter : BaseQuickAdapter<Period, BaseViewHolder>(R.layout.item_period) {

    init {
        // Registers these views so taps on them go to the adapter's child-click listener.
        addChildClickViewIds(R.id.start_layout, R.id.end_layout, R.id.operate_tv)
    }

    override fun convert(holder: BaseViewHolder, item: Period) {
        // A null start or end shows the fixed placeholder text instead.
        holder.itemView.findViewById<TextView>(R.id.start_tv)?.text = item.periodStart ?: "开始时间"
        holder.itemView.findViewById<TextView>(R.id.end_tv)?.text = item.periodEnd ?: "结束时间"
        // Position 0 gets the add label, and every other row gets the remove label.
        holder.itemView.findViewById<TextView>(R.id.operate_tv)?.text =
            if (holder.layoutPosition == 0) "添加" else "删除"
    }
}
