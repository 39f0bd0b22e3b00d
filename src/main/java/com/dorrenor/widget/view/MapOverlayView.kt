/*
 * Custom view that draws a starting-point bitmap with a smaller location marker centred below it,
 * separated by a 5 dp gap. Its measured size is this stacked content plus padding. The bitmaps are
 * recycled on detach and decoded again on attach. The starting-point image can be replaced through
 * mBitmapOverlayRes, which decodes the resource and redraws the view.
 */
package com.dorrenor.widget.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.dorrenor.widget.R
import com.bralevex.library.dpToPx

class MapOverlayView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseSubView(mContext, attrs, defStyleAttr) {

    private var paint: Paint? = null
    private var startingPointBitmap: Bitmap? = null
    private var locationBitmap: Bitmap? = null
    private var gap: Int = 0

    init {
        gap = context.dpToPx(5f)
    }

    /**
     * Example: a 50 px high starting image, a 15 px gap, a 20 px marker and 4 px padding on top
     * and bottom give 50 + 15 + 20 + 8 = 93.
     */
    private fun getContentHeight(): Int {
        val contentHeight = (startingPointBitmap?.height ?: 0) + gap + (locationBitmap?.height ?: 0) + paddingTop + paddingBottom
        return contentHeight
    }

    /**
     * Only the starting image's width counts, so a marker wider than it is not included.
     */
    private fun getContentWidth(): Int {
        return (startingPointBitmap?.width ?: 0) + paddingStart + paddingEnd
    }

    /**
     * This runs from BaseSubView's init block, before this class's own init block sets gap.
     */
    override fun initView(context: Context, attrs: AttributeSet?) {
        initPaint()
        startingPointBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_location_starting_point)
        val blueDrawable = ContextCompat.getDrawable(context, R.drawable.shape_blue_location)!!
        locationBitmap = drawableToBitmap(blueDrawable)
    }

    private fun initPaint() {
        paint = Paint()
                .apply {
                    isAntiAlias = true
                }
    }

    /**
     * createBitmap needs positive sizes, so the drawable must declare an intrinsic width and
     * height. Non-opaque drawables use ARGB_8888 to keep alpha, and opaque ones use the smaller
     * RGB_565.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        val config =
                if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        val bitmap = Bitmap.createBitmap(w, h, config)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The bitmaps are rebuilt only when they have been recycled, which onDetachedFromWindow
        // does. A custom overlay resource is preferred over the default when one is set.
        if (startingPointBitmap?.isRecycled == true) {
            startingPointBitmap = BitmapFactory.decodeResource(resources, mBitmapOverlayRes ?: R.drawable.ic_location_starting_point)
        }
        if (locationBitmap?.isRecycled == true) {
            locationBitmap = drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.shape_blue_location)!!)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        startingPointBitmap?.recycle()
        locationBitmap?.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        startingPointBitmap?.let {
            canvas?.drawBitmap(it, 0f, 0f, paint)
        }
        locationBitmap?.let {
            // Example: a 40 px wide, 50 px high starting image, a 20 px marker and a 15 px gap
            // place the marker at x 10, y 65.
            canvas?.drawBitmap(it, ((startingPointBitmap!!.width - locationBitmap!!.width) / 2).toFloat(), (startingPointBitmap!!.height + gap).toFloat(), paint)
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        when (widthSpecMode) {
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                mWidth = getContentWidth().toFloat()
            }
            MeasureSpec.EXACTLY -> {
                // AT_MOST and UNSPECIFIED use the content size and ignore the spec size. EXACTLY
                // grows the spec size up to the content size, so 30 px exact with 48 px of content
                // measures 48.
                mWidth = Math.max(widthSpecSize, getContentWidth()).toFloat()
            }
            else -> {
            }
        }
        when (heightSpecMode) {
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                mHeight = getContentHeight().toFloat()
            }
            MeasureSpec.EXACTLY -> {
                mHeight = Math.max(heightSpecSize, getContentHeight()).toFloat()
            }
        }
        setMeasuredDimension(mWidth.toInt(), mHeight.toInt())
    }

    var mBitmapOverlayRes: Int? = null
        set(value) {
            field = value
            field?.let {
                startingPointBitmap = BitmapFactory.decodeResource(resources, it)
                invalidate()
            }
        }

}
