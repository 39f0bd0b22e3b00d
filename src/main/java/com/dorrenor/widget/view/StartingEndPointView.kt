/*
 * Draws a vertical route marker: a blue start circle at the top, a column of small gray dots and a
 * red end circle at the bottom. initView reads the size and ellipsis attributes. onMeasure derives
 * a fixed size from the radii, dot count and spacing, and records the centre. onDraw then walks
 * down the canvas by translations that match the measured height. The radii and dot count must be
 * set before measuring or drawing, since both dereference them with !!.
 */
package com.dorrenor.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.dorrenor.widget.R
import com.bralevex.library.DensityUtil

class StartingEndPointView : BaseSubView {
    override fun initView(context: Context, attrs: AttributeSet?) {
        initPaint()
        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.StartingEndPointView
        )
        isBigSize = attributes.getBoolean(R.styleable.StartingEndPointView_isBigSize, false)
        showEllipsis = attributes.getBoolean(R.styleable.StartingEndPointView_showEllipsis, true)
        // The big variant only enlarges the end circles and uses six dots instead of four; the dot
        // radius is the same in both.
        if (isBigSize == true) {
            circleRadius = DensityUtil.dp2px(context, 4f)
            dotRadius = DensityUtil.dp2px(context,1f)
            dotCount = 6
        } else {
            circleRadius = DensityUtil.dp2px(context,3f)
            dotRadius = DensityUtil.dp2px(context,1f)
            dotCount = 4
        }
        attributes.recycle()
    }

    private var isBigSize: Boolean? = null
    private var spacing = 0
    private var paint: Paint? = null
    private var circleRadius: Int? = null
    private var dotCount: Int? = null
    private var dotRadius: Int? = null
    private var showEllipsis: Boolean? = null
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measureWidth = circleRadius!! * 2
        // Two circles plus the dots, with one spacing above, between and below the dots; with
        // radii 3 and 1, spacing 4 and four dots this gives width 6 and height 12 + 8 + 20 = 40.
        val measureHeight = circleRadius!! * 2 * 2 + dotCount!! * (dotRadius!! * 2) + (dotCount!! + 1) * spacing
        setMeasuredDimension(measureWidth, measureHeight)
        centerX = measureWidth / 2f
        centerY = measureHeight / 2f
    }

    private fun initPaint() {
        paint = Paint()
        paint?.isAntiAlias = true
        paint?.strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.save()
        paint?.color = ContextCompat.getColor(context,R.color.blue4)
        canvas?.translate(0f, paddingTop + circleRadius!!.toFloat())
        canvas?.drawCircle(centerX,0f,circleRadius!!.toFloat(),paint!!)

        // Moves from the top circle's centre to the first dot's centre, leaving one spacing
        // between their edges; the loop then steps by spacing plus a dot diameter, so the
        // translations still advance when the dots are hidden.
        canvas?.translate(0f, circleRadius!!.toFloat() + spacing + dotRadius!!)
        paint?.color = ContextCompat.getColor(context,R.color.light_gray)
        for (i in 0 until dotCount!!) {
            if (i == 0) {
                //此处不需要偏移
            } else {
                canvas?.translate(0f, spacing + dotRadius!! * 2f)
            }

            if (showEllipsis == true) {
                canvas?.drawCircle(centerX,0f,dotRadius!!.toFloat(),paint!!)
            }

        }
        paint?.color = ContextCompat.getColor(context,R.color.red2)
        if (showEllipsis == true) {
            canvas?.translate(0f,circleRadius!! + spacing + dotRadius!!.toFloat())
            canvas?.drawCircle(centerX,0f,circleRadius!!.toFloat(),paint!!)
        } else {
            // Restore drops every translation, so the end circle is placed from the view's top,
            // one radius above mHeight, rather than after the hidden dots.
            canvas?.restore()
            canvas?.drawCircle(centerX,mHeight - circleRadius!!.toFloat(),circleRadius!!.toFloat(),paint!!)
        }


    }

    constructor(context: Context): this(context,null)

    constructor(context: Context,set: AttributeSet?):this(context,set,0)

    constructor(mContext: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        mContext,
        attrs,
        defStyleAttr
    ) {
        spacing = DensityUtil.dp2px(mContext,4f)
    }

}
