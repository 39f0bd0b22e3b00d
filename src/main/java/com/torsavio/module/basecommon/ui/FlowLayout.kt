/*
 * Lays out visible children left to right and starts a new row when the next child, margins
 * included, would pass the content width. onMeasure and onLayout walk the children with the same
 * wrap rule. onMeasure sizes the group from the widest row and the summed row heights. onLayout
 * places each child using the measured sizes that onMeasure produced. Children skip GONE views,
 * and their params must be MarginLayoutParams, which generateLayoutParams supplies for XML
 * inflation.
 */
package com.torsavio.module.basecommon.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FlowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Keeps XML margin attributes, and lets the MarginLayoutParams casts in onMeasure and onLayout
     * succeed for inflated children.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        var dx = 0
        var dy = 0
        var lineHeight = 0
        for (i in 0 until count) {
            val child: View = getChildAt(i)
            if (child.visibility != View.GONE) {
                // A child added with params that are not MarginLayoutParams makes this cast throw.
                val lp = child.layoutParams as MarginLayoutParams
                val childWidth =
                    child.measuredWidth + lp.leftMargin + lp.rightMargin
                val childHeight =
                    child.measuredHeight + lp.topMargin + lp.bottomMargin
                // With a width of 300 and three children 120 wide, the third starts the second row
                // at x=paddingLeft.
                if (dx + childWidth > width - paddingLeft - paddingRight) {
                    // The new row starts at the left edge, below the tallest child of the previous
                    // row.
                    dx = 0
                    dy += lineHeight
                    lineHeight = 0
                }
                // Margins offset the child inside its slot; the laid-out box itself excludes them.
                val left = paddingLeft + dx + lp.leftMargin
                val top = paddingTop + dy + lp.topMargin
                child.layout(
                    left, top,
                    left + child.measuredWidth, top + child.measuredHeight
                )
                dx += childWidth
                lineHeight = Math.max(lineHeight, childHeight)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measurement
        var sizeWidth = 0
        var sizeHeight = 0
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeWidthTmp = MeasureSpec.getSize(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        val sizeHeightTmp = MeasureSpec.getSize(heightMeasureSpec)
        // define width & height
        var dx = 0
        var dy = 0
        var lineHeight = 0
        val count = childCount
        for (i in 0 until count) {
            val child: View = getChildAt(i)
            if (child.visibility != View.GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                val lp = child.layoutParams as MarginLayoutParams
                val childWidth =
                    child.measuredWidth + lp.leftMargin + lp.rightMargin
                val childHeight =
                    child.measuredHeight + lp.topMargin + lp.bottomMargin
                val lineWidth = dx + childWidth
                if (lineWidth > sizeWidthTmp - paddingLeft - paddingRight) {
                    // Records the finished row's width before the current child opens the next row
                    // at its own width and height.
                    sizeWidth = Math.max(sizeWidth, dx)
                    dy += lineHeight
                    lineHeight = childHeight
                    dx = childWidth
                } else {
                    // A child that fits extends the current row, and the row height grows to its
                    // tallest child.
                    lineHeight = Math.max(lineHeight, childHeight)
                    dx = lineWidth
                }
            }
        }
        // With AT_MOST 300 and rows 250 and 180 wide and 40 and 30 high, the result is 250 by 70,
        // plus padding.
        sizeWidth = if (modeWidth == MeasureSpec.EXACTLY) sizeWidthTmp else Math.max(sizeWidth, dx) + paddingLeft + paddingRight;
        // The total height is the completed rows in dy plus the last row's height, which is not
        // yet added to dy.
        sizeHeight = if (modeHeight == MeasureSpec.EXACTLY) sizeHeightTmp else dy + lineHeight + paddingTop + paddingBottom;
        setMeasuredDimension(sizeWidth, sizeHeight);
    }
}
