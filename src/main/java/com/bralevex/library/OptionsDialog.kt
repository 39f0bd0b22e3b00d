/*
 * Bottom dialog that lists string options from an array resource and hands the chosen one to
 * listener on confirm. initView lazily reads the title and the array resource id from the extras
 * key_options_title and key_options_data. Tapping a row only moves OptionsAdapter.selectIndex and
 * redraws the list. The confirm button reads the option at that index, invokes listener if one is
 * set, then dismisses.
 */
package com.bralevex.library

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.base.BaseDialogFragment
import com.torsavio.module.basecommon.extens.getIntExtra
import com.dorrenor.ordermodule.R
import com.bralevex.library.baselibrary.utils.ScreenUtils
import com.bralevex.library.http.extens.getStringExtra
import kotlinx.android.synthetic.main.accident_dialog_options.*

class OptionsDialog : BaseDialogFragment() {

    companion object {}

    var listener: ((String) -> Unit)? = null

    // Built lazily so that the click handler acts on this same adapter instance.
    private val optionsAdapter: OptionsAdapter by lazy {
        val adapter = OptionsAdapter()

        adapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
                adapter.selectIndex = position
                // A full refresh rebinds both the previously selected row and the new one, so
                // their selected states update.
                adapter.notifyDataSetChanged()
            }
        })
        adapter
    }

    private val layoutId = R.layout.accident_dialog_options

    private val title by lazy { getStringExtra("key_options_title") }

    private val optionsDataResId by lazy { getIntExtra("key_options_data") }

    override fun initView(view: View) {

        val options = resources.getStringArray(optionsDataResId)
        optionsAdapter.setNewInstance(options.toMutableList())

        options_title_tv.text = title
        options_title_recycler.adapter = optionsAdapter

        confirm_btn.setOnClickListener {
            // selectIndex starts at 0, so confirming without a tap returns the first option.
            listener?.invoke(options[optionsAdapter.selectIndex])
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getDialogWidth(): Int {
        return ScreenUtils.getScreenWidth(requireContext())
    }

    override fun getDialogStyle(): String {
        return "STYLE_BOTTOM_GREY"
    }

    class OptionsAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.accident_item_options) {

        var selectIndex = 0

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<TextView>(R.id.options_tv).run {
                // Selection is decided on each bind by comparing the row position with
                // selectIndex.
                isSelected = holder.layoutPosition == selectIndex
                text = item
            }
        }

    }

}
