/*
 * A slide-to-confirm bar: a FrameLayout that inflates a content child and lets the user drag it
 * right with ViewDragHelper, painting a gradient over the strip it uncovers. Touches flow from
 * onInterceptTouchEvent and onTouchEvent into the helper. The helper's callback clamps the drag
 * and repaints on each move. On release it settles the child at the far end, which sets completed
 * and calls onSlideComplete, or back at 0. While completed is set, dragging stays blocked until
 * resetSlide slides the child back; setContentText also calls resetSlide.
 */
package com.dorrenor.widget.slide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dorrenor.widget.R
import androidx.core.math.MathUtils
import androidx.customview.widget.ViewDragHelper

class SlideRightView : FrameLayout {

    private lateinit var slideContentView: View
    private lateinit var tvSlideText: TextView
    private lateinit var tvRightText: TextView
    private lateinit var ivSlideIcon: ImageView

    /**
     * Width from the last measure pass; it serves both as the child's width and as the drag's
     * right limit.
     */
    private var slideWidth = 0
    private var thresholdRatio = 0.7F
    private var slideStartColor = Color.parseColor("#00FFFFFF")
    private var slideEndColor = Color.parseColor("#96FFFFFF")
    private var slideText: String = "滑动以确认"
    private var slideIcon: Drawable? = null
    /**
     * While this is true, onTouchEvent stops feeding the helper and onLayout places the child at
     * slideWidth.
     */
    private var completed = false
    /**
     * Called on each release past the threshold, as the settle starts rather than when it ends.
     */
    var onSlideComplete: (() -> Unit)? = null

    private val dragHelper: ViewDragHelper

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideRightView)
        thresholdRatio = typedArray.getFloat(R.styleable.SlideRightView_thresholdRatio, 0.7f)
        slideStartColor = typedArray.getColor(R.styleable.SlideRightView_slideStartColor, slideStartColor)
        slideEndColor = typedArray.getColor(R.styleable.SlideRightView_slideEndColor, slideEndColor)
        slideText = typedArray.getString(R.styleable.SlideRightView_slideText) ?: slideText
        slideIcon = typedArray.getDrawable(R.styleable.SlideRightView_slideIcon)
        typedArray.recycle()

        dragHelper = ViewDragHelper.create(this, 1f, SlideDragCallback())
        // A layout group skips onDraw unless told otherwise, and onDraw paints the slide gradient.
        setWillNotDraw(false)

        initViews()
    }

    private fun drawSlideGradient(canvas: Canvas) {
        // The gradient spans from 0 to the child's current left edge, so it grows as the child
        // moves right and is empty at left 0.
        val right = slideContentView.left.toFloat()
        val bottom = height.toFloat()
        val paint = Paint()
        paint.shader = LinearGradient(0F, 0F, right, 0F, slideStartColor, slideEndColor, Shader.TileMode.MIRROR)
        canvas.drawRect(0F, 0F, right, bottom, paint)
    }


    private fun initViews() {
        // Passing this as the root attaches the layout and returns this view, so the lookups
        // search the whole subtree.
        val view = View.inflate(context, R.layout.slide_right_child, this)
        slideContentView = view.findViewById(R.id.slideContent)
        tvSlideText = view.findViewById(R.id.tvSlideText)
        tvRightText = view.findViewById(R.id.tvRight)
        ivSlideIcon = view.findViewById(R.id.ivSlideIcon)
        tvSlideText.text = slideText
        ivSlideIcon.setImageDrawable(slideIcon)
    }

    override fun computeScroll() {
        // Each call moves the child one step of the settle started by onViewReleased or
        // resetSlide; the invalidate requests another frame, which calls this again.
        if (dragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Drawn before super, so the gradient lies above the background but under the children.
        drawSlideGradient(canvas)
        super.onDraw(canvas)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Every layout pass puts the content at full width: at the far end once the slide has
        // completed, else back at left 0, whatever offset a drag left.
        val contentLeft = if (completed) slideWidth else 0
        slideContentView.layout(contentLeft, 0, contentLeft + slideWidth, measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // slideWidth is read after super so it matches this pass.
        slideWidth = measuredWidth
    }

    private inner class SlideDragCallback : ViewDragHelper.Callback() {
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // With slideWidth 400, a drag to 450 is held at 400, and a drag to -20 is held at 0.
            return MathUtils.clamp(left, 0, slideWidth)
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // Repainting on every move keeps the gradient following the child's left edge.
            invalidate()
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // With width 400 and ratio 0.7 the threshold is 280, so a release at 281 completes and
            // one at 280 returns to 0; fling velocity is ignored.
            val threshold = (slideWidth * thresholdRatio).toInt()
            if (releasedChild.left > threshold) {
                dragHelper.settleCapturedViewAt(slideWidth, 0)
                completed = true
                onSlideComplete?.invoke()
            } else {
                dragHelper.settleCapturedViewAt(0, 0)
            }
            invalidate()
        }

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return child == slideContentView
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!completed) {
            dragHelper.processTouchEvent(event)
        }
        // Returning true claims the whole gesture even after completion.
        return true
    }

    fun setContentText(option: String?) {
        option?.let {
            tvSlideText.text = it
        }
        // Runs even when the text is null, so any call clears completed and returns the child to
        // 0.
        resetSlide()
    }

    fun setRightText(txt: CharSequence?) {
        // Null and "" count alike here: both hide the view.
        if (!TextUtils.isEmpty(txt)) {
            tvRightText.text = txt
            tvRightText.visibility = VISIBLE
        } else {
            // 文本置空
            tvRightText.text = ""
            tvRightText.visibility = GONE
        }
    }

    fun resetSlide() {
        completed = false
        // This call only starts the settle; computeScroll drives it frame by frame after the
        // invalidate.
        dragHelper.smoothSlideViewTo(slideContentView, 0, 0)
        invalidate()
    }

    fun clearRightText() {
        setRightText("")
    }

}
