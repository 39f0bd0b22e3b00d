/*
 * Draws a vertical three-step track: three status icons at the left edge (top, vertical centre,
 * bottom) and four line segments down the horizontal centre between them. setStatus() swaps each
 * icon bitmap and its segment colour, then asks for a redraw. Until setStatus() is called, every
 * icon is the unknown drawable and every segment falls back to colorDivider. onMeasure sizes the
 * view from the current bitmaps, and onDraw splits the height left over after the icons into four
 * equal segments.
 */
package com.dorrenor.module.personmodule.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.torsavio.module.basecommon.extens.dp2px
import com.dorrenor.module.personmodule.R
import kotlin.math.max

class WithdrawStatusView : View {
    /**
     * Not drawn itself; measureHeight adds four of it to the default height as room for the lines.
     */
    private val iconSize = dp2px(20f)
    private val lineWidth = dp2px(1.5f)
    private var paint: Paint? = null
    private var firstIcon: Bitmap? = null
    private var secondIcon: Bitmap? = null
    private var thirdIcon: Bitmap? = null
    /**
     * Kept so setStatus() can decode new bitmaps after construction.
     */
    private var statusContext: Context? = null

    /**
     * Null until setStatus(); onDraw then uses colorDivider instead.
     */
    private var firstColor: Int? = null
    private var secondColor: Int? = null
    private var thirdColor: Int? = null
    private var colorDivider: Int? = null
    private var colorDone: Int? = null
    private var colorFail: Int? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context?) {
        paint = Paint()
        statusContext = context
        firstIcon = BitmapFactory.decodeResource(context!!.resources, R.drawable.withdraw_status_unknow)
        secondIcon = BitmapFactory.decodeResource(statusContext!!.resources, R.drawable.withdraw_status_unknow)
        thirdIcon = BitmapFactory.decodeResource(statusContext!!.resources, R.drawable.withdraw_status_unknow)
        colorDivider = ContextCompat.getColor(context, R.color.color_divider2)
        colorDone = ContextCompat.getColor(context, R.color.color_withdraw_done)
        colorFail = ContextCompat.getColor(context, R.color.color_withdraw_fail)
    }

    private fun measureWidth(defaultWidth: Int, measureSpec: Int): Int {
        var result = defaultWidth
        // 获取测量模式
        val mode = MeasureSpec.getMode(measureSpec)
        // 获取测量宽度
        val size = MeasureSpec.getSize(measureSpec)
        when (mode) {
            MeasureSpec.EXACTLY -> {
                // 如果父类给的精确模式，则宽度是指定的宽度
                result = size
            }
            // The spec size is not consulted here. The result is the widest icon plus the
            // horizontal padding.
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                // 最大模式或未指定模式时，使用预设宽度加上内边距
                result = defaultWidth
                result = result + paddingLeft + paddingRight
            }
        }
        return result
    }

    private fun measureHeight(defaultHeight: Int, measureSpec: Int): Int {
        var result = defaultHeight
        // 获取测量模式
        val mode = MeasureSpec.getMode(measureSpec)
        // 获取测量高度
        val size = MeasureSpec.getSize(measureSpec)
        when (mode) {
            MeasureSpec.EXACTLY -> {
                // 如果父类给的精确模式，则高度是指定的高度
                result = size
            }
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                // 最大模式或未指定模式时，使用预设高度加上内边距和连线的间距
                result = defaultHeight
                // Example: three 60 px icons, no padding and a 60 px iconSize give 180 + 240 = 420
                // px.
                result = result + paddingTop + paddingBottom + 4 * iconSize
            }
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = measuredWidth
        val height = measuredHeight
        canvas.drawBitmap(firstIcon!!, 0f, 0f, paint)
        // Centred on half the height, while the first icon sits at the top and the third at the
        // bottom, all at x = 0.
        canvas.drawBitmap(secondIcon!!, 0f, (height / 2).toFloat() - secondIcon!!.height / 2f, paint)
        canvas.drawBitmap(thirdIcon!!, 0f, height.toFloat() - thirdIcon!!.height, paint)
        val firstLineHeight = firstIcon!!.height + secondIcon!!.height + thirdIcon!!.height
        // 图标之间的剩余空间分成四段连线
        val lineStep = (height - firstLineHeight) / 4
        val firstRangeStart = firstIcon!!.height
        val firstRangeEnd = firstRangeStart + lineStep
        // Skips the second segment and the middle icon: 120 + 60 + 60 = 240 in the example, where
        // the middle icon spans 180 to 240.
        val secondRangeStart = firstRangeEnd + lineStep + secondIcon!!.height
        val secondRangeEnd = secondRangeStart + lineStep
        // Half the stroke is subtracted so the line is centred on the view's middle, independent
        // of the icons at the left edge.
        val lineX = width / 2 - lineWidth / 2
        paint?.strokeWidth = lineWidth.toFloat()
        // Both segments between the first and second icon use firstColor. Between the second and
        // third icon, the upper segment uses secondColor and the lower one thirdColor. In the
        // example the segments cover 60–120, 120–180, 240–300 and 300–360, meeting each icon edge.
        paint?.color = firstColor ?: colorDivider!!
        canvas.drawLine(lineX.toFloat(), firstRangeStart.toFloat(), lineX.toFloat(), firstRangeEnd.toFloat(), paint!!)
        paint?.color = firstColor ?: colorDivider!!
        canvas.drawLine(lineX.toFloat(), firstRangeEnd.toFloat(), lineX.toFloat(), (firstRangeEnd + lineStep).toFloat(), paint!!)
        paint?.color = secondColor ?: colorDivider!!
        canvas.drawLine(lineX.toFloat(), secondRangeStart.toFloat(), lineX.toFloat(), secondRangeEnd.toFloat(), paint!!)
        paint?.color = thirdColor ?: colorDivider!!
        canvas.drawLine(lineX.toFloat(), secondRangeEnd.toFloat(), lineX.toFloat(), (secondRangeEnd + lineStep).toFloat(), paint!!)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The default size follows the bitmaps currently held, so it reflects what setStatus()
        // last decoded. setMeasuredDimension replaces the result of super.onMeasure.
        val iconDrawW = max(firstIcon!!.width, secondIcon!!.width)
        val iconDrawWidth = maxOf(iconDrawW, thirdIcon!!.width)
        val iconDrawH = firstIcon!!.height + secondIcon!!.height + thirdIcon!!.height
        val iconDrawHeight = iconDrawH
        val withdrawW = measureWidth(iconDrawWidth, widthMeasureSpec)
        val withdrawH = measureHeight(iconDrawHeight, heightMeasureSpec)
        setMeasuredDimension(withdrawW, withdrawH)
    }

    enum class STATUS {
        unknow,
        successed,
        error
    }

    /**
     * All three slots map alike: unknow gives the unknown drawable and colorDivider, error gives
     * the error drawable and colorFail, and successed gives the ok drawable and colorDone. Each
     * call decodes three new bitmaps.
     */
    fun setStatus(status1: STATUS, status2: STATUS, status3: STATUS) {
        when (status1) {
            STATUS.unknow -> {
                firstIcon = BitmapFactory.decodeResource(statusContext!!.resources, R.drawable.withdraw_status_unknow)
                firstColor = colorDivider
            }
            STATUS.error -> {
                firstIcon = BitmapFactory.decodeResource(statusContext!!.resources, R.drawable.withdraw_status_error)
                firstColor = colorFail
            }
            STATUS.successed -> {
                firstIcon = BitmapFactory.decodeResource(statusContext!!.resources, R.drawable.withdraw_status_ok)
                firstColor = colorDone
            }
        }
        when (status2) {
            STATUS.unknow -> {
                secondIcon = BitmapFactory.decodeResource(statusContext!!.resources, R.drawable.withdraw_status_unknow)
                secondColor = colorDivider
            }
            STATUS.error -> {
                secondIcon = BitmapFactory.decodeResource(statusContext!!.resources, R.drawable.withdraw_status_error)
                secondColor = colorFail
            }
            STATUS.successed -> {
                secondIcon = BitmapFactory.decodeResource(statusContext!!.resources, R.drawable.withdraw_status_ok)
                secondColor = colorDone
            }
        }
        when (status3) {
            STATUS.unknow -> {
                thirdIcon = BitmapFactory.decodeResource(statusContext!!.resources, R.drawable.withdraw_status_unknow)
                thirdColor = colorDivider
            }
            STATUS.error -> {
                thirdIcon = BitmapFactory.decodeResource(statusContext!!.resources, R.drawable.withdraw_status_error)
                thirdColor = colorFail
            }
            STATUS.successed -> {
                thirdIcon = BitmapFactory.decodeResource(statusContext!!.resources, R.drawable.withdraw_status_ok)
                thirdColor = colorDone
            }
        }
        // postInvalidate() schedules onDraw and may be called off the UI thread. It does not
        // request a new measure pass.
        postInvalidate()
    }
}
