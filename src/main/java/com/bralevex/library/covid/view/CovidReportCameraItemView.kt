/*
 * A form row for attaching report pictures, read from CovidReportItemView XML attributes. It
 * inflates a layout holding a title, a description, a must marker, an optional divider and a
 * GalleryCameraView. setStatus or setStatusDetail decide whether the row shows. When it shows,
 * initRecycler passes the stored type, edit flag and image limit to the gallery and hooks its
 * result callback. A success posts a CovidReportEvent and informs both listeners. A failure, error
 * or delete also posts the event, then removes the local file. A form reads the chosen paths back
 * through getResult or getSingleResult and checks isVisible to learn whether the row is required
 * and shown.
 */
package com.bralevex.library.covid.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.baselibrary.viewgroup.gallerycamera.GalleryCameraManager
import com.bralevex.library.baselibrary.viewgroup.gallerycamera.GalleryCameraView
import com.bralevex.library.covid.R
import com.bralevex.library.covid.event.CovidReportEvent
import com.bralevex.library.log.LogUtil
import com.bralevex.library.takephoto.camera.video.camera.util.FileUtil
import org.greenrobot.eventbus.EventBus

class CovidReportCameraItemView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {
    /**
     * Required flag; it drives the must marker and isVisible.
     */
    private var must: Boolean = true
    private var name: String? = null
    private var desc: String? = null
    private var editEnable: Boolean = true
    /**
     * typeValue, editEnable and imageNumLimit are set only from XML here, and initRecycler hands
     * them to GalleryCameraView.init.
     */
    private var typeValue: String? = null
    private var imageNumLimit: Int = 1
    private var dividerColor = Color.parseColor("#D7DDE7")
    private var dividerMarginLeftRight = 0f
    private var dividerShow = false
    /**
     * Called after a successful result, following the EventBus post and the listener.
     */
    private var mOnReportImage: OnReportImage? = null
    /**
     * Receives the file path and slot position of each successful result.
     */
    private var listener: ((String, Int) -> Unit)? = null

    init {
        // Inflates the layout into this view, so the findViewById calls below resolve against its
        // children.
        FrameLayout.inflate(mContext, R.layout.covid_report_camera_item, this)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Without attributes the defaults above stay in place: required, editable, one image,
        // divider hidden.
        if (attrs != null) {
            val typedArray: TypedArray =
                mContext.obtainStyledAttributes(attrs, R.styleable.CovidReportItemView)
            must = typedArray.getBoolean(R.styleable.CovidReportItemView_must, must)
            name = typedArray.getString(R.styleable.CovidReportItemView_name)
            desc = typedArray.getString(R.styleable.CovidReportItemView_desc)
            editEnable =
                typedArray.getBoolean(R.styleable.CovidReportItemView_editEnable, editEnable)
            typeValue = typedArray.getString(R.styleable.CovidReportItemView_typeValue)
            imageNumLimit =
                typedArray.getInt(R.styleable.CovidReportItemView_imageNumLimit, imageNumLimit)
            dividerColor =
                typedArray.getColor(R.styleable.CovidReportItemView_divider_color, dividerColor)
            dividerMarginLeftRight = typedArray.getDimension(
                R.styleable.CovidReportItemView_divider_margin_left_right,
                dividerMarginLeftRight
            )
            dividerShow =
                typedArray.getBoolean(R.styleable.CovidReportItemView_divider_show, dividerShow)
            // Every attribute has been copied into a field before the TypedArray is recycled.
            typedArray.recycle()
        }
        // Applies the attribute values, or the defaults, to the marker and texts.
        initData(must, name, desc)

        if (dividerShow) {
            findViewById<CovidReportDividerItemView>(R.id.covidReportCameraItemDivider).visibility =
                View.VISIBLE
            findViewById<CovidReportDividerItemView>(R.id.covidReportCameraItemDivider).initData(
                dividerColor,
                dividerMarginLeftRight
            )
        } else {
            findViewById<CovidReportDividerItemView>(R.id.covidReportCameraItemDivider).visibility =
                View.GONE
        }
    }

    /**
     * Changes only the texts; unlike initData, it leaves the must flag alone.
     */
    fun setTitle(name: String?, desc: String?) {
        findViewById<TextView>(R.id.covidReportCameraItemName).text = name
        findViewById<TextView>(R.id.covidReportCameraItemDesc).text = desc
    }

    fun setListener(listener: (String, Int) -> Unit) {
        this.listener = listener
    }

    fun setMust(must: Boolean) {
        this.must = must
        if (must) {
            findViewById<TextView>(R.id.covidReportCameraItemMust).visibility = View.VISIBLE
        } else {
            // INVISIBLE, not GONE, so the marker keeps its space in the layout.
            findViewById<TextView>(R.id.covidReportCameraItemMust).visibility = View.INVISIBLE
        }
    }

    /**
     * A status of 1 makes the row required. Any other value, null included, makes it optional.
     * setStatusDetail then decides visibility, so 0 shows an optional row while 2 or null hides
     * it.
     */
    fun setStatus(status: Int?, objectKey: String = "report_pic") {
        if (status == 1) {
            must = true
            findViewById<TextView>(R.id.covidReportCameraItemMust).visibility = View.VISIBLE
        } else {
            must = false
            findViewById<TextView>(R.id.covidReportCameraItemMust).visibility = View.INVISIBLE
        }
        setStatusDetail(status, objectKey)
    }

    fun setStatusDetail(status: Int?, objectKey: String = "report_pic") {
        // Only 0 and 1 show the row and configure the gallery. Other values hide it and leave the
        // gallery untouched.
        if (status == 1 || status == 0) {
            visibility = View.VISIBLE
            initRecycler(objectKey)
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Boolean form: true hides the row, false shows it and configures the gallery.
     */
    fun setStatusDetail(hide: Boolean, objectKey: String = "report_pic") {
        if (hide) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            initRecycler(objectKey)
        }
    }

    /**
     * Runs on every show, so the gallery's init and setCallback are called again each time.
     */
    private fun initRecycler(objectKey: String = "report_pic") {
        findViewById<GalleryCameraView>(R.id.covidReportCameraItemRecycler).init(
            objectKey,
            typeValue,
            editEnable,
            imageNumLimit
        )
        findViewById<GalleryCameraView>(R.id.covidReportCameraItemRecycler).setCallback { resultCode, filePath, position ->
            kotlin.run {
                // Codes not matched below are ignored.
                when (resultCode) {
                    GalleryCameraManager.RESULT_STARTED -> {
                        ToastUtil.show(mContext, "正在上传")
                    }

                    GalleryCameraManager.RESULT_SUCCESS -> {
                        // On success, notice goes out in a fixed order: the EventBus event, then
                        // the listener with path and position, then OnReportImage.
                        EventBus.getDefault().post(CovidReportEvent())
                        listener?.invoke(filePath, position)
                        mOnReportImage?.onReport()
                    }

                    // Failure, error and delete all post the event and then remove the local file
                    // at filePath.
                    GalleryCameraManager.RESULT_FAILURE, GalleryCameraManager.RESULT_ERROR, GalleryCameraManager.RESULT_DEL -> {
                        EventBus.getDefault().post(CovidReportEvent())
                        delPic(filePath)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    fun resetImgAdapter(position: Int) {
        findViewById<GalleryCameraView>(R.id.covidReportCameraItemRecycler).resetImgAdapter(position)
    }

    fun updateImgAdapter(data: String, position: Int) {
        findViewById<GalleryCameraView>(R.id.covidReportCameraItemRecycler).updateImgAdapter(data,position)
    }

    fun setOnReportImgLisstenrt(onReportImage: OnReportImage) {
        this.mOnReportImage = onReportImage
    }

    /**
     * Null or empty data is ignored. Otherwise the image goes into slot 0.
     */
    fun setImage(data: String?) {
        if (data == null || data.isEmpty()) {
            return
        }
        findViewById<GalleryCameraView>(R.id.covidReportCameraItemRecycler).updateImgAdapter(data,0)
    }

    /**
     * Same as setImage, but sends the data to the gallery's video adapter.
     */
    fun setVideo(data: String?) {
        if (data == null || data.isEmpty()) {
            return
        }
        findViewById<GalleryCameraView>(R.id.covidReportCameraItemRecycler).updateVideoAdapter(data,0)
    }

    interface OnReportImage {
        fun onReport()
    }

    fun initData(must: Boolean, name: String?, desc: String?) {
        setMust(must)
        findViewById<TextView>(R.id.covidReportCameraItemName).text = name
        findViewById<TextView>(R.id.covidReportCameraItemDesc).text = desc
    }

    /**
     * A failed delete is logged rather than thrown, so the result callback carries on.
     */
    fun delPic(filePath: String) {
        try {
            FileUtil.deleteFile(filePath)
        } catch (ignore: Exception) {
            LogUtil.e(ignore)
        }
    }

    fun getResult(): MutableList<String> {
        return findViewById<GalleryCameraView>(R.id.covidReportCameraItemRecycler).getResult()
    }

    /**
     * True only when the row is required and VISIBLE; an optional, invisible or gone row gives
     * false.
     */
    fun isVisible(): Boolean {
        return must && visibility == View.VISIBLE
    }

    /**
     * Returns the first chosen path. It returns null when the row is not VISIBLE (INVISIBLE
     * included) or when nothing has been picked.
     */
    fun getSingleResult():String?{
        if (visibility != View.VISIBLE) {
            return null
        }
        return getResult().let {
            if (it.isNotEmpty()) {
                it[0]
            } else {
                null
            }
        }
    }
}
