/*
 * Custom view that draws a 103dp testing indicator. It has a white outer ring, a filled
 * primary-colour face with two thin inner rings and a centre dot, and a hand that sweeps around
 * with a fading gradient trail. A ValueAnimator built in initView moves the angle from 0 to 360
 * degrees every 2 s. Each new value goes to setDegree, which invalidates the view so onDraw
 * repaints at the new angle. start and stop switch both the animator and the trail on and off.
 */
package com.dorrenor.module.personmodule.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.torsavio.module.basecommon.extens.dp2px
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.view.BaseSubView

class TestingView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr: Int=0) :
    BaseSubView(context, attrs,defStyleAttr) {


    private var paint: Paint? = null
    private var strokeWidth = dp2px(3f).toFloat()
    private var ringStrokeWidth = dp2px(1f).toFloat()
    private var faceRadius = dp2px(42.5f).toFloat()
    private var middleRadius = dp2px(33f).toFloat()
    private var innerRadius = dp2px(20.5f).toFloat()
    private var centerRadius = dp2px(4.5f).toFloat()
    private var animator: ValueAnimator? = null
    private var degree = 0f
    private var running = true


    @Keep
    private fun setDegree(value: Float) {
        degree = value
        invalidate()

    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Clears the gradient left from the previous frame; otherwise the rings below would be
        // painted with the sweep shader.
        paint?.shader = null
        paint?.let {
            it.color = ContextCompat.getColor(context, R.color.white)
            it.strokeWidth = strokeWidth
            it.style = Paint.Style.STROKE
            // The outer ring's radius leaves room for the stroke: 51.5dp (half of 103dp) minus 3dp
            // gives 48.5dp.
            canvas?.drawCircle(centerX, centerY, centerY - strokeWidth, it)

            it.color = ContextCompat.getColor(context, R.color.colorPrimary)
            it.style = Paint.Style.FILL
            canvas?.drawCircle(centerX, centerY, faceRadius, it)

            it.color = ContextCompat.getColor(context, R.color.white)
            it.style = Paint.Style.STROKE
            it.strokeWidth = ringStrokeWidth
            canvas?.drawCircle(centerX, centerY, middleRadius, it)
            canvas?.drawCircle(centerX, centerY, innerRadius, it)

            it.style = Paint.Style.FILL
            canvas?.drawCircle(centerX, centerY, centerRadius, it)


            canvas?.save()
            // The hand is drawn along the positive x axis, which points to 3 o'clock, so
            // subtracting 90 makes angle 0 point straight up.
            canvas?.rotate(degree + (-90), centerX, centerY)
            canvas?.drawLine(centerX, centerY, 2 * centerX - strokeWidth, centerY, it)

            if(running){
                // The sweep starts transparent at the hand and grows more opaque going clockwise,
                // so it is brightest just behind the hand as the hand turns clockwise.
                it.shader = SweepGradient(
                    centerX,
                    centerY,
                    intArrayOf(
                        android.graphics.Color.parseColor("#00FFFFFF"), // 起始颜色
                        android.graphics.Color.parseColor("#80FFFFFF"), // 中间颜色
                        android.graphics.Color.parseColor("#CCFFFFFF")  // 结束颜色
                    ),
                    floatArrayOf(0f, 0.5f, 1f)
                )
                canvas?.drawCircle(centerX, centerY, faceRadius, it)
                canvas?.restore()
            }


        }
    }

    /**
     * Ignores the parent's measure specs and always takes a 103dp square; centerX and centerY are
     * derived here, so drawing relies on measurement having run first.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = dp2px(103f)
        val height = dp2px(103f)
        setMeasuredDimension(width, height)
        centerX = width / 2f
        centerY = height / 2f
    }

    override fun initView(context: Context, attrs: AttributeSet?) {
        paint = Paint()
        paint?.let {
            it.isAntiAlias = true
            it.strokeCap = Paint.Cap.ROUND
        }
        animator = ValueAnimator.ofFloat(0f, 360f)
        animator?.addUpdateListener { setDegree(it.animatedValue as Float) }
        animator?.apply {
            // 2000 ms per turn with a linear interpolator gives a steady 180 degrees per second,
            // repeating until the animator is ended.
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Ending the infinite animator on detach stops it from invalidating a view that is no longer
     * shown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.end()
    }


    fun start(){
        running = true
        animator?.start()
    }

    fun stop(){
        // Clearing running hides the trail, and end() jumps the angle to 360 degrees, so the hand
        // comes to rest pointing up.
        running = false
        animator?.currentPlayTime
        animator?.end()

    }



}
