/*
 * Shows bills on three ViewPager pages (all, income only, expense only), each a BillListFragment.
 * The user picks a date range in a picker dialog and category filters in a popup. The chosen range
 * is kept in startDate/endDate and exposed through DateRangeSelector, and the filter choices are
 * kept in two SparseArrays with public getters and setters. Any date or filter change calls
 * refreshFragments, which asks pages to requestData. Totals arrive through onBillLoaded and are
 * cached per bill type, and the header shows the cached totals for the current page.
 */
package com.dorrenor.module.personmodule

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.extens.getMaxDateMonth
import com.torsavio.module.basecommon.extens.getMinDateMonth
import com.torsavio.module.basecommon.response.wallet.BillConfig
import com.torsavio.module.basecommon.response.wallet.BillMonthly
import com.dorrenor.module.personmodule.presenter.BillPresenter
import com.dorrenor.module.personmodule.view.BillFilterPopup
import com.dorrenor.module.personmodule.view.CustomTimePickerDialog
import com.dorrenor.module.personmodule.view.layout.DateRangeSelector
import com.bralevex.library.BillListFragment
import com.bralevex.library.BillPagerAdapter
import com.bralevex.library.DriverStateCache
import com.bralevex.library.RxAndroidSchedulers
import com.bralevex.library.RxSchedulers
import com.bralevex.library.click
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.base.TimeUtils
import com.bralevex.library.util.concurrent.GlobalExecutor
import io.reactivex.Observable
import kotlinx.android.synthetic.main.bill_list_activity.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Registered under a router path; the companion's launch starts the same screen with an explicit
 * intent.
 */
@Route(path = "/person/walletlist")
class WalletListActivity : BaseKoinActivity(), DateRangeSelector {

    companion object {

        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, WalletListActivity::class.java))
        }

    }

    /**
     * Start and end of the range exposed as selectedStartDate/selectedEndDate; refreshDateLabel
     * replaces both before any page reloads.
     */
    private var startDate: Date = Date().getMinDateMonth()

    private var endDate: Date = Date().getMaxDateMonth()

    /**
     * Latest totals per bill type, 0 for all, 1 for income and 2 for expense, written by
     * onBillLoaded and read by updateMoneyTotals.
     */
    private var totalMonthly: BillMonthly? = null

    private var outMonthly: BillMonthly? = null

    private var inMonthly: BillMonthly? = null

    /**
     * Filter selections stay null until the popup confirms; a page scroll empties the arrays but
     * keeps them.
     */
    private var incomeSelection: SparseArray<Int>? = null

    private var outcomeSelection: SparseArray<Int>? = null

    private var presenter: BillPresenter? = null

    private val tag = "WalletListActivity"

    override fun dealIntent(intent: Intent) {

    }

    override fun getBarTitle(): String {
        return getString(R.string.str_bill)
    }

    /**
     * Uses the cached bill config from DriverStateCache if present, otherwise asks the presenter
     * to load it; if initData has not run, presenter is null and the click does nothing.
     */
    override fun getMenuListener(): (() -> Unit)? {

        return {
            UmengUtil.stat(R.string.umeng_click_bill_select)
            //show filter dialog
            DriverStateCache.instance.billConfig?.let {
                showBillFilter(it)
            } ?: presenter?.loadBillConfig(this, true)
        }

    }

    override fun getMenuText(): String {

        return "筛选"

    }

    override fun getLayoutId(): Int {
        return R.layout.bill_list_activity
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The presenter must exist before the menu is used, since the menu click falls back to it
        // when no config is cached.
        presenter = BillPresenter(lxApi)
        presenter?.loadBillConfig(this)

    }

    override fun initView() {

        // A limit of 2 keeps all three pages attached, so refreshFragments, which walks
        // supportFragmentManager.fragments, can reach every page.
        view_pager?.offscreenPageLimit = 2

        //adapter
        val adapter = BillPagerAdapter(supportFragmentManager)
        val list = ArrayList<BillListFragment>()
        // Arguments 0, 1, 2 follow the tab order and the bill type codes used in onBillLoaded and
        // updateMoneyTotals.
        list.add(BillListFragment.newInstance(0))
        list.add(BillListFragment.newInstance(1))
        list.add(BillListFragment.newInstance(2))
        adapter.setData(list, listOf("全部", "仅收入", "仅支出").toTypedArray())
        view_pager?.adapter = adapter
        tab?.setupWithViewPager(view_pager, false)
        view_pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Every scroll state change empties both filter selections, so a filter set on one
            // page does not carry to the next.
            override fun onPageScrollStateChanged(state: Int) {

                incomeSelection?.clear()
                outcomeSelection?.clear()

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The income page hides the remaining amount and the expense page hides the income
            // amount; page 0 shows both.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        tv_income_money.visibility = View.VISIBLE
                        tv_remain_money.visibility = View.VISIBLE

                    }

                    1 -> {
                        UmengUtil.stat(R.string.umeng_click_bill_in)
                        tv_income_money.visibility = View.VISIBLE
                        tv_remain_money.visibility = View.GONE
                    }

                    2 -> {
                        UmengUtil.stat(R.string.umeng_click_bill_out)
                        tv_income_money.visibility = View.GONE
                        tv_remain_money.visibility = View.VISIBLE
                    }
                }
                // Redraws the header from the cached totals of the newly selected page without a
                // new request.
                updateMoneyTotals()

            }

        })


    }

    override fun registerListener() {

        // Both labels open the same picker, and refreshDateLabel keeps only one of them visible at
        // a time.
        tv_select_month?.click {
            showDatePicker()
            toggleDateArrows()
        }

        tv_select_period?.click {
            showDatePicker()
            toggleDateArrows()
        }


    }

    /**
     * Flips the arrow drawables of the visible label between level 0 and 10000, the top Drawable
     * level; it runs on open and again on dismiss, so the arrow returns to its start.
     */
    private fun toggleDateArrows() {
        val drawables = if (tv_select_month.visibility == View.VISIBLE) {
            tv_select_month.compoundDrawables
        } else {
            tv_select_period.compoundDrawables
        }

        drawables.forEach {

            // Empty compound drawable slots are skipped.
            val localDrawable = it ?: return@forEach
            val animator = if (localDrawable.level == 10000) {
                ObjectAnimator.ofInt(localDrawable, "level", 10000, 0)
            } else {
                ObjectAnimator.ofInt(localDrawable, "level", 0, 10000)
            }
            animator.start()

        }

    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun refreshDateLabel(selectedStartDate: Date, selectedEndDate: Date) {

        // The dates are stored before the delayed refresh so that pages reading selectedStartDate
        // get the new range.
        setStartDate(selectedStartDate)
        setEndDate(selectedEndDate)

        if (isFullMonthRange(selectedStartDate, selectedEndDate)) {
            tv_select_month.visibility = View.VISIBLE
            tv_select_period.visibility = View.GONE

            if (isCurrentMonth(selectedStartDate)) {
                tv_select_month?.text = "本月"
            } else {
                tv_select_month?.text = "${TimeUtils.getValueByCalendarField(
                    selectedStartDate,
                    Calendar.MONTH
                ) + 1}月"
            }
        } else {

            tv_select_period.visibility = View.VISIBLE
            tv_select_month.visibility = View.GONE

            tv_select_period.text = "${
                TimeUtils.date2String(
                    selectedStartDate,
                    SimpleDateFormat("yyyy年MM月dd日")
                )
            }-\n${
                TimeUtils.date2String(
                    selectedEndDate,
                    SimpleDateFormat("yyyy年MM月dd日")
                )
            }"
        }

        //更新请求日期
        Observable.timer(400, TimeUnit.MILLISECONDS)
            // 将工作线程切换到IO线程
            .subscribeOn(RxSchedulers.from(GlobalExecutor.getIOExecutor(tag)))
            // 在拿到数据后,将线程切回主线程处理
            .observeOn(RxAndroidSchedulers.mainThread())
            .bindLifecycle(this, Lifecycle.Event.ON_STOP)
            .subscribe({
                // This runs 400 ms after the selection; lifecycle binding at ON_STOP drops it if
                // the screen stops first, and then no page reloads.
                refreshFragments()
            })

    }

    private fun showDatePicker() {

        // The second argument tells the dialog whether the month label, rather than the period
        // label, is showing.
        val dialog = CustomTimePickerDialog(this, tv_select_month.visibility == View.VISIBLE)
        // The chosen range goes to refreshDateLabel, which relabels the screen and schedules the
        // reload.
        dialog.rangeCallback = { startDate, endDate -> refreshDateLabel(startDate, endDate) }
        dialog.setOnDismissListener { toggleDateArrows() }
        dialog.show()

    }

    /**
     * Caches totals by bill type, ignoring other values, then redraws; the header changes only if
     * the type matches the current page.
     */
    fun onBillLoaded(billType: Int, billMonthly: BillMonthly) {

        when (billType) {

            0 -> {
                totalMonthly = billMonthly
            }

            1 -> {
                inMonthly = billMonthly
            }

            2 -> {
                outMonthly = billMonthly
            }

        }

        updateMoneyTotals()

    }

    private fun updateMoneyTotals() {

        // A missing pager counts as page 0.
        val curMonthly = when (view_pager?.currentItem ?: 0) {
            0 -> {
                totalMonthly
            }

            1 -> {
                inMonthly
            }

            2 -> {
                outMonthly
            }

            else -> null
        }

        // Nothing changes until totals for the current page arrive; a null amount shows as zero
        // after fen2yuan conversion.
        curMonthly?.let {
            tv_income_money?.text = getString(
                R.string.placeholder_income_money,
                ConvertHelper.fen2yuan(curMonthly.incomeMoneyTotal ?: BigDecimal.ZERO)
            )
            tv_remain_money?.text = getString(
                R.string.placeholder_remain_money,
                ConvertHelper.fen2yuan(curMonthly.remainMoneyTotal ?: BigDecimal.ZERO)
            )
        }

    }

    /**
     * True when the date falls in the current year and month; null gives false.
     */
    private fun isCurrentMonth(date: Date?): Boolean {

        if (date == null) {
            return false
        }

        val calendar = Calendar.getInstance()
        calendar.time = date
        val nowCalendar = Calendar.getInstance()
        nowCalendar.time = Date()

        return calendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                &&
                calendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)

    }

    /**
     * True only when both dates are in the same year and month, start is on the first day and end
     * on the last day. For example, 1 to 28 February 2023 is true and 1 to 27 February is false;
     * the time of day is not checked.
     */
    private fun isFullMonthRange(start: Date?, end: Date?): Boolean {

        if (start == null || end == null) {
            return false
        }

        val calendar1 = Calendar.getInstance()
        calendar1.time = start

        val calendar2 = Calendar.getInstance()
        calendar2.time = end

        //同年
        val dateCorrect: Boolean = (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                //同月
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                //end 是当月最大日期
                && calendar2.get(Calendar.DATE) == calendar2.getActualMaximum(Calendar.DATE)
                //start是当月的最小日期
                && calendar1.get(Calendar.DATE) == calendar1.getActualMinimum(Calendar.DATE))

        return dateCorrect
    }

    /**
     * Read-only views of the stored range for DateRangeSelector; the public setters write the
     * backing fields directly.
     */
    override val selectedStartDate: Date
        get() = startDate

    fun setStartDate(date: Date) {
        startDate = date
    }

    override val selectedEndDate: Date
        get() = endDate

    fun setEndDate(date: Date) {
        endDate = date
    }

    /**
     * Sending the request with current parameter
     */
    fun refreshFragments(currentOnly: Boolean = false) {
        // With currentOnly, only the fragment whose position in the manager's list equals the
        // pager's current item reloads; otherwise every BillListFragment reloads.
        supportFragmentManager.fragments.forEachIndexed { index, fragment ->
            if (fragment is BillListFragment) {
                if (currentOnly && index == view_pager?.currentItem) {
                    fragment.requestData(true)
                } else if (!currentOnly) {
                    fragment.requestData(true)
                }

            }
        }

    }


    /**
     * The popup gets copies of the selections, so changes are discarded unless confirmed. On
     * confirm, the returned arrays replace both selections and only the current page reloads. The
     * popup is toggled against the toolbar.
     */
    fun showBillFilter(billConfig: BillConfig) {

        BillFilterPopup(
            this,
            billConfig,
            incomeSelection?.clone(),
            outcomeSelection?.clone(),
            view_pager?.currentItem ?: 0
        ).apply {
            setListener(
                object : BillFilterPopup.OnFilterConfirmListener {
                    override fun onConfirm(
                        incomeSelected: SparseArray<Int>?,
                        outcomeSelected: SparseArray<Int>?
                    ) {

                        incomeSelection = incomeSelected
                        outcomeSelection = outcomeSelected
                        refreshFragments(currentOnly = true)

                    }
                }
            )
        }
            .toggle(toolbar)

    }

    /**
     * Public access to the income selection, which is null until a filter is confirmed.
     */
    fun getIncomeSelection(): SparseArray<Int>? {

        return incomeSelection

    }

    fun getOutcomeSelection(): SparseArray<Int>? {

        return outcomeSelection

    }

    /**
     * These setters replace the stored selection without triggering any reload.
     */
    fun setIncomeSelection(selection: SparseArray<Int>?) {

        incomeSelection = selection

    }

    fun setOutcomeSelection(selection: SparseArray<Int>?) {

        outcomeSelection = selection

    }

}
