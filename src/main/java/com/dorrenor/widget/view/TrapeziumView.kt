/*
 * Draws a fixed-size orange badge shaped as a trapezium that is wider at the top, with a bold
 * white label centred inside. onMeasure ignores the parent's specs, sets the size and slant inset,
 * and stores the centre. onDraw builds the outline from mWidth, mHeight and that inset, then draws
 * the text at the centre.
 */
package com.dorrenor.widget.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.dorrenor.widget.R
import com.bralevex.library.DensityUtil

class TrapeziumView : BaseSubView {

    override fun initView(context: Context, attrs: AttributeSet?) {
        paint = Paint()
        paint?.isAntiAlias = true
        paint?.textSize = DensityUtil.sp2px(context,12f).toFloat()
        paint?.textAlign = Paint.Align.CENTER
        paint?.isFakeBoldText = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measureWidth = DensityUtil.dp2px(mContext,86f)
        val measureHeight = DensityUtil.dp2px(mContext,20f)
        // Each bottom corner sits this far in from its side, so the bottom edge is the width less
        // twice the inset.
        slantInset = DensityUtil.dp2px(mContext,5f)
        setMeasuredDimension(measureWidth,measureHeight)
        centerX = measureWidth / 2f
        centerY = measureHeight / 2f
    }

    private var paint: Paint? = null
    private val mContext: Context
    private var slantInset: Int = 0

    /**
     * The annotation silences the lint warning about the Path allocated on every draw.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(mWidth, 0f)
        path.lineTo(mWidth - slantInset, mHeight)
        path.lineTo(slantInset.toFloat(), mHeight)
        path.lineTo(0f, 0f)
        paint?.color = ContextCompat.getColor(context,R.color.orange)
        canvas?.drawPath(path,paint!!)
        paint?.color = ContextCompat.getColor(context,R.color.white)
        paint!!.textAlign = Paint.Align.CENTER
        val fontMetrics = paint!!.fontMetrics
        // fontMetrics.top is negative, so the baseline drops below the centre; with top -12 and
        // bottom 3 it lands at centerY + 4.5, which centres the glyph box vertically.
        val textBaseLine = centerY - fontMetrics.top / 2f - fontMetrics.bottom / 2f
        canvas?.drawText("置顶",centerX,textBaseLine,paint!!)

    }

    constructor(context: Context): this(context,null)

    constructor(context: Context,set: AttributeSet?):this(context,set,0)

    constructor(mContext: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        mContext,
        attrs,
        defStyleAttr
    ) {
        this.mContext = mContext
        slantInset = DensityUtil.dp2px(mContext,5f)
    }

}
