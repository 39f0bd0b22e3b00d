/*
 * A form row with a two-way choice, held in result as 1 (Yes button), 0 (No button) or null when
 * nothing is picked. init reads the CovidReportItemView attributes into the fields. initData then
 * pushes those fields into the inflated layout and wires the two click listeners. setData repaints
 * both buttons and the read-only detail text from result. Each tap posts a CovidReportEvent on the
 * default EventBus. setStatus, setStatusDetail, isVisible and getResult let a host switch the row
 * between required, optional and hidden, and read the answer back.
 */
package com.bralevex.library.covid.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bralevex.library.covid.R
import com.bralevex.library.covid.event.CovidReportEvent

import kotlinx.android.synthetic.main.covid_report_check_item.view.*

import org.greenrobot.eventbus.EventBus

class CovidReportCheckItemView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    mContext, attrs, defStyleAttr
) {

    /**
     * Drives the required marker through setMust. setStatus also rewrites it, and isVisible
     * reports false whenever it is false.
     */
    private var must = true //默认是必填项
    private var name: String? = null
    private var desc: String? = null
    /**
     * When false, initData hides both buttons and shows the detail text that setData fills in
     * their place.
     */
    private var editEnable = true//是否可编辑  true：可编辑  false：只显示结果

    private var dividerColor = Color.parseColor("#D7DDE7")
    private var dividerMarginLeftRight = 0F
    /**
     * Read only in init. True shows the embedded divider and passes it dividerColor and
     * dividerMarginLeftRight, so changing these fields later has no effect.
     */
    private var dividerShow = false

    /**
     * Stays null until a button is tapped or setData is called. getResult maps null to -1 while
     * the row is visible.
     */
    private var result: Int? = null //0:正常 1：异常

    init {
        View.inflate(mContext, R.layout.covid_report_check_item, this)
        // When the view is inflated from XML, the inflater sets the parent's params after this
        // constructor runs, so these params mainly matter for views created in code.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        if (null != attrs) {
            // Each attribute falls back to the field's current default when absent, while name and
            // desc become null if missing. The array is recycled once every value is read.
            val typedArray: TypedArray = mContext.obtainStyledAttributes(
                attrs,
                R.styleable.CovidReportItemView
            )
            must = typedArray.getBoolean(
                R.styleable.CovidReportItemView_must,
                must
            )
            name = typedArray.getString(R.styleable.CovidReportItemView_name)
            desc = typedArray.getString(R.styleable.CovidReportItemView_desc)
            editEnable = typedArray.getBoolean(
                R.styleable.CovidReportItemView_editEnable,
                editEnable
            )
            dividerColor = typedArray.getColor(
                R.styleable.CovidReportItemView_divider_color,
                dividerColor
            )
            dividerMarginLeftRight = typedArray.getDimension(
                R.styleable.CovidReportItemView_divider_margin_left_right,
                dividerMarginLeftRight
            )
            dividerShow = typedArray.getBoolean(R.styleable.CovidReportItemView_divider_show, dividerShow)
            typedArray.recycle()
        }

        // Runs after the attributes are read, so the layout shows the XML values rather than the
        // defaults.
        initData()
        if (dividerShow) {
            covidReportCheckItemDivider.visibility = View.VISIBLE
            covidReportCheckItemDivider.initData(dividerColor, dividerMarginLeftRight)
        } else {
            covidReportCheckItemDivider.visibility = View.GONE
        }
    }

    /**
     * 设置必填项
     *
     * @param mustValue true：必填   false：选填
     */
    fun setMust(mustValue: Boolean) {
        this.must = mustValue
        // INVISIBLE rather than GONE keeps the marker's space in the layout.
        if (mustValue) {
            covidReportCheckItemMust.visibility = View.VISIBLE
        } else {
            covidReportCheckItemMust.visibility = View.INVISIBLE
        }
    }

    /**
     * 初始化数据
     */
    fun initData() {
        //设置是否必填
        setMust(must)

        //名称
        covidReportCheckItemName.text = name
        //描述
        covidReportCheckItemDesc.text = desc

        if (editEnable) {
            covidReportCheckItemYes.visibility = View.VISIBLE
            covidReportCheckItemNo.visibility = View.VISIBLE
            covidReportCheckItemDetail.visibility = View.GONE
        } else {
            covidReportCheckItemYes.visibility = View.GONE
            covidReportCheckItemNo.visibility = View.GONE
            covidReportCheckItemDetail.visibility = View.VISIBLE
        }

        // Yes toggles. From null or 0 it sets 1 and posts CovidReportEvent(true); from 1 it clears
        // to null and posts CovidReportEvent(false). Example: null, tap Yes gives 1, tap No gives
        // 0, tap No again gives null.
        covidReportCheckItemYes.setOnClickListener {
            if (result == null || result!! != 1) {
                result = 1
                EventBus.getDefault().post(CovidReportEvent(true))
            } else {
                result = null
                EventBus.getDefault().post(CovidReportEvent(false))
            }

            setData(result)
        }
        // Same toggle as the Yes listener, for the value 0.
        covidReportCheckItemNo.setOnClickListener {
            if (result == null || result!! != 0) {
                result = 0
                EventBus.getDefault().post(CovidReportEvent(true))
            } else {
                result = null
                EventBus.getDefault().post(CovidReportEvent(false))
            }

            setData(result)
        }
    }

    /**
     * Callers can use this to restore a saved answer, and unlike the tap listeners it posts no
     * event. Any value other than 0 or 1, including null, unchecks both buttons and leaves the
     * detail text as it was.
     */
    fun setData(data: Int?) {
        this.result = data
        if (null != data && data == 1) {
            covidReportCheckItemDetail.text = "有异常"
            covidReportCheckItemDetail.setTextColor(Color.parseColor("#FF3B30"))

            checkYes()
            unCheckNo()
        } else if (null != data && data == 0) {
            covidReportCheckItemDetail.text = "没有异常"
            covidReportCheckItemDetail.setTextColor(Color.parseColor("#222222"))

            unCheckYes()
            checkNo()
        } else {
            unCheckYes()
            unCheckNo()
        }
    }

    /**
     * 获取数据
     *
     * @return 选择结果：若可见（未选择时为-1）  null：若不可见
     */
    fun getResult(): Int? {
        // Returns -1 when the row is visible but unanswered, and null when it is INVISIBLE or
        // GONE, so callers can tell a missing answer from a hidden row.
        return if (visibility == View.VISIBLE) {
            result ?: -1
        } else null
    }


    private fun checkYes() {
        covidReportCheckItemYesName.setTextColor(Color.parseColor("#07AFFF"))
        covidReportCheckItemYesName.setBackgroundResource(R.drawable.shape_blue_stroke_radius_2)
        covidReportCheckItemYesImg.visibility = View.VISIBLE
    }

    private fun checkNo() {
        covidReportCheckItemNoName.setTextColor(Color.parseColor("#07AFFF"))
        covidReportCheckItemNoName.setBackgroundResource(R.drawable.shape_blue_stroke_radius_2)
        covidReportCheckItemNoImg.visibility = View.VISIBLE
    }

    private fun unCheckYes() {
        covidReportCheckItemYesName.setTextColor(Color.parseColor("#222222"))
        covidReportCheckItemYesName.setBackgroundResource(R.drawable.shape_eee_stroke_radius_2)
        covidReportCheckItemYesImg.visibility = View.GONE
    }

    private fun unCheckNo() {
        covidReportCheckItemNoName.setTextColor(Color.parseColor("#222222"))
        covidReportCheckItemNoName.setBackgroundResource(R.drawable.shape_eee_stroke_radius_2)
        covidReportCheckItemNoImg.visibility = View.GONE
    }

    /**
     * True only for a required row that is currently VISIBLE. An optional row reports false even
     * while shown.
     */
    fun isVisible(): Boolean {
        return if (must) {
            visibility == View.VISIBLE
        } else false
    }

    /**
     * 隐藏项
     * @param status 1：显示且必填  0：显示但选填  其他：隐藏
     */
    fun setStatus(status: Int?) {
        // Example: 1 makes the row required and visible, 0 optional and visible, and null or 2
        // optional and GONE.
        if (status != null && status == 1) {
            must = true
            covidReportCheckItemMust.visibility = View.VISIBLE
        } else {
            must = false
            covidReportCheckItemMust.visibility = View.INVISIBLE
        }

        setStatusDetail(status)
    }

    /**
     * 状态选择：是否隐藏项
     * @param status 1或0：显示 其他：不显示
     */
    fun setStatusDetail(status: Int?) {
        // Only visibility changes here; must keeps whatever value it had.
        if ((status != null && status == 1) || (status != null && status == 0)) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    /**
     * 状态选择：是否隐藏项
     * @param hide true：隐藏 false：显示
     */
    fun setStatusDetail(hide: Boolean) {
        if (hide) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }
}
