/*
 * Full-width bottom bar with a left button, a right button and a middle work area, styled from XML
 * attributes that are read and then applied to the inflated layout in init. setWorkStatus switches
 * between idle and working states. The switch animates the middle area's width and alpha together
 * over 500 ms. While that runs, the intercepting flag makes the bar take all touches away from its
 * children. The shared inWork flag also gates the listener callbacks: the right button reports
 * only while working, and the middle area reports only while idle.
 */
package com.dorrenor.widget.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnAttach
import com.airbnb.lottie.LottieAnimationView
import com.dorrenor.widget.R
import com.bralevex.library.dp2px
import com.bralevex.library.setOnClickAction

/**
 * The default of 0 for defStyleRes is passed straight to FrameLayout's four-argument constructor.
 */
class HomeBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var lottieView: LottieAnimationView? = null
    private var workOperateLayout: View? = null
    private var workOperateText: TextView? = null
    private var btnRight: Button? = null
    private var btnLeft: Button? = null
    private var intercepting: Boolean = false
    private var inWork: Boolean = false
    private var showLeft = true

    private var textLeft: String? = null
    private var textRight: String? = null
    private var textMiddleIdle: String? = null
    private var textMiddleListening: String? = null
    private var textSizeLeft: Float? = null
    private var textSizeRight: Float? = null
    private var textSizeMiddle: Float? = null
    private var textColorLeft: Int? = null
    private var textColorRight: Int? = null
    private var textColorMiddle: Int? = null
    private var bgLeft: Drawable? = null
    private var bgRight: Drawable? = null

    private var bgMiddle: Drawable? = null
    private var animationFileName: String? = null

    /**
     * Uses the system display metrics, so the result is the full screen width and does not depend
     * on the parent's size.
     */
    private fun getDeviceWidth(): Int {
        val dm = Resources.getSystem().displayMetrics
        return dm.widthPixels
    }

    private fun animateWorkStatus(doWork: Boolean) {
        // A repeated call with the current state does nothing. The deferred call below passes this
        // check because inWork is changed only after the bar is attached.
        if (doWork == inWork) return
        workOperateLayout?.let {
            // Before the bar is attached, the state is applied once it is.
            if (it.isAttachedToWindow.not()) {
                it.doOnAttach { animateWorkStatus(doWork) }
                return
            }
        }
        // Without layout params there is nothing to resize, so the state is left unchanged.
        if (workOperateLayout?.layoutParams == null) return
        // inWork is set before stopWidth and the animators read it, so from here on inWork equals
        // doWork.
        inWork = doWork
        intercepting = true
        val params = workOperateLayout?.layoutParams
        // middle area width: the working state leaves room for the left button, the idle state for both buttons
        val actualWidth = getDeviceWidth() - ((btnLeft?.width
                ?: context.dp2px(80f))) - ((context.dp2px(10f))) * 3
        // Example with 80 dp as 240 px, 10 dp as 30 px, a 1080 px screen and both buttons 240 px
        // wide: actualWidth is 1080 - 240 - 90 = 750, and idleWidth is 1080 - 240 - 240 - 120 =
        // 480. A hidden left button (GONE) has width 0, which is used as is and does not fall back
        // to 80 dp.
        val idleWidth = getDeviceWidth() - (btnLeft?.width?: context.dp2px(80f)) - (btnRight?.width?: context.dp2px(80f)) - ((context.dp2px(10f))) * 4
        val startWidth = if (doWork) actualWidth else idleWidth
        // This is the right button plus one 10 dp gap. It is 270 px in the example, and it is the
        // amount the width changes by.
        val workOperateLayoutWidth = context.dp2px(10f) + Math.max(btnRight?.width ?: 0, btnRight?.measuredWidth ?: 0)
        // The width jumps to startWidth and then moves by that amount. Going to working, it goes
        // from 750 to 480; going to idle, from 480 to 750.
        val stopWidth = if (inWork) startWidth - workOperateLayoutWidth else workOperateLayoutWidth + startWidth

        // Working fades the area out from 1 to 0, and idle fades it in from 0 to 1. onAnimationEnd
        // resets alpha to 1 either way.
        val alphaAnimator = ValueAnimator.ofFloat(if (inWork) 1f else 0f, if (inWork) 0f else 1f)
                .apply {
                    duration = 500L
                    addUpdateListener { animation ->
                        (animation?.animatedValue as Float).also { itValue ->
                            workOperateLayout?.alpha = itValue
                        }
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            // When returning to idle, the middle background is restored at the
                            // start so that it is visible while fading in.
                            if (inWork.not()) {
                                workOperateLayout?.background = bgMiddle
                            }
                        }

                        // Touches are handed back to the children here. The final look is then
                        // applied: transparent background, visible right button and the Lottie
                        // animation played up to frame 90 when working; the middle background, an
                        // invisible right button and a cancelled animation when idle.
                        override fun onAnimationEnd(animation: Animator) {
                            intercepting = false
                            workOperateLayout?.alpha = 1f
                            val bgTransparent = ContextCompat.getDrawable(context, android.R.color.transparent)
                            workOperateLayout?.background = if (inWork.not()) bgMiddle else bgTransparent
                            if (inWork) {
                                btnRight?.visibility = View.VISIBLE
                                workOperateText?.text = textMiddleListening
                                lottieView?.apply {
                                    visibility = View.VISIBLE
                                    setMaxFrame(90)
                                    playAnimation()
                                }
                            } else {
                                btnRight?.visibility = View.INVISIBLE
                                workOperateText?.text = textMiddleIdle
                                lottieView?.apply {
                                    visibility = View.INVISIBLE
                                    cancelAnimation()
                                }
                            }
                        }
                    })
                }
        // The same params object is written and reassigned on every frame, and reassigning it is
        // what triggers a new layout pass at the new width.
        val widthAnimator = ValueAnimator.ofFloat(startWidth.toFloat(), stopWidth.toFloat()).apply {
            duration = 500L
            addUpdateListener { animation ->
                (animation?.animatedValue as Float).also { itValue ->
                    params?.width = itValue.toInt()
                    workOperateLayout?.apply {
                        layoutParams = params
                    }
                }
            }
        }
        AnimatorSet().apply {
            playTogether(widthAnimator, alphaAnimator)
            start()
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // The fallback size is 14 dp in pixels and the fallback colour is white, both used when an
        // attribute is absent.
        val defaultTextSize = context.dp2px(14f).toFloat()
        val defaultTextColor = ContextCompat.getColor(context, android.R.color.white)
        context?.obtainStyledAttributes(attrs, R.styleable.HomeBottomBar)?.also { array ->
            textLeft = array.getString(R.styleable.HomeBottomBar_text_left)
            textRight = array.getString(R.styleable.HomeBottomBar_text_right)
            textMiddleIdle = array.getString(R.styleable.HomeBottomBar_text_middle_idle)
            textMiddleListening = array.getString(R.styleable.HomeBottomBar_text_middle_listening)
            textSizeLeft = array.getDimension(R.styleable.HomeBottomBar_textSizeLeft, defaultTextSize)
            textSizeRight = array.getDimension(R.styleable.HomeBottomBar_textSizeRight, defaultTextSize)
            textSizeMiddle = array.getDimension(R.styleable.HomeBottomBar_textSizeMiddle, defaultTextSize)
            textColorLeft = array.getColor(R.styleable.HomeBottomBar_textColorLeft, defaultTextColor)
            textColorRight = array.getColor(R.styleable.HomeBottomBar_textColorRight, defaultTextColor)
            textColorMiddle = array.getColor(R.styleable.HomeBottomBar_textColorMiddle, defaultTextColor)
            bgLeft = array.getDrawable(R.styleable.HomeBottomBar_bg_left)
            bgRight = array.getDrawable(R.styleable.HomeBottomBar_bg_right)
            bgMiddle = array.getDrawable(R.styleable.HomeBottomBar_bg_middle)
            // showLeft keeps its initial true unless the attribute is present in XML.
            if (array.hasValue(R.styleable.HomeBottomBar_showLeft)) {
                showLeft = array.getBoolean(R.styleable.HomeBottomBar_showLeft, true)
            }
            animationFileName = array.getString(R.styleable.HomeBottomBar_animationFileName)
            // The TypedArray is recycled only after every value has been copied into fields.
            array.recycle()
        }
    }

    private fun applyAttributes() {
        // With no animation file name, the Lottie view keeps whatever the inflated layout gives
        // it.
        if (TextUtils.isEmpty(animationFileName).not()) {
            lottieView?.setAnimation(animationFileName)
        }
        btnLeft?.let {
            // When showLeft is false, GONE removes the left button from layout rather than just
            // hiding it.
            it.visibility = if (showLeft) View.VISIBLE else View.GONE
            it.text = textLeft
            it.background = bgLeft
        }
        btnRight?.let {
            it.text = textRight
            it.background = bgRight
        }
        workOperateText?.text = textMiddleIdle
        workOperateLayout?.background = bgMiddle
    }

    var mBottomViewListener: BottomViewListener? = null

    interface BottomViewListener {
        fun onLeftClick()
        fun onRightClick()
        fun onWorkClick()
    }

    /**
     * Returning true while intercepting routes the gesture to the bar itself, so none of the
     * buttons can be clicked mid-animation.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (intercepting) return true
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Ignores the parent's constraints and always measures as screen width by 80 dp exactly, e.g.
     * 1080 by 240 px at a density of 3.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val actualWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getDeviceWidth(), MeasureSpec.EXACTLY)
        val actualHeightMeasureSpec = MeasureSpec.makeMeasureSpec(context.dp2px(80f), MeasureSpec.EXACTLY)
        super.onMeasure(actualWidthMeasureSpec, actualHeightMeasureSpec)
    }

    init {
        // Inflation must happen before the lookups below. Attributes are then read before they are
        // applied to the found views.
        LayoutInflater.from(context).inflate(R.layout.layout_home_bottom_bar, this)
        lottieView = findViewById(R.id.lottieView)
        workOperateLayout = findViewById(R.id.fl_work_operate)
        workOperateText = findViewById(R.id.tv_work_operate)
        btnRight = findViewById(R.id.btn_right)
        btnLeft = findViewById(R.id.btn_left)
        readAttributes(attrs)
        applyAttributes()
        findViewById<View>(R.id.btn_left).setOnClickAction {
            mBottomViewListener?.onLeftClick()
        }
        findViewById<View>(R.id.btn_right).setOnClickAction {
            // The right button only reports while working; the middle area below only reports
            // while idle.
            if (inWork.not()) return@setOnClickAction
            mBottomViewListener?.onRightClick()
        }
        workOperateLayout?.setOnClickAction {
            if (inWork) return@setOnClickAction
            mBottomViewListener?.onWorkClick()
        }
    }

    /**
     * This is the public entry point. It animates only when the requested state differs from the
     * current one.
     */
    fun setWorkStatus(inWork: Boolean) {
        animateWorkStatus(inWork)
    }

}
