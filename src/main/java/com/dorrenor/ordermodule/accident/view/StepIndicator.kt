/*
 * Draws a horizontal row of numbered step markers joined by lines, styled as completed before
 * currentStep, active at currentStep and pending after it. Sizes, colours and per-state drawables
 * come from XML attributes read once at construction, with the field defaults used otherwise.
 * setCurrentStep and setStepCount change the state at runtime and trigger a redraw. onDraw spaces
 * marker centres evenly across the padded width and draws the state's drawable when one is set,
 * otherwise a filled circle. onMeasure derives the height from the marker width.
 */
package com.dorrenor.ordermodule.accident.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.dorrenor.ordermodule.R

class StepIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 步骤总数
    private var stepCount = 7

    // 当前进行到的步骤（从0开始）
    private var currentStep = 0

    // 文字大小
    private var textSize = 12f

    // 非激活文字颜色
    private var inactiveTextColor = Color.WHITE

    // 激活文字颜色
    private var activeTextColor = Color.WHITE

    // 圆点宽度
    private var circleWidth = 28f

    // 线条高度
    private var lineHeight = 1f

    // 已完成线条颜色
    private var completedLineColor = Color.BLUE

    // 未完成线条颜色
    private var inactiveLineColor = Color.GRAY

    // 激活状态图片
    private var activeDrawable: Drawable? = null

    // 非激活状态图片
    private var inactiveDrawable: Drawable? = null

    // 已完成状态图片
    private var completedDrawable: Drawable? = null

    /**
     * Shared by lines and fallback circles, so its colour is set before every draw call.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT
    }

    /**
     * Reused for every marker on every frame, so onDraw does not allocate a rect per step for the
     * marker bounds.
     */
    private val drawableRect = RectF()

    init {
        attrs?.let {
            readAttributes(it)
        }

        // Applied after the attributes are read, so an XML text size takes effect.
        textPaint.textSize = textSize
    }

    private fun readAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StepIndicator)
        try {
            stepCount = typedArray.getInt(R.styleable.StepIndicator_step_count, stepCount)
            currentStep = typedArray.getInt(R.styleable.StepIndicator_current_step, currentStep)
            // Dimension attributes come back in pixels. The field defaults are likewise used as
            // raw pixel values.
            textSize = typedArray.getDimension(R.styleable.StepIndicator_text_size, textSize)
            inactiveTextColor = typedArray.getColor(R.styleable.StepIndicator_inactive_text_color, inactiveTextColor)
            activeTextColor = typedArray.getColor(R.styleable.StepIndicator_active_text_color, activeTextColor)
            circleWidth = typedArray.getDimension(R.styleable.StepIndicator_indicator_width, circleWidth)
            lineHeight = typedArray.getDimension(R.styleable.StepIndicator_line_height, lineHeight)
            // When this attribute is absent the colour falls back to green rather than the field's
            // initial blue.
            completedLineColor = typedArray.getColor(R.styleable.StepIndicator_completed_line_color, Color.GREEN)
            inactiveLineColor = typedArray.getColor(R.styleable.StepIndicator_inactive_line_color, inactiveLineColor)
            // Drawables stay null when not set, which makes onDraw use its plain circle for that
            // state.
            activeDrawable = typedArray.getDrawable(R.styleable.StepIndicator_active_drawable)
            inactiveDrawable = typedArray.getDrawable(R.styleable.StepIndicator_inactive_drawable)
            completedDrawable = typedArray.getDrawable(R.styleable.StepIndicator_completed_drawable)
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            typedArray.recycle()
        }
    }

    /**
     * Drawable bounds need integers, so the float edges are truncated toward zero.
     */
    private fun RectF.toRect() = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (stepCount <= 0) return  // 避免无意义绘制

        val centerY = height / 2f
        val contentWidth = width - paddingStart - paddingEnd
        val radius = circleWidth / 2f

        // 计算相邻圆点之间的间距
        val totalSpacing = if (stepCount > 1) {
            (contentWidth - circleWidth * stepCount) / (stepCount - 1)
        } else {
            0f
        }

        // Example: width 300, no padding, circleWidth 28 and 7 steps give totalSpacing (300 - 196)
        // / 6 ≈ 17.33. The centres then run from 14 to 286, leaving the last marker flush with the
        // right edge.
        var currentX = paddingStart + radius  // 第一个圆点的中心X坐标

        // 绘制所有步骤
        for (i in 0 until stepCount) {
            // 绘制连接线（非最后一个点之后）
            if (i < stepCount - 1) {
                // Line i joins step i to step i + 1 and counts as completed once step i is done.
                paint.color = if (i < currentStep) completedLineColor else inactiveLineColor

                // 计算线条矩形区域
                val lineRect = RectF(
                    currentX + radius,  // 左边界（当前圆点右侧）
                    centerY - lineHeight / 2,  // 上边界
                    currentX + circleWidth + totalSpacing - radius,  // 右边界（下一个圆点左侧）
                    centerY + lineHeight / 2   // 下边界
                )

                // The line fills only the gap between the two circle edges, from this centre plus
                // radius to the next centre minus radius.
                canvas.drawRect(lineRect, paint)
            }

            // 设置当前圆点的绘制区域
            drawableRect.apply {
                left = currentX - radius
                top = centerY - radius
                right = currentX + radius
                bottom = centerY + radius
            }

            // 绘制圆点背景或图标
            when {
                // Steps before currentStep use the completed drawable, or a circle in the
                // completed line colour.
                i < currentStep -> {
                    // 已完成步骤
                    completedDrawable?.apply {
                        bounds = drawableRect.toRect()
                        draw(canvas)
                    } ?: run {
                        // 如果没有提供完成状态的图片，使用默认绘制
                        paint.apply {
                            color = completedLineColor  // 使用与连接线相同的颜色
                        }
                        canvas.drawCircle(currentX, centerY, radius, paint)
                    }
                }
                i == currentStep -> {
                    // 当前步骤
                    activeDrawable?.apply {
                        bounds = drawableRect.toRect()
                        draw(canvas)
                    } ?: run {
                        // 如果没有提供活动状态的图片，使用默认绘制
                        paint.apply {
                            // The active fallback colour is fixed in code and is not read from
                            // attributes.
                            color = Color.BLUE
                        }
                        canvas.drawCircle(currentX, centerY, radius, paint)
                    }
                }
                else -> {
                    // 未完成步骤
                    inactiveDrawable?.apply {
                        bounds = drawableRect.toRect()
                        draw(canvas)
                    } ?: run {
                        // 如果没有提供未激活状态的图片，使用默认绘制
                        paint.apply {
                            color = inactiveLineColor
                        }
                        canvas.drawCircle(currentX, centerY, radius, paint)
                    }
                }
            }

            // 绘制步骤数字（仅对未完成步骤）
            if (i >= currentStep) {
                // Completed steps show no number. The current step uses the active text colour and
                // later steps the inactive one.
                textPaint.color = if (i == currentStep) activeTextColor else inactiveTextColor
                // ascent is negative, so subtracting half of descent + ascent moves the baseline
                // down enough to centre the glyphs on centerY.
                val textY = centerY - (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText((i + 1).toString(), currentX, textY, textPaint)
            }

            // 移动到下一个圆点的位置
            currentX += circleWidth + totalSpacing
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is 1.5 times the marker width, for example 42 px for a width of 28. resolveSize
        // then applies the parent's limits, while the width is taken straight from the spec size.
        val desiredHeight = (circleWidth * 1.5).toInt()
        val height = resolveSize(desiredHeight, heightMeasureSpec)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    fun setCurrentStep(step: Int) {
        // Clamps to a valid index. With 7 steps, an input of 9 becomes 6 and -2 becomes 0.
        currentStep = step.coerceIn(0, stepCount - 1)
        invalidate()
    }

    fun setStepCount(count: Int) {
        // Counts below 1 become 1.
        stepCount = count.coerceAtLeast(1)
        invalidate()
        requestLayout()
    }
}
