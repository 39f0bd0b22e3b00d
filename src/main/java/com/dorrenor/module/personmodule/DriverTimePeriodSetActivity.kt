/*
 * Lets a driver set a convenience address and a list of daily working time periods, then save
 * them. The view model delivers a DriverConvenienceBean; initData keeps it in bean, shows its
 * address and daily count, and hands its periods list to the adapter. Row clicks open the
 * hour-minute picker for a position, and its callback writes the picked HH:mm into that period. A
 * new address comes back from DriverAddressSetActivity through onActivityResult and is written
 * into the same bean that the save button sends.
 */
package com.dorrenor.module.personmodule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torsavio.library.geo.GeoPoiItem
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.extens.getViewModel
import com.torsavio.module.basecommon.response.driver.DriverConvenienceBean
import com.torsavio.module.basecommon.response.driver.Period
import com.dorrenor.module.personmodule.view.HoursMinuteTimePickerDialog
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.DriverTimePeriodViewModel
import com.bralevex.library.ItemChildClickListener
import com.bralevex.library.PeriodAdapter
import com.bralevex.library.StringUtils
import com.bralevex.library.util.base.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class DriverTimePeriodSetActivity : BaseKoinActivity() {
    private val viewModel: DriverTimePeriodViewModel by lazy { getViewModel(DriverTimePeriodViewModel::class.java) }
    private var bean: DriverConvenienceBean? = null
    private val timePickerDialog: HoursMinuteTimePickerDialog by lazy {
        HoursMinuteTimePickerDialog(this).apply {
            // Does nothing until bean has been loaded with a non-null periods list, or when time
            // is null; position and isStart identify the row and which end was picked.
            onTimePicked = { time, position, isStart ->
                bean?.run {
                    val periods = bean?.periods ?: return@run
                    if (time != null) {
                        periods.run {
                            val pickedTime = DateUtils.toString("HH:mm", time)
                            // An empty list gets one blank Period first, so get(position) at row 0
                            // has an element to update.
                            if (isEmpty()) {
                                add(Period())
                            }
                            val period = get(position)
                            if (isStart) {
                                period?.periodStart = pickedTime
                            } else {
                                period?.periodEnd = pickedTime
                            }
                            // Both ends are parsed back as HH:mm so they can be compared. For
                            // example, a start of 18:00 against an end of 09:00 makes after()
                            // true, and only the value just picked is cleared, keeping the other
                            // one. Equal times are accepted.
                            val format = SimpleDateFormat("HH:mm", Locale.getDefault())
                            try {
                                val startTime = period?.periodStart?.let { format.parse(it) }
                                val endTime = period?.periodEnd?.let { format.parse(it) }
                                if (startTime != null && endTime!= null && startTime.after(endTime)) {
                                    ToastUtils.showToast("开始时间不能大于结束时间")
                                    if (isStart) {
                                        period.periodStart = null
                                    } else {
                                        period.periodEnd = null
                                    }
                                }
                            } catch (e: ParseException) {
                                // A malformed stored time only logs the stack trace, and the row
                                // is still refreshed.
                                e.printStackTrace()
                            }
                            // Redraws the row whether the picked value was kept or cleared.
                            adapter.notifyItemChanged(position)
                        }
                    }
                }
            }
        }
    }

    private val adapter: PeriodAdapter by lazy {
        PeriodAdapter().apply {
            setOnItemChildClickListener(object : ItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                ) {
                    // On row 0 the operate view adds a row; on any later row it removes that row,
                    // so the first row cannot be removed here.
                    when (view.id) {
                        R.id.start_layout -> {
                            timePickerDialog.showAt(position)
                        }
                        R.id.end_layout -> {
                            // The end layout passes false as the second argument, which the picker
                            // callback receives as isStart.
                            timePickerDialog.showAt(position, false)
                        }
                        R.id.operate_tv -> {
                            if (position == 0) {
//                                上班时间段最多5个
                                val bean = this@DriverTimePeriodSetActivity.bean ?: return
                                val periods = bean.periods ?: return
                                // The count is read from bean.periods, the list given to the
                                // adapter. At five entries a toast is shown and no row is added.
                                if (periods.size >= 5) {
                                    ToastUtils.showToast("最多添加5个时间段")
                                } else {
                                    addData(Period())
                                }
                            } else {
                                removeAt(position)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun getBarTitle(): String {
        return getString(R.string.str_home_address)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_time_period_set
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): () -> Unit {
        return { closeActivity() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.observe {
            bean = it
            // The update button reads "update" when an address exists and "choose" otherwise.
            findViewById<TextView>(R.id.address_tv).text = it.convenienceAddr
            findViewById<TextView>(R.id.update_tv).text =
                getString(if (!StringUtils.isEmpty(it.convenienceAddr)) R.string.str_update else R.string.choose)
            // A null or empty list is replaced by one blank Period, so the screen always has at
            // least one row to edit.
            if (it.periods.isNullOrEmpty()) {
                it.periods = arrayListOf(Period())
            }
            adapter.setNewInstance(it.periods)
            findViewById<TextView>(R.id.hint_tv).text =
                getString(R.string.drop_order_max_hint, it.dailyCount)
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)

    }

    /**
     * Pairs the startActivityForResult call in registerListener with the check in
     * onActivityResult.
     */
    private val REQUEST_CODE = 10001
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_CODE == requestCode && RESULT_OK == resultCode && data != null) {
            // The bean is updated only if it has already loaded, with the coordinates stored as
            // strings. The address text is updated either way.
            val geoPoiItem: GeoPoiItem? = data.getParcelableExtra("poiInfo")
            if (geoPoiItem != null) {
                bean?.run {
                    convenienceAddr = geoPoiItem.name
                    convenienceLat = geoPoiItem.lat.toString()
                    convenienceLon = geoPoiItem.lon.toString()
                }
                findViewById<TextView>(R.id.address_tv).text = geoPoiItem.name
            }
        }
    }

    override fun registerListener() {
        findViewById<TextView>(R.id.update_tv).setOnClickListener {
            startActivityForResult(
                Intent(this, DriverAddressSetActivity::class.java), REQUEST_CODE
            )
        }
        findViewById<Button>(R.id.save_btn).setOnClickListener {
            // Saving happens only once bean is loaded and validateData returns true. The screen
            // closes inside the success callback, so it stays open if the save does not report
            // success.
            bean?.run {
                if (validateData()) {
                    viewModel.save(this) {
                        ToastUtils.showToast("设置成功")
                        finish()
                    }
                }
            }
        }
    }

    override fun isBarDarkMode(): Boolean {
        return false
    }

}
