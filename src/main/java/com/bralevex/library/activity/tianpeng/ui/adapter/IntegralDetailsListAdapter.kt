/*
 * Binds each IntegralDetail to an item_integral_details_layout row, showing its description,
 * signed points and formatted creation time.
 */
package com.bralevex.library.activity.tianpeng.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.activity.R
import com.bralevex.library.activity.tianpeng.ui.bean.IntegralDetail

class IntegralDetailsListAdapter :
    BaseQuickAdapter<IntegralDetail, BaseViewHolder>(R.layout.item_integral_details_layout),
    LoadMoreModuleProvider {

    override fun convert(helper: BaseViewHolder, item: IntegralDetail) {
        // Type 0 prints '+' and any other type prints '-', so pointsCnt 20 with type 1 shows
        // "-20积分"; the date and the time both come from createdAt and are joined by a space.
        helper.setText(R.id.title, item.description)
            .setText(R.id.integral_count, "${if (item.type == 0) '+' else '-'}${item.pointsCnt}积分")
            .setText(R.id.time, "${ViewClickHelper.formatDate(item.createdAt)} ${ViewClickHelper.formatTime(item.createdAt)}")
    }
}
