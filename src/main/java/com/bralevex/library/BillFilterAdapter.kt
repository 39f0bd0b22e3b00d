/*
 * Keeps the filter's selection as a SparseArray from adapter position to type id; onItemSelected
 * toggles entries, and getSelected hands back the live array.
 */
package com.bralevex.library

import android.util.SparseArray
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorrenor.module.personmodule.R
import com.torsavio.module.basecommon.response.wallet.BillConfig

/**
 * The bill type grid of the filter: a tap toggles a type; the selection maps position to type id.
 */
class BillFilterAdapter : BaseQuickAdapter<BillConfig.ConfigType, BaseViewHolder>(R.layout.item_bill_filter) {

    private var selected: SparseArray<Int> = SparseArray()

    fun setSelected(selection: SparseArray<Int>?) {
        // The given array is kept rather than copied, so later toggles change the caller's array
        // too; null starts an empty selection.
        selected = selection ?: SparseArray()
        notifyDataSetChanged()
    }

    fun getSelected(): SparseArray<Int> = selected

    fun onItemSelected(position: Int, item: BillConfig.ConfigType) {
        // For example, a tap on position 2 with type id 7 stores 2 mapped to 7; a second tap
        // removes it, and only that row is rebound.
        if (selected.indexOfKey(position) >= 0) {
            selected.remove(position)
        } else {
            selected.put(position, item.typeId)
        }
        notifyItemChanged(position)
    }

    fun reset() {
        selected.clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: BillConfig.ConfigType) {
        holder.itemView.findViewById<TextView>(R.id.tv_filter_name)?.let {
            it.text = item.typeName
            it.isSelected = selected.indexOfKey(holder.layoutPosition) >= 0
        }
    }
}
