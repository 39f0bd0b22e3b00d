/*
 * Renders a status card whose background, text colors and two labels follow a work status read
 * from DriverStateCache when the view is built. Assigning status runs a fixed chain: a 300 ms
 * shrink-and-restore of the content block, the WindowStatusView click effect once that is halfway,
 * then a 150 ms cross-fade of background and text color to the new status, with the labels swapped
 * as the fade begins. The color and background lookups share three status cases and give any other
 * value the resting look.
 */
package com.torsavio.module.business.ui.window

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.torsavio.module.business.R
import com.bralevex.library.DriverStateCache
import com.bralevex.library.baselibrary.entity.UserEntity

class SuspendWindowLayout @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(mContext, attrs, defStyleAttr) {

    /**
     * The initializer writes the backing field directly, so the setter and its animation do not
     * run at construction.
     */
    var status: Int = DriverStateCache.instance
        .workStatus2.state
        set(newStatus) {
            val oldStatus = field
            field = newStatus
            onStatusChanged(oldStatus, newStatus)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_suspend_window, this)

        findViewById<LinearLayout>(R.id.ll_content)?.background = getStatusBackground(status)
        findViewById<TextView?>(R.id.tv_status)?.setTextColor(getStatusColor(status))
        findViewById<TextView?>(R.id.tv_handle_desc)?.setTextColor(getStatusColor(status))

        setViewContent(status)
    }

    private fun setViewContent(toStatus: Int) {
        // Only ONLINE and ON_SERVICE have their own label pairs; OFFLINE and any unrecognised
        // value share the last pair.
        if (toStatus == UserEntity.WorkStatus.ONLINE.state) {
            setStatusText("听单中", "点击收车")
        } else if (toStatus == UserEntity.WorkStatus.ON_SERVICE.state) {
            setStatusText("行程中", "进入App")
        } else {
            setStatusText("休息中", "点击出车")
        }
    }

    private fun getStatusColor(status: Int): Int {
        // Orange is both the OFFLINE color and the fallback, so an unknown status looks like
        // OFFLINE.
        var color: Int = ContextCompat.getColor(context, R.color.orange)
        if (status == UserEntity.WorkStatus.OFFLINE.state) {
            color = ContextCompat.getColor(context, R.color.orange)
        } else if (status == UserEntity.WorkStatus.ONLINE.state) {
            color = ContextCompat.getColor(context, R.color.white)
        } else if (status == UserEntity.WorkStatus.ON_SERVICE.state) {
            color = ContextCompat.getColor(context, R.color.color_blue)
        }
        return color
    }

    private fun onStatusChanged(oldStatus: Int, newStatus: Int) {
        startScaleAnimation(300, oldStatus, newStatus)
    }

    /**
     * The update listener below calls playStatusViewAnimation on every frame past the halfway
     * point; this flag lets only the first call through, and it is cleared when each scale
     * animation starts.
     */
    private var _animating = false
    private fun playStatusViewAnimation(duration: Long, isContinueInfinity: Boolean) {
        if (_animating) {
            return
        }
        _animating = true
        findViewById<WindowStatusView?>(R.id.windowStatusView)?.playClickAnimation(duration, isContinueInfinity)
    }

    private fun setStatusText(strStatus: String, strDesc: String) {
        findViewById<TextView>(R.id.tv_status)?.text = strStatus
        findViewById<TextView>(R.id.tv_handle_desc)?.text = strDesc
    }

    private fun animateStatusChange(duration: Long, fromStatus: Int, toStatus: Int) {
        val start: Drawable? = getStatusBackground(fromStatus)
        val end: Drawable? = getStatusBackground(toStatus)
        val transitionDrawable = TransitionDrawable(arrayOf(start, end))
        findViewById<LinearLayout>(R.id.ll_content)?.background = transitionDrawable
        transitionDrawable.startTransition(duration.toInt())
        // Interpolates in ARGB space, so for ONLINE to ON_SERVICE the labels blend from white to
        // blue over the same time as the background fade.
        val animator: ValueAnimator = ValueAnimator.ofArgb(getStatusColor(fromStatus), getStatusColor(toStatus))
        animator.duration = duration

        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val color = animation.animatedValue as Int
                findViewById<TextView?>(R.id.tv_status)?.setTextColor(color)
                findViewById<TextView?>(R.id.tv_handle_desc)?.setTextColor(color)
            }
        })
        animator.start()

        setViewContent(toStatus)
    }

    private fun startScaleAnimation(duration: Long, fromStatus: Int, toStatus: Int) {
        // Only a change to ONLINE keeps the rings pulsing after the click effect; every other
        // target stops them when the bounce starts.
        val isContinueInfinity = toStatus == UserEntity.WorkStatus.ONLINE.state
        // Linear 1 to 0.85 to 1, so with 300 ms the content is smallest at 150 ms.
        val animator = ValueAnimator.ofFloat(1f, 0.85f, 1f)
        animator.duration = duration
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            val scale: Float = it.animatedValue as Float
            findViewById<LinearLayout?>(R.id.ll_content)?.scaleX = scale
            findViewById<LinearLayout?>(R.id.ll_content)?.scaleY = scale
            // animatedFraction reaches 0.5 at 150 ms of 300, so the click effect starts as the
            // content is smallest.
            if (it.animatedFraction >= 0.5f) {
                playStatusViewAnimation(duration, isContinueInfinity)
            }
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                _animating = false
                if (!isContinueInfinity) {
                    findViewById<WindowStatusView?>(R.id.windowStatusView)?.endPulse()
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                // Recoloring waits until the bounce is over and takes half its duration, 150 ms
                // for the 300 passed by onStatusChanged.
                animateStatusChange(duration / 2, fromStatus, toStatus)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    private fun getStatusBackground(status: Int): Drawable? {
        // Same mapping as getStatusColor, with the resting background as the fallback.
        var background: Drawable? = ContextCompat.getDrawable(context, R.drawable.bg_window_at_rest)
        if (status == UserEntity.WorkStatus.OFFLINE.state) {
            background = ContextCompat.getDrawable(context, R.drawable.bg_window_at_rest)
        } else if (status == UserEntity.WorkStatus.ONLINE.state) {
            background = ContextCompat.getDrawable(context, R.drawable.bg_window_waiting)
        } else if (status == UserEntity.WorkStatus.ON_SERVICE.state) {
            background = ContextCompat.getDrawable(context, R.drawable.bg_window_on_the_road)
        }
        return background
    }

    companion object
}
