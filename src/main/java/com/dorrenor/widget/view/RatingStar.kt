package com.dorrenor.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dorrenor.widget.R
import com.bralevex.library.DensityUtil

class RatingStar : View {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    /**
     * The four-argument View constructor needs API 21. The shorter constructors all end here.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initialized = true
        initAttrs(context, attrs)
    }

    private val initialized: Boolean

    // Image to show as star not touched
    private var starEmpty: Drawable? = null

    // Image to show as star touched
    private var starNotBad: Drawable? = null
    private var starBad: Drawable? = null

    // Distance between stars. Pixels
    private var starDistance = 0

    // Size of the stars. (needs to be calculated as they spread out)
    private var starSize = 0
        set(value) {
            field = value
        }
        get() = field

    // Number of stars to show
    private var starCount = 5

    // Can be changed by touch event
    var starNumber: Int = 0
        set(value) {
            // Every assignment, even of the same value, notifies the listener and redraws.
            field = value;
            onChangeListener?.onRatingChanged(value)
            invalidate()
        }

    // When layout is wider than spreaded stars, place some space before first star
    // So in the end layout will be centered
    private var offsetX = 0

    var canClick = false


    interface OnChangeListener {
        fun onRatingChanged(rating: Int)
    }

    var onChangeListener: OnChangeListener? = null

    private fun getStarAt(x: Int): Int {
        // The bands follow starCount and split at the middle of each gap. With offsetX 0,
        // starSize 40, starDistance 10 and five stars they split at 45, 95, 145 and 195.
        // starDistance / 2 rounds down for odd gaps.
        return (1 until starCount).firstOrNull { i ->
            x <= starSize * i + offsetX + starDistance / 2 * (2 * i - 1)
        } ?: starCount
    }

    private fun initAttrs(context: Context?, attrs: AttributeSet?) {
        isClickable = true

        // Throws if context is null.
        val attributes = context!!.obtainStyledAttributes(attrs, R.styleable.RatingStar)

        starDistance =
            attributes!!.getDimension(R.styleable.RatingStar_starDistance, 0f).toInt()
        starCount = attributes.getInteger(R.styleable.RatingStar_starCount, 5)
        starEmpty = attributes.getDrawable(R.styleable.RatingStar_starEmpty)
        starNotBad = attributes.getDrawable(R.styleable.RatingStar_starNotBad)
        starBad = attributes.getDrawable(R.styleable.RatingStar_starBad)
        // Defaults to false, so touches only change the rating when clickAble is set in XML.
        canClick = attributes.getBoolean(R.styleable.RatingStar_clickAble, false)

        attributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)

        // Nothing is drawn until all three drawables are set.
        if (starNotBad == null || starEmpty == null || starBad == null) {
            return
        }

        //Updating bounds for dimens
        for (i in 0 until starCount) {
            // Star i starts at offsetX + i * (starSize + starDistance) and is a starSize square
            // from the top.
            starEmpty!!.setBounds(
                offsetX + (starSize + starDistance) * i,
                0,
                offsetX + (starSize + starDistance) * i + starSize,
                starSize
            )
            starEmpty!!.draw(canvas)
        }

        // Filled stars are drawn over the first starNumber empty ones.
        if (starNumber > 0) {
            starNotBad!!.setBounds(
                offsetX + (starSize + starDistance) * 0,
                0,
                offsetX + (starSize + starDistance) * 0 + starSize,
                starSize
            )
            starNotBad!!.draw(canvas)
            for (i in 1 until starNumber) {
                starNotBad!!.setBounds(
                    offsetX + (starSize + starDistance) * i,
                    0,
                    offsetX + (starSize + starDistance) * i + starSize,
                    starSize
                )
                starNotBad!!.draw(canvas)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only starSize and offsetX are derived here. The measured size is whatever super chose.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val specWidth = MeasureSpec.getSize(widthMeasureSpec)
        val specHeight = MeasureSpec.getSize(heightMeasureSpec)

        //Measuring layout
        val RealViewWidth = DensityUtil.dp2px(context,302f)

        // Stars fill a fixed 302dp band, centred when the view is wider. At density 1, with width
        // 400, starDistance 10 and five stars, offsetX is 49 and starSize is min(height, 52).
        if (specWidth - RealViewWidth > 0) {
            //Resize and offset layout
            starSize = Math.min(
                specHeight,
                (RealViewWidth - starDistance * (starCount - 1)) / starCount
            )
            offsetX = (specWidth - RealViewWidth) / 2
        } else {
            //Fit stars into the available width
            starSize = Math.min(specHeight, (specWidth - starDistance * (starCount - 1)) / starCount)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (!canClick) {
            return super.onTouchEvent(event)
        }

        var x = event.x.toInt()
        // Clamp x into the view's width before mapping it to a star.
        if (x < 0) {
            x = 0
        }
        if (x > measuredWidth) {
            x = measuredWidth
        }

        // Only the initial press sets the rating. Returning true below consumes the rest of the
        // gesture.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val newStarNumber = getStarAt(x)
            if (newStarNumber <= starCount && newStarNumber >= 0) {
                starNumber = if(newStarNumber > 0) newStarNumber else 1
            }
        }

        return true
    }
}
