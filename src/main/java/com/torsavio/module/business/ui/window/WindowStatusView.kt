/*
 * Draws white filled circles centred in the view, either pulsing as three expanding, fading discs
 * or flashing once as a click effect. Two ObjectAnimators drive it by property name: the repeating
 * pulse moves progress from 0 to maxProgress and sets running while it runs, and the click
 * animator moves clickProgress 0 to 1 to 0; both setters invalidate, so onDraw reads current
 * values. playClickAnimation can start the pulse when the click ends, endPulse stops it, and
 * detaching cancels both. Radii scale with the view width.
 */
package com.torsavio.module.business.ui.window

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.Keep
import kotlin.math.max

class WindowStatusView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(mContext, attrs, defStyleAttr) {
    private var radiusScale = 1f
    private var clickProgress: Float = 0f
        @Keep
        set(value) {
            field = value
            invalidate()
        }

    private var progress: Float = 0f
        @Keep
        set(value) {
            field = value
            invalidate()
        }

    private val color = Color.WHITE
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var middlePaint: Paint? = null
    private var diameter: Float = 0f
    /**
     * Evaluates to 2, the span of progress over which each disc grows and fades.
     */
    private var ringThickness: Float = max(2f, 1f)
    private var height: Float = 0f
    private var innerPaint: Paint? = null
    private var maxAlpha = 155
    private var clickAlpha = 205
    private var ringGap = 0.5f
    private var ringStart = 0.7f
    /**
     * With the values above this is (0.7 + 0.5) * 1 + 2 = 3.2, where the outer disc's span ends.
     */
    private var maxProgress: Float = (ringStart + ringGap) * radiusScale + ringThickness
    private var maxScale: Float = 2f
    private var outerPaint: Paint? = null
    private var pulseAnimator: ObjectAnimator? = null
    private var clickAnimator: ObjectAnimator? = null
    private var minAlpha: Int = 0

    init {
        innerPaint = getPaint()
        middlePaint = getPaint()
        outerPaint = getPaint()
        // Runs 0 to 3.2 every 1500 ms and repeats until ended or cancelled.
        pulseAnimator = ObjectAnimator.ofFloat(this, "progress", 0f, maxProgress).apply {
            duration = 1500L
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    running = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    running = false
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        clickAnimator = ObjectAnimator.ofFloat(this, "clickProgress", 0f, 1f, 0f).apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                // From halfway on the disc stays at full radius while clickProgress falls back to
                // 0, so the second half only fades it.
                if (it.animatedFraction >= 0.5f) {
                    fullRadius = true
                }
            }
        }
    }

    /**
     * Declared after init, but only written from animator callbacks that run later, when these
     * initializers have already run.
     */
    private var fullRadius = false
    private var running = false
    private var clickVisible = false


    private fun getPaint(): Paint = Paint().apply {
        this.isAntiAlias = true
        this.color = this@WindowStatusView.color
    }

    private fun drawRing(paint: Paint?, canvas: Canvas?, progress: Float) {
        paint?.apply {
            // Alpha falls linearly with progress: at 0.5 it is (2 - 0.5) / 2 * 155 = 116, at 1.5
            // it is 38; the radius fraction is capped at radiusScale, so a disc stops growing at
            // full size while it keeps fading.
            val alpha: Float = ((maxScale - progress) / maxScale) * maxAlpha
            this.alpha = if (alpha > minAlpha) alpha.toInt() else minAlpha
            val r = if (progress > radiusScale) radiusScale else progress
            canvas?.drawCircle(centerX, centerY, diameter / 2 * r, this)
        }
    }

    private fun startPulse() {
        pulseAnimator?.start()
    }

    fun endPulse() {
        pulseAnimator?.end()
    }

    fun playClickAnimation(duration: Long, isContinueInfinity: Boolean) {
        clickAnimator?.duration = duration
        // Drops the previous call's listener so only the latest isContinueInfinity decides whether
        // the pulse starts; the update listener from init is not removed by this.
        clickAnimator?.removeAllListeners()
        clickAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                clickVisible = true
                fullRadius = false
            }

            override fun onAnimationEnd(animation: Animator) {
                clickVisible = false
                if (isContinueInfinity) {
                    startPulse()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        clickAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The click is cancelled first: its end callback may start the pulse, which is then
        // cancelled too.
        clickAnimator?.cancel()
        pulseAnimator?.cancel()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (running) {
            // The inner disc covers progress 0 to 2, the middle 0.7 to 2.7 and the outer 1.2 to
            // 3.2, each fed progress minus its own start; at 1.9 the outer disc has radius
            // fraction 0.7 and alpha 100, while the middle is at full radius with alpha 62.
            if (progress < ringThickness) {
                drawRing(innerPaint, canvas, progress)
            }
            if (ringStart < progress && progress < ringStart + ringThickness) {
                drawRing(middlePaint, canvas, progress - ringStart)
            }
            if ((ringStart + ringGap) < progress && progress < (ringStart + ringGap + ringThickness)) {
                drawRing(outerPaint, canvas, progress - (ringStart + ringGap))
            }
            if ((ringStart + ringGap + ringThickness) < progress) {
                outerPaint?.apply {
                    val alpha = (((maxScale - (progress - (ringStart + ringGap + ringThickness))) / maxScale) * maxAlpha).toInt()
                    this.alpha = alpha
                    canvas?.drawCircle(centerX, centerY, diameter / 2 * radiusScale, outerPaint!!)
                }
            }
        }

        if (clickVisible) {
            innerPaint?.apply {
                // Alpha follows clickProgress, peaking at 205 halfway through.
                val alpha = (clickAlpha * clickProgress)
                this.alpha = alpha.toInt()
                if (fullRadius) {
                    canvas?.drawCircle(centerX, centerY, diameter / 2 * 1, innerPaint!!)
                } else {
                    canvas?.drawCircle(centerX, centerY, diameter / 2 * clickProgress, innerPaint!!)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the width sets disc size, so a full-radius disc spans the width whatever the
        // height.
        diameter = w.toFloat()
        height = h.toFloat()
        centerX = diameter / 2
        centerY = height / 2
    }

    companion object
}
