/*
 * A form row that shows a label, a required marker, the chosen value and an optional arrow and
 * divider, all configured from XML attributes. When editable, a tap opens one of three pickers
 * chosen by selectType: a bottom list of four fixed options, a four-level region picker, or a
 * year/month/day date picker. Each confirmed choice writes text into the row and posts a
 * CovidReportEvent on the default EventBus. The last region choice is kept in PCD so reopening the
 * picker starts there. Callers read the text through getResult, and setStatus switches the
 * required marker and visibility together.
 */
package com.bralevex.library.covid.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dorrenor.widget.dialog.BottomSelectDialog
import com.bralevex.library.BasePickerView
import com.bralevex.library.DatePickerBuilder
import com.bralevex.library.RegionPicker
import com.bralevex.library.covid.R
import com.bralevex.library.covid.event.CovidReportEvent
import kotlinx.android.synthetic.main.covid_report_select_item.view.*
import org.greenrobot.eventbus.EventBus
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CovidReportSelectItemView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * Values for selectType; any other value, including the default 0, makes a tap do nothing.
     */
    private val TYPE_HEALTH = 1
    private val TYPE_ADDRESS = 2
    private val TYPE_DATE = 3

    private var must = true
    private var showArrow = true
    private var editEnable = true

    private var dividerColor = Color.parseColor("#D7DDE7")

    /**
     * Holds province, city, district and street in that order after an address pick; it stays
     * empty until setPCD runs.
     */
    private val PCD = ArrayList<String?>()

    /**
     * Both pickers are built lazily on the first tap and reused afterwards.
     */
    private var pickerView: BasePickerView? = null
    private var mRegionPicker: RegionPicker? = null
    private var selectType = 0
    private var name: String? = null
    private var hint: String? = null
    private var dividerMarginLeftRight = 0F
    private var dividerShow = false

    init {
        inflate(mContext, R.layout.covid_report_select_item, this)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // attrs is null when the view is created in code, so every field keeps its default.
        attrs?.let {
            val array =
                mContext.obtainStyledAttributes(it, R.styleable.CovidReportItemView)
            selectType =
                array.getInt(R.styleable.CovidReportItemView_selectType, selectType)
            must = array.getBoolean(R.styleable.CovidReportItemView_must, must)
            name = array.getString(R.styleable.CovidReportItemView_name)
            hint = array.getString(R.styleable.CovidReportItemView_hint)
            showArrow = array.getBoolean(
                R.styleable.CovidReportItemView_showArrow,
                showArrow
            )
            editEnable = array.getBoolean(
                R.styleable.CovidReportItemView_editEnable,
                editEnable
            )
            dividerColor =
                array.getColor(R.styleable.CovidReportItemView_divider_color, dividerColor)
            dividerMarginLeftRight = array.getDimension(
                R.styleable.CovidReportItemView_divider_margin_left_right,
                dividerMarginLeftRight
            )
            dividerShow =
                array.getBoolean(R.styleable.CovidReportItemView_divider_show, dividerShow)
            array.recycle()
        }
        covidReportSelectItemText.setHintTextColor(Color.parseColor("#C4C4C6"))
        // Runs after the attributes are read, so the label, hint, marker and arrow reflect the XML
        // values.
        initData(must, name, hint, showArrow)
        if (dividerShow) {
            covidReportSelectItemDivider.visibility = View.VISIBLE
            covidReportSelectItemDivider.initData(
                dividerColor,
                dividerMarginLeftRight
            )
        } else {
            covidReportSelectItemDivider.visibility = View.GONE
        }
        // Must come after attribute parsing, because initEvent reads editEnable; the listener is
        // attached only here, once per view.
        initEvent()
    }

    private fun initEvent() {
        if (!editEnable) {
            // 如果没有编辑权限,则不需要点击事件
            return
        }

        setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // selectType is read at tap time, not when the listener is attached.
                when (selectType) {
                    TYPE_HEALTH -> {
                        BottomSelectDialog(mContext).showItems(
                            listOf("绿码", "黄码", "红码", "灰码"),
                            object : BottomSelectDialog.ItemClickListener {
                                override fun itemClick(content: String, index: Int) {
                                    // Only the option text is kept; the index is ignored.
                                    covidReportSelectItemText.text = content
                                    EventBus.getDefault().post(CovidReportEvent())
                                }
                            }
                        ).show()
                    }
                    TYPE_ADDRESS -> {
                        showSelectAddressPicker(object : RegionPicker.OnSelectFinishListener {
                            override fun onSelectedFinish(
                                province: String,
                                city: String,
                                district: String,
                                street: String
                            ) {
                                // The parts are stored before display so that the next opening of
                                // the picker preselects them.
                                setPCD(province, city, district, street)
                                // The parts are joined with no separator, so "A", "B", "C", "D"
                                // gives "ABCD"; getResult returns this joined text, not the parts.
                                val value = province + city + district + street
                                covidReportSelectItemText.text = value
                                EventBus.getDefault().post(CovidReportEvent())
                            }
                        })
                    }
                    TYPE_DATE -> {
                        // The cast is safe, so format becomes null when the instance is not a
                        // SimpleDateFormat; the date then falls back to now and the callback sets
                        // the text to null.
                        val format = DateFormat.getInstance() as? SimpleDateFormat
                        format?.applyPattern("yyyy/MM/dd")
                        // Text that does not match yyyy/MM/dd, such as an empty field that only
                        // shows its hint, throws ParseException and falls back to the current
                        // time.
                        val date = try {
                            format?.parse(covidReportSelectItemText.text.toString()) ?: Date()
                        } catch (e: ParseException) {
                            Date()
                        }
                        showSelectDatePicker(
                            mContext,
                            date
                        ) {
                            covidReportSelectItemText.text = format?.format(it)
                            EventBus.getDefault().post(CovidReportEvent())
                        }
                    }
                }
            }
        })
    }


    /**
     * The first call builds the picker and registers that call's listener; later calls reuse both,
     * so the first listener stays in effect.
     */
    private fun showSelectAddressPicker(callBack: RegionPicker.OnSelectFinishListener) {
        if (mRegionPicker == null) {
            mRegionPicker = RegionPicker.Builder(mContext)
                .setDialogStyle(R.color.white)
                .setWheelCount(4)
                .setButtonTexts(
                    mContext.getString(R.string.btn_cancel),
                    mContext.getString(R.string.btn_confirm)
                )
                .build()
            mRegionPicker?.setOnSelectFinishListener(callBack)
        }
        // Preselects the stored parts, passing "" for any part that has not been stored yet.
        mRegionPicker?.setSelection(
            getPCD().getOrNull(0) ?: "",
            getPCD().getOrNull(1) ?: "",
            getPCD().getOrNull(2) ?: "",
            getPCD().getOrNull(3) ?: ""
        )
        mRegionPicker?.show2()
    }

    /**
     * The picker is configured only on the first call, with the preDate and callback from that
     * call; later calls just show the existing picker.
     */
    private fun showSelectDatePicker(ctx: Context, preDate: Date, callback: (Date) -> Unit) {
        val timePre = preDate.time
        if (pickerView == null) {
            val startDate = Calendar.getInstance()
            // This is Calendar.set(year, month, date) with a zero-based month, and it sets the
            // earliest selectable day; the range ends at the current moment, so future days cannot
            // be picked.
            startDate[1970, 0] = 1
            // The boolean array enables only the year, month and day wheels; the hour, minute and
            // second labels are supplied but those wheels are off.
            pickerView = DatePickerBuilder(
                ctx
            ) { date, v -> // 选中事件回调
                callback(date ?: Date())
            }
                .setDate(Calendar.getInstance())
                .setCancelText(mContext.getString(R.string.btn_cancel))
                .setSubmitText(mContext.getString(R.string.btn_confirm))
                .setTextSize(22)
                .setDate(
                    Calendar.getInstance().apply {
                        // This second setDate call overrides the earlier one that used the current
                        // time, so the wheels open on preDate.
                        time = preDate
                    })
                .setYearCount(15)
                .setRangeDate(startDate, Calendar.getInstance())
                .setTitleColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
                .setCancelColor(ContextCompat.getColor(ctx, R.color.gray2))
                .setTextColorCenter(ContextCompat.getColor(ctx, R.color.text_dark))
                .setTextColorOut(ContextCompat.getColor(ctx, R.color.gray2))
                .setBgColor(ContextCompat.getColor(ctx, R.color.white))
                .setTitleBgColor(ContextCompat.getColor(ctx, R.color.white))
                .setDividerColor(ContextCompat.getColor(ctx, R.color.gray2))
                .setContentBgColor(ContextCompat.getColor(ctx, R.color.white))
                .setCyclic(false)
                .setLabels("年", "月", "日", "时", "分", "秒")
                .setCenterLabel(false)
                .setType(
                    booleanArrayOf(
                        true,
                        true,
                        true,
                        false,
                        false,
                        false
                    )
                )
                .setLabelVisible(false)
                .setAlignCenter(true)
                .setVisibleItemCount(6)
                .setSeparatorVisible(true)
                .build()
        }

        pickerView?.show()
    }

    /**
     * Public so that callers can relabel the row at runtime; it uses the same path as
     * construction.
     */
    fun initData(must: Boolean, name: String?, hint: String?, showArrow: Boolean) {
        setMust(must)
        covidReportSelectItemName.text = name
        covidReportSelectItemText.hint = hint
        if (showArrow) {
            covidReportSelectItemArrow.visibility = View.VISIBLE
        } else {
            covidReportSelectItemArrow.visibility = View.GONE
        }
    }

    fun setData(data: String?) {
        covidReportSelectItemText.text = data
    }

    /**
     * INVISIBLE, not GONE, keeps the marker's space so labels stay aligned between required and
     * optional rows.
     */
    fun setMust(mustValue: Boolean) {
        this.must = mustValue
        if (must) {
            covidReportSelectItemMust.visibility = View.VISIBLE
        } else {
            covidReportSelectItemMust.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns the backing list itself, so a later setPCD call changes what an earlier caller
     * holds.
     */
    fun getPCD(): List<String?> {
        return PCD
    }

    /**
     * Clears before adding, so the list always holds exactly four entries after this call, some of
     * which may be null.
     */
    fun setPCD(province: String?, city: String?, area: String?, street: String?) {
        PCD.clear()
        PCD.add(province)
        PCD.add(city)
        PCD.add(area)
        PCD.add(street)
    }


    /**
     * A row that is hidden or gone yields null, while a visible row with nothing chosen yields its
     * text, which may be empty.
     */
    fun getResult(): String? {
        if (visibility != View.VISIBLE) {
            return null
        }

        return covidReportSelectItemText?.text?.toString()
    }

    /**
     * A status of 1 gives a required, visible row; 0 gives an optional, visible row; null or any
     * other value gives an optional row that setStatusDetail hides with GONE.
     */
    fun setStatus(status: Int?) {
        if (status == 1) {
            must = true
            covidReportSelectItemMust.visibility = View.VISIBLE
        } else {
            must = false
            covidReportSelectItemMust.visibility = View.INVISIBLE
        }
        setStatusDetail(status)
    }

    /**
     * Boolean overload: true hides the row with GONE and false shows it, without touching must.
     */
    fun setStatusDetail(hide: Boolean) {
        visibility = if (hide) View.GONE else View.VISIBLE
    }

    fun setStatusDetail(status: Int?) {
        if (status == 1 || status == 0) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    fun getSelectType(): Int {
        return selectType
    }

    /**
     * Returns true only for a required row that is VISIBLE; an optional row gives false even while
     * it is shown.
     */
    fun isVisible(): Boolean {
        return if (must) {
            visibility == View.VISIBLE
        } else {
            false
        }
    }
}
