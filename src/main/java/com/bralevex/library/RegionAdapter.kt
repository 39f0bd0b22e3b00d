/*
 * Binds each region's name to a text view, marking it selected when chosenFlag is 1, and collects
 * the fence ids of all chosen regions.
 */
package com.bralevex.library

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.response.driver.RegionsRes
import com.dorrenor.module.personmodule.R

class RegionAdapter : BaseQuickAdapter<RegionsRes, BaseViewHolder>(R.layout.item_region) {

    override fun convert(helper: BaseViewHolder, regionBean: RegionsRes) {
        helper.getView<TextView>(R.id.fence_tv).apply {
            this.text = regionBean.fenceName
            this.isSelected = regionBean.chosenFlag == 1
        }
    }

    /**
     * Keeps the adapter's data order. For example, flags [1, 0, 1] yield the first and third ids.
     */
    fun getChosenFenceIds(): List<Long> {
        val result = ArrayList<Long>()
        data.forEach {
            if (it.chosenFlag == 1) {
                result.add(it.fenceId)
            }
        }

        return result
    }
}
