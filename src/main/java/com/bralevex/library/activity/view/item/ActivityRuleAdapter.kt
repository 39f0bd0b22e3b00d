/*
 * Binds a list of rule strings into activity_item_rule_view rows, one text per row. Each row gets
 * a marker drawable whose color is chosen once per adapter by currentType.
 */
package com.bralevex.library.activity.view.item

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.activity.R

class ActivityRuleAdapter(private val currentType: Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.activity_item_rule_view), LoadMoreModuleProvider {
    override fun convert(helper: BaseViewHolder, item: String) {
        val textView = helper.getView<TextView>(R.id.rule)
        textView.setText(item)
        // Only currentType 1 gives the brown shape; any other value, including 0, gives the blue
        // one.
        val drawable: Drawable = if (currentType == 1) {
            context.resources.getDrawable(R.drawable.shape_rule_brown)
        } else {
            context.resources.getDrawable(R.drawable.shape_rule_blue)
        }
        // The marker sits on the left at its own intrinsic size, and the other three sides are
        // cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

}
