/*
 * Draws a vertical list of steps, each with a wrapped title, an optional subtitle, a status bitmap
 * marker on the left and connector lines between the markers. setStep estimates the total content
 * height into mHeight, which onMeasure reports. onDraw resets the running y offset
 * staticLayoutHeight, and drawSteps then runs drawStepTitle, drawMark and drawDescription for each
 * step in that order, advancing the offset. drawMark depends on currentY and titleHeight, which
 * the title's drawLayout has just set. The marker positions collected in markInfos are joined by
 * drawConnector only after every step is drawn.
 */
package com.dorrenor.widget.progress.step

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.dorrenor.widget.R
import com.bralevex.library.DisplayUtils
import com.bralevex.library.MeasureUtils

class StepTrackingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    /**
     * This is the pixel height of the most recently drawn title, which drawMark uses to centre the
     * marker on it.
     */
    private var titleHeight: Int = 0
    /**
     * Content height computed by setStep; it is 0 until setStep runs.
     */
    var mHeight: Int = 0
    /**
     * After a title is laid out, this holds that title's top y; drawMark then moves it to the
     * title's vertical centre.
     */
    private var currentY: Float = 0f
    /**
     * Running y offset for the current draw pass, advanced by gaps and text heights.
     */
    var staticLayoutHeight: Int = 0

    private var steps = ArrayList<StepInfo>()

    private var titlePaint = TextPaint()
    private var subtitlePaint = TextPaint()
    private var linePaint = Paint()

    private fun drawStepTitle(canvas: Canvas, titleStr: String, stepStatus: StepStatus) {
        titlePaint.color = DisplayUtils.getColor(this, when (stepStatus) {
            StepStatus.FINISHED -> R.color.color_222222
            StepStatus.UNDERWAY -> R.color.color_FE8D17
            else -> R.color.color_999999
        })

        canvas.save()
        currentY += staticLayoutHeight
        // The 26dp indent leaves the left column free for markers, which span at most 3dp plus
        // 8dp, or 14dp.
        canvas.translate(DisplayUtils.dp(this, 26f), staticLayoutHeight.toFloat())
        drawLayout(canvas, titlePaint, titleStr, true)

        canvas.restore()
    }

    /**
     * 这里是根据步骤进行绘画，里面包括步骤的标题，步骤的描述，步骤的标识，步骤的连接线
     * 并且标识的获取选中与未选中的图片
     *
     */
    private fun drawSteps(canvas: Canvas) {
        if (steps.isEmpty()) return
        // Marker positions are rebuilt on every draw pass.
        markInfos.clear()
        steps.forEachIndexed { index, stepInfo ->
            if (index != 0) {
                // A 25dp gap separates consecutive steps, and setStep adds the same gap so the
                // measured and drawn heights agree.
                staticLayoutHeight += DisplayUtils.dp(this, 25f).toInt()
            }
            drawStepTitle(canvas, stepInfo.title, stepInfo.status)

            drawMark(index, canvas, stepInfo.status)

            drawDescription(
                canvas,
                stepInfo.subtitle ?: "",
                stepInfo.status == StepStatus.UNDERWAY
            )
        }

        canvas.save()
        canvas.restore()
        // This draws one line between each pair of adjacent markers, so n steps give n-1
        // connectors.
        markInfos.forEachIndexed { index, markInfo ->
            if (index + 1 < markInfos.size) {
                val next = markInfos.get(index + 1)
                drawConnector(index, canvas, markInfo, next)
            }

        }
    }

    private fun drawConnector(
        index: Int,
        canvas: Canvas,
        markInfo: MarkInfo,
        next: MarkInfo
    ) {
        // The line takes its colour from the lower step: blue when that step is FINISHED or
        // UNDERWAY, grey when it is NORMAL.
        linePaint.color =
            if (next.stepStatus != StepStatus.NORMAL) {
                DisplayUtils.getColor(this, R.color.text_selected_blue)
            } else {
                DisplayUtils.getColor(this, R.color.color_DADADA)
            }
        // For the first marker the stored y is already its bottom edge, so the line starts there
        // and ends at the top edge of the next marker.
        if (index == 0) {
            canvas.drawLine(
                markInfo.x,
                (markInfo.y),
                next.x,
                (next.y - next.markWidth/2),
                linePaint
            )
        } else {
            if (index == markInfos.size - 1) {
                canvas.drawLine(markInfo.x, markInfo.y, next.x, next.y - markInfo.markWidth / 2, linePaint)
            } else {
                // A marker's stored y is its centre, so adding half its width starts the line at
                // the marker's bottom edge, leaving a gap rather than drawing over the bitmap.
                canvas.drawLine(markInfo.x, markInfo.y + markInfo.markWidth / 2, next.x, next.y - next.markWidth / 2, linePaint)
            }
        }
    }

    private fun drawDescription(canvas: Canvas, descriptionStr: String, isSelected: Boolean) {
        // The caller passes "" for a null subtitle, so both cases skip the 10dp gap, just as
        // setStep skips it.
        if (TextUtils.isEmpty(descriptionStr)) {
            return
        }
        subtitlePaint.color = DisplayUtils.getColor(this, if (isSelected) {
            R.color.color_FE8D17
        } else {
            R.color.color_999999
        })

        canvas.save()
        staticLayoutHeight += DisplayUtils.dp(this, 10f).toInt()
        canvas.translate(DisplayUtils.dp(this, 26f), staticLayoutHeight.toFloat())
        drawLayout(canvas, subtitlePaint, descriptionStr, false)

        canvas.restore()
    }

    private fun drawLayout(canvas: Canvas, textPaint: TextPaint, title: String, isTitle: Boolean) {
        // The wrap width is the canvas width minus the same 26dp used for the translate, so the
        // text stays inside the view.
        val staticLayout = StaticLayout(
            title, textPaint, canvas.width - DisplayUtils.dp(this, 26f).toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
        )
        staticLayout.draw(canvas)
        if (isTitle) {
            titleHeight = staticLayout.height
        }
        // This records the top of this text block before the offset moves past it.
        currentY = staticLayoutHeight.toFloat()
        staticLayoutHeight += staticLayout.height
    }

    private fun drawMark(index: Int, canvas: Canvas, stepStatus: StepStatus) {
        canvas.save()
        // UNDERWAY markers are 14dp wide at x 0, and the others are 8dp wide at x 3dp. Both are
        // centred at x = 7dp, so the connectors stay vertical.
        val left = if (stepStatus == StepStatus.UNDERWAY) {
            0f
        } else {
            DisplayUtils.dp(this, 3f)
        }

        val resId = when (stepStatus) {
            StepStatus.UNDERWAY -> R.drawable.ic_step_underway
            StepStatus.FINISHED -> R.drawable.ic_step_selected
            else -> R.drawable.ic_step_unselected
        }

        canvas.translate(0f, 0f)
        val markWidth =
            DisplayUtils.dp(this, if (stepStatus == StepStatus.UNDERWAY) 14f else 8f).toInt()
        val stepBgBitmap: Bitmap = loadScaledBitmap(resId, markWidth, markWidth)
        // currentY was the title's top; adding half of titleHeight puts the marker's centre on the
        // title's middle line.
        currentY += titleHeight / 2f

        canvas.drawBitmap(
            stepBgBitmap,
            left,
            currentY - (markWidth / 2),
            Paint()
        )
        canvas.restore()
        markInfos.add(
            MarkInfo(
                left + markWidth / 2f,
                if (index == 0) {
                    // For the first step, the stored y is the marker's bottom edge rather than its
                    // centre, matching the first-connector case in drawConnector.
                    currentY + markWidth / 2
                } else {
                    currentY
                },
                markWidth.toFloat(),
                stepStatus
            )
        )
    }

    private fun loadScaledBitmap(
        stepBgRes: Int,
        newWidth: Int,
        newHeight: Int
    ): Bitmap {
        // The resource is decoded at its native size and then scaled by a matrix to exactly
        // newWidth × newHeight with filtering. This happens for every step on every draw pass.
        val stepBgBitmap = BitmapFactory.decodeResource(resources, stepBgRes)
        val width = stepBgBitmap.width
        val height = stepBgBitmap.height

        val matrix = Matrix()


        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(stepBgBitmap, 0, 0, width, height, matrix, true)
    }

    private val markInfos: ArrayList<MarkInfo> = ArrayList()

    init {
        initPaints()
    }

    private fun initPaints() {
        titlePaint.isAntiAlias = true
        titlePaint.isDither = true
        titlePaint.textSize = DisplayUtils.dp(this, 16f)
        titlePaint.style = Paint.Style.FILL

        subtitlePaint.isAntiAlias = true
        subtitlePaint.isDither = true
        subtitlePaint.textSize = DisplayUtils.dp(this, 14f)
        subtitlePaint.style = Paint.Style.FILL

        linePaint.isAntiAlias = true
        linePaint.isDither = true
        linePaint.style = Paint.Style.FILL
        linePaint.strokeWidth = DisplayUtils.dp(this, 1f)

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        this.staticLayoutHeight = 0  // reset the accumulated layout height before drawing
        drawSteps(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Log.e("------>onMeasure", mHeight.toString())
        // The height comes from mHeight, so content drawn before setStep measures as 0 tall.
        resolveMeasuredSize(widthMeasureSpec, heightMeasureSpec, mHeight)
    }

    fun setStep(steps: ArrayList<StepInfo>) {
        // The caller's list is stored as given, and drawSteps reads it on each draw.
        this.steps = steps
        mHeight = 0
        // Repeats drawSteps' vertical advances: 25dp between steps, the title lines, and 10dp plus
        // the subtitle lines when the subtitle is non-empty.
        steps.forEachIndexed { index, stepInfo ->
            // 这里把步骤的内容依次取出，第一依赖的是paint参数，第二个取出的是str数据
            if (index != 0) {
                mHeight += DisplayUtils.dp(this, 25f).toInt()
            }
            measureTextHeight(titlePaint, stepInfo.title)
            stepInfo.subtitle?.run {
                if (this.isNotEmpty()) {
                    mHeight += DisplayUtils.dp(this@StepTrackingView, 10f).toInt()
                    measureTextHeight(subtitlePaint, this)
                }
            }
        }
        // requestLayout picks up the new mHeight, and invalidate redraws the steps.
        requestLayout()
        invalidate()
    }

    private fun measureTextHeight(textPaint: TextPaint, title: String) {
        val staticLayout = StaticLayout(
            title, textPaint, DisplayUtils.screenWidth(this) - DisplayUtils.dp(this, 126f).toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
        )
        val lineCount = staticLayout.lineCount
        // Each line counts as descent minus ascent; for example, 2 lines at 48px per line add
        // 96px.
        mHeight += lineCount * (textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent).toInt()
    }


    private fun resolveMeasuredSize(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
        measureHeight: Int
    ) {
        // Width starts as the screen width and height as mHeight. AT_MOST combines each with the
        // spec size through MeasureUtils.minSize, EXACTLY uses the spec size, and UNSPECIFIED
        // keeps the default.
        var measureWidth = DisplayUtils.screenWidth(this)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        var measureHeight = measureHeight

        when (widthMode) {
            MeasureSpec.AT_MOST -> measureWidth =
                MeasureUtils.minSize(measureWidth, widthSize)
            MeasureSpec.EXACTLY -> measureWidth = widthSize
            MeasureSpec.UNSPECIFIED -> {
            }
        }

        when (heightMode) {
            MeasureSpec.AT_MOST -> measureHeight =
                MeasureUtils.minSize(measureHeight, heightSize)
            MeasureSpec.EXACTLY -> measureHeight = heightSize
            MeasureSpec.UNSPECIFIED -> {
            }
        }
        setMeasuredDimension(measureWidth, measureHeight)
    }

    /**
     * Marker geometry in pixels: x is the centre column, y is the centre (or the bottom edge for
     * the first step), and stepStatus picks the colour of the connector that ends at this marker.
     */
    internal data class MarkInfo(
        val x: Float,
        val y: Float,
        val markWidth: Float,
        val stepStatus: StepStatus
    )
}
