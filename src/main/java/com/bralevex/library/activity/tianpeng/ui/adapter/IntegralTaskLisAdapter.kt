/*
 * Renders IntegralTask rows in item_integral_task_info_layout, showing a sign-in button only for
 * task 1002 and setting its look from taskStatus.
 */
package com.bralevex.library.activity.tianpeng.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.activity.R
import com.bralevex.library.activity.tianpeng.ui.bean.IntegralTask

class IntegralTaskLisAdapter :
    BaseQuickAdapter<IntegralTask, BaseViewHolder>(R.layout.item_integral_task_info_layout),
    LoadMoreModuleProvider {
    init {
        // BRVAH binds child clicks when it creates a row, before convert runs, so the id is registered here.
        addChildClickViewIds(R.id.sign_in)
    }

    override fun convert(helper: BaseViewHolder, item: IntegralTask) {
        helper.setText(R.id.task_name, item.name)
        helper.setText(R.id.task_description, item.description)
        // 仅任务 1002 显示签到按钮
        helper.setGone(R.id.sign_in, item.taskNo != 1002)

        // A null taskStatus is treated as 0, and only 1 counts as signed in, so status 2 still
        // shows an enabled "签到" button.
        val status = item.taskStatus ?: 0
        val isOk = status == 1
        // All three properties are set on every bind, so a recycled row never keeps the previous
        // task's signed-in look.
        helper.getView<TextView>(R.id.sign_in).also {
            it.isSelected = isOk
            it.text = if (isOk) "已签到" else "签到"
            it.isEnabled = !isOk
            if (!isOk) addChildClickViewIds(R.id.sign_in)
        }
    }
}
