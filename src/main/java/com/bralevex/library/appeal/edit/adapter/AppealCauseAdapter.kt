/*
 * Binds each AppealCauseBean to one row showing its name, and hides the row divider on the last
 * item so the list ends without a trailing line.
 */
package com.bralevex.library.appeal.edit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.edit.bean.AppealCauseBean
import com.bralevex.library.LoadMoreModuleProvider

/**
 * @class name：AppealCauseAdapter
 */
class AppealCauseAdapter : BaseQuickAdapter<AppealCauseBean, BaseViewHolder>(R.layout.item_appeal_cause_layout),
    LoadMoreModuleProvider {
    override fun convert(helper: BaseViewHolder, item: AppealCauseBean) {
        helper.setText(R.id.text, item.name)
            .setGone(R.id.divider, helper.adapterPosition == itemCount - 1)

    }


}
