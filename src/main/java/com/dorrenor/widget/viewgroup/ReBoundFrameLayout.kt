/*
 * Moves the layout vertically with the finger and, on release, animates it either back to 0 or
 * open to contentHeight. onInterceptTouchEvent records the down point. Once a mostly vertical move
 * passes the touch slop, it asks every ancestor to stop intercepting, and it takes the gesture
 * when the first child cannot scroll further in the drag direction. onTouchEvent then drives
 * translationY and picks the snap target. atOrigin records which resting position the layout
 * holds, and animating blocks dragging while a snap runs. contentHeight should be set before the
 * layout leaves its origin, because the open position and the release threshold come from it.
 */
package com.dorrenor.widget.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * FrameLayout that follows vertical drags and snaps back or open on release.
 */
class ReBoundFrameLayout @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    private var animating = false
    /**
     * Minimum vertical travel before a move counts as a drag.
     */
    private val touchSlop: Int
    private var downX = 0
    private var downY = 0
    private var duration: Long = 300
    /**
     * True when resting at translation 0 and false when open at contentHeight; animateTo sets it
     * as soon as the animation starts.
     */
    private var atOrigin = false
    /**
     * Finger travel is divided by this, so a 150 px drag moves the layout 100 px.
     */
    private var dragFactor = 1.5f
    private var interpolator: Interpolator? = null
    /**
     * Starts at Int.MAX_VALUE, so the release check passes for any drag unless the value is
     * changed.
     */
    private var maxDistance = 0

    /**
     * lets the release animation run even past [maxDistance]
     */
    private var bounceEnabled = false
    /**
     * Remembers whether ancestors were told not to intercept, so the end of the gesture can hand
     * interception back to them.
     */
    private var parentDisallowedIntercept = false

    init {
        val configuration = ViewConfiguration.get(getContext())
        touchSlop = configuration.scaledTouchSlop
        atOrigin = true
        interpolator = OvershootInterpolator()
        maxDistance = Int.MAX_VALUE
    }

    /**
     * Release threshold deciding whether the layout snaps open or back
     */
    var crucialHeight: Float? = null
    /**
     * Setting this also sets the threshold to a quarter of it, e.g. 400 gives crucialHeight 100.
     */
    var contentHeight: Float? = null
        set(value) {
            field = value
            value?.let {
                crucialHeight = it / 4
            }
        }

    var mOnBounceDistanceChangeListener: OnBounceDistanceChangeListener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (parentDisallowedIntercept) {
                    var parent = parent
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        parent = parent.parent
                    }
                }
                parentDisallowedIntercept = false
                downX = 0
                downY = 0
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = ((ev.x - downX).toInt())
                val deltaY = ((ev.y - downY).toInt())
                // A move counts only if it is vertical-dominant and beyond slop; with slop 8, dx 3
                // and dy 20 qualify, while dx 30 and dy 20 do not.
                if (abs(deltaY) > touchSlop && abs(deltaY) > abs(deltaX)) {
                    var parent = parent
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        parent = parent.parent
                        parentDisallowedIntercept = true
                    }

                    // Takes the gesture on a downward drag when the child is already at its top,
                    // or on an upward drag when it cannot scroll further down. Otherwise the child
                    // keeps scrolling.
                    if (getChildAt(0).canScrollVertically(-1) || deltaY <= 0) {
                        if (!getChildAt(0).canScrollVertically(1) && deltaY < 0) {
                            return true
                        }
                    } else {
                        return true
                    }
                }
            }
            MotionEvent.ACTION_DOWN -> {
                // Cancels any running view animation before the new gesture.
                clearAnimation()
                downX = ev.x.toInt()
                downY = ev.y.toInt()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Ignores drags until the postDelayed in animateTo clears the flag.
                if (animating) return true

                val deltaY = ((event.y - downY) / dragFactor).toInt()
                // At the origin only downward drags move the layout; when open, drags in both
                // directions do.
                if (!atOrigin || deltaY >= 0) {
                    // Dragging up from the open position by more than contentHeight + 100 closes
                    // it at once; with contentHeight 400 that means deltaY < -500.
                    if (!atOrigin && deltaY < -(contentHeight!! + 100)) {
                        animateTo(0f)
                    } else {
                        // Translation is the resting position plus the scaled drag, e.g. open at
                        // 400 and dragged up 50 gives 350.
                        translationY = (if (atOrigin) 0f else contentHeight)!! + deltaY
                    }
                }

                mOnBounceDistanceChangeListener?.let {
                    // Only downward distances are reported to the listener.
                    if (deltaY > 0)
                        it.onDragDistanceChanged(
                            deltaY,
                            if (deltaY > 0) OnBounceDistanceChangeListener.direction.DOWN_DIRECTION
                            else OnBounceDistanceChangeListener.direction.UP_DIRECTION
                        )
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (animating) return super.onTouchEvent(event)

                val deltaY = ((event.y - downY) / dragFactor).toInt()
                // A release with no scaled movement, such as a tap, leaves the position unchanged.
                if (deltaY != 0) {
                    if (deltaY <= maxDistance || bounceEnabled) {
                        var target = 0f
                        // With contentHeight 400 and crucialHeight 100: from the origin, a 150
                        // drag opens and an 80 drag snaps back. When open, dragging up 80 stays
                        // open, up 120 closes, and any downward drag stays open. With no
                        // contentHeight the target stays 0.
                        contentHeight?.let { height ->
                            if (atOrigin) {
                                if (deltaY > crucialHeight!!.toInt()) target = height
                            } else if (deltaY < 0) {
                                if (abs(deltaY) <= crucialHeight!!.toInt()) target = height
                            } else {
                                target = height
                            }
                        }
                        animateTo(target)
                    }
                    mOnBounceDistanceChangeListener?.let {
                        if (deltaY > 0)
                            it.onReleaseDistanceChanged(
                                abs(deltaY),
                                if (deltaY > 0) OnBounceDistanceChangeListener.direction.DOWN_DIRECTION
                                else OnBounceDistanceChangeListener.direction.UP_DIRECTION
                            )
                    }
                }
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Flags change immediately, and animating is cleared only after duration, so touch moves
     * during the snap are ignored.
     */
    private fun animateTo(translation: Float) {
        this.animate()!!.translationY(translation)
            .setDuration(duration)
            .setInterpolator(interpolator)
        atOrigin = translation == 0f
        animating = true
        postDelayed({ animating = false }, duration)
    }

    /**
     * Direction arguments passed to the listener callbacks.
     */
    interface OnBounceDistanceChangeListener {
        fun onReleaseDistanceChanged(distance: Int, direction: Int)
        fun onDragDistanceChanged(distance: Int, direction: Int)

        companion object direction {
            val DOWN_DIRECTION = 4
            val UP_DIRECTION = 3

            @SuppressWarnings(value = ["unused"])
            private val LEFT_DIRECTION = 1
            @SuppressWarnings(value = ["unused"])
            private val RIGHT_DIRECTION = 2
        }
    }
}
