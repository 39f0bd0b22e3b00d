/*
 * Draws a horizontal bar in three layers: a rounded grey background line, a gradient progress
 * line, and a square indicator bitmap at the progress end, all vertically centred in a view
 * mRadius (8dp) tall. setProgress maps the raw value to one of four steps through getRealProgress
 * and sets the line cap through initProgress. onLayout stores width and padding.
 * setCurrentProgress turns the step into line coordinates and a gradient shader, then invalidates
 * so onDraw paints. progressEnable is read by setCurrentProgress and onDraw, so it is set before
 * setProgress in a call chain.
 */
package com.bralevex.library.activity.view.progress.jackpot

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.bralevex.library.DisplayUtils
import com.bralevex.library.activity.R

class JackpotProgressBar : View {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // 背景颜色
        setBackgroundColor(DisplayUtils.getColor(this, android.R.color.transparent))

        // Property initialisers run before this constructor body, so the paints and colour fields
        // already exist here.
        initAttributeSet(context, attrs)

        initPaint()
    }


    private fun drawProgress(canvas: Canvas?) {
        // Offsets the line so it is centred in the mRadius height. With the defaults (8dp height,
        // 4dp line, 2dp background), top is 2dp and progressStartY is 2dp, so the line sits at
        // 4dp.
        val top = (mRadius - progressHeight) / 2
        canvas?.drawLine(
            progressStartX,
            progressStartY + top,
            progressEndX,
            progressEndY + top,
            progressPaint
        )
    }


    private fun drawProgressBarBackground(canvas: Canvas?) {
        // 竖直居中的偏移量 (PX)
        val top = (mRadius - progressHeight) / 2
        canvas?.drawLine(
            progressBarBgStartX,
            progressBarBgStartY + top,
            progressBarBgEndX,
            progressBarBgEndY + top,
            progressBgPaint
        )
    }


    /**
     * 绘制最后一层皮肤
     */
    private fun drawProgressCover(canvas: Canvas?) {
        // The indicator is drawn only for the intermediate steps 0.25 and 0.75, never when empty
        // or full.
        if (realProgress > 0 && realProgress < 1) {
            val stepBgRes = if (progressEnable) {
                R.drawable.ic_jackpot_progress_indicator
            }else{
                R.drawable.ic_jackpot_progress_unable_indicator
            }
            // Decodes and scales a fresh mRadius-sized square on every draw.
            val bitmap = getBitmap(stepBgRes, mRadius.toInt(), mRadius.toInt())
            // Centres the bitmap horizontally on the progress end and spans the full view height
            // from y 0.
            canvas?.drawBitmap(bitmap, progressEndX - mRadius / 2, 0f, mProgressCoverPaint)
        }
    }

    private fun getBitmap(stepBgRes: Int, newWidth: Int, newHeight: Int): Bitmap {
        val bitmap = BitmapFactory.decodeResource(resources, stepBgRes)
        val width = bitmap.width
        val height = bitmap.height

        // Scale factors hit the requested size exactly; for example, a 48px source scaled to 24px
        // gives 0.5.
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height

        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * 拿到原始高度
     *
     * @return 高度
     */
    private fun getRawHeight(): Float {
        // Used by onMeasure as the height when it is not fixed by the parent.
        return mRadius
    }

    /**
     * 根据传入的数值，设置真正的进度条值
     *
     * @param progress 原始进度
     * @return 真正的进度条值
     */
    private fun getRealProgress(progress: Float): Float {
        // Collapses any input into four steps: -0.2 gives 0, 0.5 gives 0.25, exactly 1 gives 0.75,
        // and only values above 1 give a full bar. Also stores the step in the realProgress field.
        realProgress = when {
            progress < 0 -> 0f
            progress < 1 -> 0.25f
            progress == 1f -> 0.75f
            else -> 1f
        }
        return realProgress
    }


    /**
     * 初始化属性设置
     *
     * @param context 上下文
     * @param attrs 属性设置
     */
    private fun initAttributeSet(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TargetProgressBar)

        // Defaults to 4dp when the attribute is absent.
        progressHeight = typedArray.getDimension(R.styleable.TargetProgressBar_progress_height,
            DisplayUtils.dp2px(this,4f))
        // The background line is always half as thick as the progress line.
        progressBgHeight = progressHeight / 2

        // The TypedArray must be recycled after reading.
        typedArray.recycle()
    }


    /**
     * 初始化画笔，包括背景、进度的轮廓
     */
    private fun initPaint() {
        // 进度条的背景
        progressBgPaint.color = progressBgColor
        progressBgPaint.strokeCap = Paint.Cap.ROUND
        progressBgPaint.style = Paint.Style.FILL
        progressBgPaint.strokeJoin = Paint.Join.ROUND
        progressBgPaint.strokeWidth = progressBgHeight
        progressBgPaint.isAntiAlias = true
        progressBgPaint.isDither = true


        // 进度条的进度

        progressPaint.style = Paint.Style.FILL
        // 设置风格为实线
        // 当控制点处接合线有平滑效果
        progressPaint.strokeJoin = Paint.Join.ROUND
        // Cap and shader are set later by initProgress and setCurrentProgress.
        progressPaint.strokeWidth = progressHeight
        progressPaint.isAntiAlias = true
        progressPaint.isDither = true
    }


    /**
     * 初始化进度
     *
     * @param startX 映射后的进度
     */
    private fun initProgress(startX: Float) {
        // Receives the mapped step: a positive step gets rounded ends, and a zero step gets BUTT.
        progressPaint.strokeCap = if(startX>0) Paint.Cap.ROUND
        else Paint.Cap.BUTT
    }

    /**
     * 设置当前进度
     */
    private fun setCurrentProgress() {
        // Example: width 200 with padding 10 on each side gives a maxProgress of 180; step 0.25
        // gives 45 + 10 = 55. The result is then clamped to the drawable span.
        currentProgress = maxProgress * realProgress + paddingLeft

        if (currentProgress < mPaddingLeft) {
            currentProgress = mPaddingLeft.toFloat()
        } else if (currentProgress > mWidth - mPaddingRight) {
            currentProgress = (mWidth - mPaddingRight).toFloat()
        }

        // 矫正背景开始的 x y 坐标参数
        val top = (progressHeight - progressBgHeight) / 2
        // 进度条背景的开始 x y
        progressBarBgStartX = mPaddingLeft + progressBgHeight / 2
        // Adds half the background thickness to the centring offset top.
        progressBarBgStartY = top + progressBgHeight / 2
        // 进度条的结束 x y
        progressBarBgEndX = (mWidth - mPaddingRight).toFloat() - progressBgHeight / 2
        progressBarBgEndY = progressBarBgStartY

        ///矫正进度起始坐标
        if(realProgress == 0f){
            // A zero step collapses the progress line to a point at the origin, which draws
            // nothing with the BUTT cap chosen in initProgress.
            progressStartX = 0f
            progressEndX = 0f
            progressStartY = 0f
            progressEndY = 0f
        }else{
            // The progress starts a full background thickness in from the padding, while the
            // background starts half a thickness in.
            progressStartX = mPaddingLeft + progressBgHeight
            progressEndX = currentProgress
            progressStartY = top + progressBgHeight / 2
            progressEndY = progressStartY
        }

        // The gradient spans only the filled length, so the whole colour range stretches over it
        // whatever its size; CLAMP holds the end colours beyond it. The enabled and disabled
        // states pick different colour pairs.
        val gradient = LinearGradient(progressStartX, progressStartY, progressEndX,
            progressEndY,
            DisplayUtils.getColor(this,if(progressEnable) R.color.color_FFE5A8 else R.color.color_999999),
            DisplayUtils.getColor(this,if(progressEnable) R.color.color_FCA33E else R.color.text_selected_unable_gary),Shader.TileMode.CLAMP)

        progressPaint.setShader(gradient)

        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The drawing order is back to front, so the indicator covers the end of the progress
        // line.
        drawProgressBarBackground(canvas)
        drawProgress(canvas)
        drawProgressCover(canvas)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Before the first layout these values are 0, so coordinates computed by an earlier
        // setProgress are recomputed here with the real width.
        mPaddingLeft = paddingLeft
        mPaddingRight = paddingRight

        mWidth = width

        // 除去左右的 padding 他才是我们可以画的部分
        maxProgress = mWidth - mPaddingLeft - mPaddingRight

        setCurrentProgress()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpec: Int = when (heightMode) {
            MeasureSpec.EXACTLY -> // 精确值或者MATCH_PARENT
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
            // The heightSize comparison is against the MATCH_PARENT constant, which is -1;
            // otherwise the height is fixed to mRadius.
            MeasureSpec.AT_MOST -> {
                // WRAP_CONTENT
                if (parent is ViewGroup && heightSize == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // 控件高度为 MATCH_PARENT 时
                    MeasureSpec.makeMeasureSpec((parent as ViewGroup).measuredHeight, MeasureSpec.AT_MOST)
                } else {
                    // 控件高度为 WRAP_CONTENT 时
                    MeasureSpec.makeMeasureSpec(getRawHeight().toInt(), MeasureSpec.EXACTLY)
                }
            }
            else -> MeasureSpec.makeMeasureSpec(getRawHeight().toInt(), MeasureSpec.EXACTLY)
        }
        // The width spec passes through unchanged; only the height is adjusted.
        super.onMeasure(widthMeasureSpec, heightSpec)
    }


    /**
     * 设置进度条进度
     *
     * @param progress 目标进度
     */
    fun setProgress(progress: Float) {
        // Remaps only when the raw value changes. mProgress starts at -1, so the first
        // non-negative value is always mapped, and coordinates are recomputed on every call.
        if (mProgress != progress) {
            val realProgress = getRealProgress(progress)
            initProgress(realProgress)
            mProgress = progress
        }
        setCurrentProgress()
    }


    fun setProgressEnable(progressEnable:Boolean):JackpotProgressBar{
        // Does not redraw by itself; it returns this for chaining into setProgress.
        this.progressEnable = progressEnable
        return this
    }

    private var currentProgress:Float = 0f

    private var progressHeight:Float = 0f

    private var progressBgHeight:Float = 0f

    private var progressBarBgStartX:Float = 0f

    private var progressBarBgStartY:Float = 0f

    private var progressBarBgEndX:Float = 0f

    private var progressBarBgEndY:Float = 0f

    private var progressStartX:Float = 0f

    private var progressStartY:Float = 0f

    private var progressEndX:Float = 0f

    private var progressEndY:Float = 0f

    // 映射后的进度
    private var realProgress = 0f

    // 上一次设置的原始进度
    private var mProgress = -1f

    // 进度条背景颜色
    private var progressBgColor = DisplayUtils.getColor(this,R.color.gary)

    // 进度条的背景
    private var progressBgPaint = Paint()

    // 进度条的进度
    private var progressPaint = Paint()

    // 进度条皮肤
    private val mProgressCoverPaint = Paint()

    // 设置高度
    private val mRadius:Float = DisplayUtils.dp2px(this,8f)

    // 左侧内边距
    private var mPaddingLeft:Int = 0

    // 控件宽度
    private var mWidth:Int = 0

    // 右侧内边距
    private var mPaddingRight:Int = 0

    // 可绘制部分的宽度
    private var maxProgress:Int = 0

    /**
     * Also chooses the indicator bitmap in drawProgressCover and the gradient colours in
     * setCurrentProgress.
     */
    private var progressEnable:Boolean = true
}
