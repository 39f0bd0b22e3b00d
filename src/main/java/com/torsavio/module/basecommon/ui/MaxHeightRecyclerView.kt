/*
 * Caps a RecyclerView's height at maxHeight, which is read from the skioMaxHeight attribute or set
 * in code. A value of 0 or less leaves measuring unchanged. onMeasure rewrites the height spec
 * before RecyclerView measures.
 */
package com.torsavio.module.basecommon.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.module.basecommon.R

class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var maxHeight = 0
        set(value) {
            // Setting the same value again skips requestLayout.
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    init {
        attrs?.let {
            val styledAttributes: TypedArray = context.obtainStyledAttributes(
                it,
                R.styleable.MaxHeightRecyclerView, defStyleAttr, 0
            )
            maxHeight = styledAttributes.getDimensionPixelSize(
                R.styleable.MaxHeightRecyclerView_skioMaxHeight, 0
            )
            styledAttributes.recycle()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        if (maxHeight > 0) {
            val totalPadding: Int = paddingTop + paddingBottom
            // This is a size, not a spec: the cap minus vertical padding, so maxHeight 400 with 20
            // top and 20 bottom padding gives 360.
            val childHeightSpec: Int = maxHeight - totalPadding
            when (MeasureSpec.getMode(heightSpec)) {
                // AT_MOST and EXACTLY keep their mode but take the smaller of the parent's size
                // and the cap, so EXACTLY 500 with a cap of 360 becomes EXACTLY 360.
                MeasureSpec.AT_MOST -> heightSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(MeasureSpec.getSize(heightSpec), childHeightSpec), MeasureSpec.AT_MOST
                )

                MeasureSpec.EXACTLY -> heightSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(MeasureSpec.getSize(heightSpec), childHeightSpec),
                    MeasureSpec.EXACTLY
                )

                else -> heightSpec =
                    MeasureSpec.makeMeasureSpec(childHeightSpec, MeasureSpec.AT_MOST)
            }
        }
        super.onMeasure(widthSpec, heightSpec)
    }
}
