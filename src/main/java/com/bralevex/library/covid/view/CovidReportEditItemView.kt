/*
 * A form row with a name label, a required marker and a text field, read back as a string. init
 * reads the CovidReportItemView attributes and hands them to initData. initData fills the label,
 * hint and enabled state, and registers a TextWatcher that posts a no-argument CovidReportEvent on
 * the default EventBus after every text change. setMust, setStatus and setStatusDetail change the
 * marker and visibility afterward. getResult returns the text only while the row is visible.
 */
package com.bralevex.library.covid.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

import com.bralevex.library.covid.R
import com.bralevex.library.covid.event.CovidReportEvent

import kotlinx.android.synthetic.main.covid_report_edit_item.view.*

import org.greenrobot.eventbus.EventBus

class CovidReportEditItemView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    mContext, attrs, defStyleAttr
) {

    private var must = true //默认是必填项
    private var name: String? = null
    private var hint: String? = null
    /**
     * initData copies this to the field's isEnabled. Text set through setData still appears in a
     * disabled field.
     */
    private var editEnable = true//是否可编辑

    private var dividerColor = Color.parseColor("#D7DDE7")
    private var dividerMarginLeftRight = 0F
    /**
     * Read only in init to show or hide the embedded divider.
     */
    private var dividerShow = false

    init {
        View.inflate(mContext, R.layout.covid_report_edit_item, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        if (null != attrs) {
            // Missing attributes keep the field defaults, while name and hint become null. The
            // array is recycled after the last read.
            val typedArray: TypedArray =
                mContext.obtainStyledAttributes(attrs, R.styleable.CovidReportItemView)
            must = typedArray.getBoolean(
                R.styleable.CovidReportItemView_must,
                must
            )
            name = typedArray.getString(R.styleable.CovidReportItemView_name)
            hint = typedArray.getString(R.styleable.CovidReportItemView_hint)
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

        //EditText的hint设置字体颜色
        covidReportEditItemEdit.setHintTextColor(Color.parseColor("#C4C4C6"))

        // The attribute values are passed in explicitly, so callers can reuse the same method
        // later with values of their own.
        initData(
            must,
            name,
            hint,
            editEnable
        )
        if (dividerShow) {
            covidReportEditItemDivider.visibility = View.VISIBLE
            covidReportEditItemDivider.initData(dividerColor, dividerMarginLeftRight)
        } else {
            covidReportEditItemDivider.visibility = View.GONE
        }
    }

    /**
     * 获取数据
     *
     * @return 输入内容：若可见  null：若不可见
     */
    fun getResult(): String? {
        // An empty field gives an empty string, not null. Null means the row is INVISIBLE or GONE.
        return if (visibility == View.VISIBLE) {
            covidReportEditItemEdit.text.toString()
        } else null
    }

    /**
     * Exposes the field itself so callers can set input types or listeners on it directly.
     */
    fun getEdit(): EditText {
        return covidReportEditItemEdit
    }

    /**
     * 初始化数据
     */
    fun initData(
        must: Boolean,
        name: String?,
        hint: String?,
        editEnable: Boolean
    ) {
        //设置是否必填
        setMust(must)

        //名称
        covidReportEditItemName.text = name
        //输入框提示
        covidReportEditItemEdit.hint = hint
        //是否可编辑
        covidReportEditItemEdit.isEnabled = editEnable

        // Fires on every edit, including each setText from setData, so event subscribers also hear
        // about changes made in code.
        covidReportEditItemEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                //编辑框发生改变时发送事件
                EventBus.getDefault().post(CovidReportEvent())
            }
        });
    }

    /**
     * 设置数据
     */
    fun setData(data: String?) {
        // setText runs the TextWatcher registered in initData, so this call also posts a
        // CovidReportEvent.
        covidReportEditItemEdit.setText(data)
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
            covidReportEditItemMust.visibility = View.VISIBLE
        } else {
            covidReportEditItemMust.visibility = View.INVISIBLE
        }
    }

    /**
     * True only when the row is required and VISIBLE. An optional row reports false even while
     * shown.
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
        // Example: 1 gives a required visible row, 0 an optional visible row, and null or any
        // other value an optional row that setStatusDetail then hides.
        if (status != null && status == 1) {
            must = true
            covidReportEditItemMust.visibility = View.VISIBLE
        } else {
            must = false
            covidReportEditItemMust.visibility = View.INVISIBLE
        }

        setStatusDetail(status)
    }

    /**
     * 状态选择：是否隐藏项
     * @param status 1或0：显示 其他：不显示
     */
    fun setStatusDetail(status: Int?) {
        // Only visibility changes here; must and the marker stay as they were.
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
