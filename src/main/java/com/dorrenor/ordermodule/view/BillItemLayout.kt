/*
 * Inflates a bill row and gives its title and price text one shared color, taken from a resource
 * chosen at construction.
 */
package com.dorrenor.ordermodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorrenor.ordermodule.R

/**
 * textColorRes comes after the defaulted parameters, so XML inflation, which calls the
 * two-argument overload, gets R.color.color_8C96A8; another color needs a code call such as
 * BillItemLayout(ctx, textColorRes = R.color.x).
 */
class BillItemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    private val textColorRes: Int = R.color.color_8C96A8
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_bill_item, this, true)
        // Must follow the inflate call, since both TextViews exist only once view_bill_item is
        // attached to this layout.
        applyTextColors()
    }


    private fun applyTextColors() {
        findViewById<TextView>(R.id.change_title)
            .setTextColor(ContextCompat.getColor(context, textColorRes))
        findViewById<TextView>(R.id.change_price)
            .setTextColor(ContextCompat.getColor(context, textColorRes))
    }
}
