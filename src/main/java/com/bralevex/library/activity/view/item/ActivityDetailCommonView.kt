/*
 * Builds the detail section of an activity item. initView picks the styling once, initData fills
 * the content from an ActivityItemBean, and registerListener wires the map button. initView must
 * run before initData. It sets the lateinit drawableLeft that initData applies to the city list,
 * finds the fence-name view, and fixes currentType before the lazy adapters are first created.
 * initData shows or hides sections from the bean's fields, starts the fence map through
 * FenceMapHelper when an area is present, and passes lists to two RecyclerView adapters. The rule
 * table is rebuilt by hand from TableRows, with the columns chosen by activityType.
 */
package com.bralevex.library.activity.view.item

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.DensityUtil
import com.bralevex.library.activity.R
import com.bralevex.library.activity.map.MapFenceViewModel
import com.bralevex.library.activity.ui.map.FenceMapActivity
import com.bralevex.library.activity.ui.map.FenceMapHelper
import com.bralevex.library.activity.view.RoundedFrameLayout
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import java.text.DecimalFormat

/**
 * Inflates activity_detail_common_view into itself, so every findViewById call below searches that
 * inflated layout.
 */
class ActivityDetailCommonView @JvmOverloads constructor(
    private val mContext: Context,
    private val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {
    /**
     * Pixel sizes are computed once from mContext through DensityUtil.dip2px and reused for the
     * paddings and the divider height.
     */
    private val dp0_5 = DensityUtil.dip2px(mContext,0.5f)
    private val dp8 = DensityUtil.dip2px(mContext,8f)
    private val dp9 = DensityUtil.dip2px(mContext,9f)
    private val dp10 = DensityUtil.dip2px(mContext,10f)
    private val dp20 = DensityUtil.dip2px(mContext,20f)

    /**
     * Assigned only in initView, so it stays null until then and initData skips the fence-name
     * text.
     */
    private var fenceNameListView: AppCompatTextView? = null

    /**
     * Holds the model returned by FenceMapHelper in initData; onDestroy clears it.
     */
    private var mViewModel: MapFenceViewModel? = null


    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_RANK = 1
    }
    /**
     * Read when the lazy adapters are first built, so it must be set before their first access.
     */
    private var currentType = TYPE_NORMAL
    private lateinit var drawableLeft: Drawable
    private val color666 = Color.parseColor("#666666")
    private val color222 = Color.parseColor("#222222")
    /**
     * The lazy block captures currentType on first access, which happens in initView after the
     * type is stored. Later changes to currentType do not reach an adapter that already exists.
     */
    private val requireAdapter by lazy {
        ActivityRuleAdapter(currentType)
    }
    private val dateAdapter by lazy {
        ActivityRuleAdapter(currentType)
    }

    init {
        inflate(mContext, R.layout.activity_detail_common_view, this)
    }

    /**
     * Adds a divider after every row except the last. For size 3, dividers follow index 0 and 1,
     * giving row, line, row, line, row.
     */
    private fun addRuleTableRowLine(index: Int, size: Int) {
        if (index != size - 1) {
            val rowLine = getRuleTableRowLine()
            findViewById<TableLayout>(R.id.ruleTable).addView(rowLine)
        }
    }

    private fun addRuleTableRowTitle(data: List<String>) {
        val rowTitle = getRuleTableRowTitle()
        for (title in data) {
            rowTitle.addView(getRuleTableRowTitleText(title))
        }

        findViewById<TableLayout>(R.id.ruleTable).addView(rowTitle)
    }

    private fun checkRuleTableVisible(data: ActivityItemBean) {
        // The rule section is hidden only when both the online-time check and the cancel-rate
        // check are false.
        if (!data.checkHashOnlineTime() && !data.hasCancelRateRule()) {
            findViewById<LinearLayout>(R.id.activity_rule_root).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.activity_rule_root).visibility = View.VISIBLE
        }
    }

    private fun getRuleTableRow(): TableRow {
        return TableRow(mContext).apply {
            setPadding(0, dp10, 0, dp8)
        }
    }

    private fun getRuleTableRowLine(): View {
        return View(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp0_5
            )
            setBackgroundColor(Color.parseColor("#D3D7DB"))
        }
    }

    private fun getRuleTableRowText(text: String): TextView {
        return TextView(mContext).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#23292F"))
            textSize = 12f
            setText(text)
        }
    }

    private fun getRuleTableRowTitle(): TableRow {
        return TableRow(mContext).apply {
            setPadding(0, dp9, 0, dp9)
            setBackgroundResource(R.drawable.activity_rule_title_bg)
        }
    }

    private fun getRuleTableRowTitleText(text: String): TextView {
        return TextView(mContext).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#23292F"))
            textSize = 12f
            setTypeface(Typeface.DEFAULT_BOLD)
            setText(text)
        }
    }

    /**
     * Any other activityType changes neither the visibility nor the table, so earlier content
     * stays in place.
     */
    private fun initRuleTable(data: ActivityItemBean) {
        when (data.activityType) {
            7 -> {
                checkRuleTableVisible(data)
                initRuleTableTime(data)
            }
            1 -> {
                checkRuleTableVisible(data)
                // The table is built only if checkRuleTableVisible left the section visible.
                if (findViewById<LinearLayout>(R.id.activity_rule_root).visibility == View.VISIBLE) {
                    initRuleTableProgress(data)
                }
            }
            8 -> {
                // Shown whatever the bean's rule checks return.
                findViewById<LinearLayout>(R.id.activity_rule_root).visibility = View.VISIBLE
                initRuleTableSign(data)
            }
        }
    }

    private fun initRuleTableProgress(data: ActivityItemBean) {
        // Clearing first keeps repeated initData calls from stacking rows. The same
        // hasCancelRateRule check picks both the header and the cells, so each row's column count
        // matches the header, either 3 or 4.
        findViewById<TableLayout>(R.id.ruleTable).removeAllViews()
        if (data.hasCancelRateRule()) {
            addRuleTableRowTitle(listOf("订单数\n（单）", "在线时长\n（分钟）", "取消率", "奖励金额\n（元）"))
        } else {
            addRuleTableRowTitle(listOf("订单数\n（单）", "在线时长\n（分钟）", "奖励金额\n（元）"))
        }

        // A null ladderList leaves only the header row.
        data.ladderList?.run {
            forEachIndexed { index, ladder ->
                val row = getRuleTableRow().apply {
                    addView(getRuleTableRowText("大于等于${ladder.completeOrder ?: 0}"))
                    addView(getRuleTableRowText("大于等于${ladder.getOnlineTime_2()}"))
                    if (data.hasCancelRateRule()) {
                        // The pattern "0.##" drops trailing zeros and keeps at most two decimals.
                        // For example, 10.0 gives "10", 12.5 gives "12.5" and 3.456 gives "3.46".
                        addView(getRuleTableRowText("小于${DecimalFormat("0.##").format(ladder.cancelRate)}%"))
                    }
                    addView(getRuleTableRowText(ladder.getRewardAmount_2()))
                }
                findViewById<TableLayout>(R.id.ruleTable).addView(row)
                addRuleTableRowLine(index, size)
            }
        }
    }

    private fun initRuleTableSign(data: ActivityItemBean) {
        findViewById<TableLayout>(R.id.ruleTable).removeAllViews()
        addRuleTableRowTitle(listOf("累计签到天数\n（天）", "奖励金额\n（元）"))
        data.ladderList?.run {
            forEachIndexed { index, ladder ->
                val row = getRuleTableRow().apply {
                    // A null ladderLevel is shown as 0.
                    addView(getRuleTableRowText((ladder.ladderLevel ?: 0).toString()))
                    addView(getRuleTableRowText(ladder.getRewardAmount_2()))
                }
                findViewById<TableLayout>(R.id.ruleTable).addView(row)
                addRuleTableRowLine(index, size)
            }
        }
    }

    private fun initRuleTableTime(data: ActivityItemBean) {
        findViewById<TableLayout>(R.id.ruleTable).removeAllViews()
        // The four header titles match the four cells added per row below.
        addRuleTableRowTitle(listOf("订单数\n（单）", "在线时长\n（分钟）", "司机收入至少\n（元）", "保底流水\n（元）"))
        data.ladderList?.run {
            forEachIndexed { index, ladder ->
                val row = getRuleTableRow().apply {
                    addView(getRuleTableRowText("大于等于${ladder.completeOrder ?: 0}"))
                    addView(getRuleTableRowText("大于等于${ladder.getOnlineTime_2()}"))
                    addView(getRuleTableRowText("大于等于${ladder.driverIncome}"))
                    addView(getRuleTableRowText(ladder.getRewardAmount_2()))
                }
                findViewById<TableLayout>(R.id.ruleTable).addView(row)
                addRuleTableRowLine(index, size)
            }
        }
    }

    /**
     * A null bean leaves the view unchanged.
     */
    fun initData(data: ActivityItemBean?) {
        if (data == null) return
        if (!data.area.isNullOrEmpty()) {
            findViewById<TextView>(R.id.fenceTitle).visibility = View.VISIBLE
            findViewById<View>(R.id.fenceNameList).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.mapViewRoot).visibility = View.VISIBLE
            // mContext must be an AppCompatActivity, or this cast throws ClassCastException. The
            // map views are set visible only when area is non-empty; otherwise their visibility is
            // left as it was.
            mViewModel = FenceMapHelper().init(
                mContext as AppCompatActivity,
                findViewById<RoundedFrameLayout>(R.id.mapView),
                data
            )
        }

        initRuleTable(data)
        // durationList is handed to dateAdapter on every call, whatever the state of the rule
        // table.
        dateAdapter.setNewInstance(data.durationList)
        fenceNameListView?.apply {
            text = data.getFenceNameList()
            setCompoundDrawables(drawableLeft, null, null, null)
        }

        // An empty or null provider name hides both the title and the list.
        if (data.orderProviderName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.orderProviderTitle).visibility = View.GONE
            findViewById<View>(R.id.order_provider_list).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.orderProviderTitle).visibility = View.VISIBLE
            findViewById<View>(R.id.order_provider_list).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.order_provider_list).apply {
                text = data.orderProviderName
                setCompoundDrawables(drawableLeft, null, null, null)
            }
        }

        // The city list is filled on every call. Reading drawableLeft here throws
        // UninitializedPropertyAccessException if initView has not run.
        findViewById<AppCompatTextView>(R.id.city_list).apply {
            text = data.cityNameList
            setCompoundDrawables(drawableLeft, null, null, null)
        }

        // The require section is shown and filled only for a non-empty list; otherwise it is
        // hidden.
        if (!data.require.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.activity_require_root).visibility = View.VISIBLE
            requireAdapter.setNewInstance(data.require)
        } else {
            findViewById<LinearLayout>(R.id.activity_require_root).visibility = View.GONE
        }
    }

    /**
     * TYPE_RANK gets 14sp titles in color666 on the rank card background, without padding changes.
     * Any other value takes the normal branch, with 20dp padding, 16sp titles in color222 and the
     * shape_rule_blue drawable.
     */
    fun initView(type: Int) {
        currentType = type
        if (type == TYPE_RANK) {
            findViewById<LinearLayout>(R.id.activity_other_root)
                .setBackgroundResource(R.mipmap.activity_rank_card_line)
            findViewById<LinearLayout>(R.id.activity_require_root)
                .setBackgroundResource(R.mipmap.activity_rank_card_line)

            findViewById<TextView>(R.id.dateTitle).apply {
                textSize = 14f
                setTextColor(color666)
            }
            findViewById<TextView>(R.id.fenceTitle).apply {
                textSize = 14f
                setTextColor(color666)
            }
            findViewById<TextView>(R.id.orderProviderTitle).apply {
                textSize = 14f
                setTextColor(color666)
            }
            findViewById<TextView>(R.id.cityTitle).apply {
                textSize = 14f
                setTextColor(color666)
            }

            findViewById<TextView>(R.id.requireTitle).apply {
                textSize = 14f
                setTextColor(color666)
            }

            drawableLeft = resources.getDrawable(R.drawable.shape_rule_brown)
        } else {
            findViewById<LinearLayout>(R.id.activity_other_root).apply {
                setBackgroundResource(R.mipmap.activity_item_view_bg)
                setPadding(dp20, dp20, dp20, dp20)
            }
            findViewById<LinearLayout>(R.id.activity_require_root).apply {
                setBackgroundResource(R.mipmap.activity_item_view_bg)
                setPadding(dp20, dp20, dp20, dp20)
            }

            findViewById<TextView>(R.id.dateTitle).apply {
                textSize = 16f
                setTextColor(color222)
            }
            findViewById<TextView>(R.id.fenceTitle).apply {
                textSize = 16f
                setTextColor(color222)
            }
            findViewById<TextView>(R.id.orderProviderTitle).apply {
                textSize = 16f
                setTextColor(color222)
            }
            findViewById<TextView>(R.id.cityTitle).apply {
                textSize = 16f
                setTextColor(color222)
            }
            findViewById<TextView>(R.id.requireTitle).apply {
                textSize = 16f
                setTextColor(color222)
            }

            drawableLeft = resources.getDrawable(R.drawable.shape_rule_blue)
        }

        // setCompoundDrawables draws within the drawable's own bounds, so they are set here to its
        // minimum size. Without this the icon would not appear beside the texts in initData.
        drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)

        // Both lazy adapters are first created here, after currentType has been stored.
        findViewById<RecyclerView>(R.id.require_list).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = requireAdapter
        }

        findViewById<RecyclerView>(R.id.date_list).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = dateAdapter
        }
        fenceNameListView = findViewById(R.id.fenceNameList)
        fenceNameListView?.apply {
            // Long fence-name lists are cut to two lines, with an ellipsis at the end.
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * Only drops this view's reference to the model; the map view itself is not touched here.
     */
    fun onDestroy(){
        mViewModel = null
    }

    /**
     * A null bean registers no listener. The closure keeps the bean passed here, so the map opens
     * with the data given at registration.
     */
    fun registerListener(data: ActivityItemBean?) {
        if (data == null) return
        findViewById<FrameLayout>(R.id.openMap).setOnClickListener {
            val intent = Intent(mContext, FenceMapActivity::class.java).apply {
                // The bean travels under the key "EXTRA_DATA" for FenceMapActivity to read.
                putExtra("EXTRA_DATA", data)
            }
            mContext.startActivity(intent)
        }
    }
}
