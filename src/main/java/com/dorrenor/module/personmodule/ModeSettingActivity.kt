/*
 * Shows the driver's order-mode settings as a list and saves changes. Each time the screen
 * resumes, the presenter loads a ModeSetEntity. showSettings keeps that entity and fills the
 * adapter with its filter orders. Toggling a checkbox in a row sends the whole kept entity back
 * through the presenter and reloads it once the save finishes. Tapping parts of a row opens the
 * region, time-period or trip screens, chosen by the row's order type.
 */
package com.dorrenor.module.personmodule

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseMvpKoinActivity
import com.torsavio.module.basecommon.entity.ChildrenOrder
import com.torsavio.module.basecommon.entity.ModeSetEntity
import com.dorrenor.module.personmodule.presenter.ModeSettingPresenter
import com.bralevex.arch.mvp.CreatePresenter
import com.bralevex.library.FilterOrderAdapter
import com.bralevex.library.ItemChildClickListener
import com.bralevex.library.LocationPermissionHelper
import com.bralevex.library.ModeSettingView
import com.bralevex.library.showToast

/**
 * Opened through the router path below. The base class creates a ModeSettingPresenter for this
 * view.
 */
@Route(path = "/person/mode_setting")
@CreatePresenter(presenter = ModeSettingPresenter::class)
class ModeSettingActivity : BaseMvpKoinActivity<ModeSettingView, ModeSettingPresenter>(),
    ModeSettingView {

    private var entity: ModeSetEntity? = null

    /**
     * Built on first use from initView or showSettings, so the row callbacks are attached once.
     */
    private val adapter by lazy {
        FilterOrderAdapter().apply {
            // Any checkbox change saves at once; there is no separate save button.
            onCheckedCallback = {
                saveSettings()
            }
            itemChildClickListener = ItemChildClickListener { adapter, view, position ->
                val order = adapter.data[position] as ChildrenOrder
                when (view.id) {
                    R.id.way_layout -> {
                        // An order type other than these two does nothing on a tap of way_layout.
                        // REAL_TIME_PRICE opens the region screen only inside the permission
                        // helper's callback.
                        when (order.orderType) {
                            "REAL_TIME_PRICE" -> LocationPermissionHelper
                                .requestAllPermissions(this@ModeSettingActivity) {
                                    // 区域
                                    openActivity(RegionOrderActivity::class.java)
                                }
                            "HOME_ORDER" -> {
                                // 定时段风格
                                openActivity(DriverTimePeriodSetActivity::class.java)
                            }
                        }
                    }
                    R.id.trip_img -> {
                        // 行程
                        openActivity(RegionTripActivity::class.java)
                    }
                }
            }
        }
    }

    /**
     * Pairs with the slide-in started in onCreate, so the screen leaves by sliding downward.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_top_to_bottom)
    }

    override fun getBarTitle(): String {
        return getString(R.string.str_mode_setting)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mode_setting
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter?.setApi(lxApi)
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.mode_recycler).let {
            it.adapter = adapter
        }
    }

    override fun navigationBarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun showError(msg: String?) {
        dismissLoading()
        msg?.let {
            showToast(this, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter transition is set before super.onCreate, so it applies as the activity first
        // appears.
        overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.no_anim)
        super.onCreate(savedInstanceState)
        mToolbar?.setTitleColor(ContextCompat.getColor(this, R.color.text_dark))
        mToolbar?.setMenuIcon(R.drawable.ic_close_dark)
        mToolbar?.setMenuIconListener {
            onBackPressed()
        }

    }

    override fun registerListener() {
    }

    override fun isGradientStatusBar(): Boolean {
        return false
    }

    override fun isBarDarkMode(): Boolean {
        return false
    }

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not just on first creation. Settings changed in the region,
        // time-period or trip screens therefore show when the user comes back.
        presenter?.loadModeSetting()
    }

    override fun showSettings(response: ModeSetEntity?) {
        // A null response is ignored: the current list and the kept entity stay as they were.
        response?.let {
            this.entity = it
            adapter.setNewInstance(it.filterOrders?.toMutableList())
        }
    }

    private fun saveSettings() {
        // Does nothing until a first showSettings call has stored an entity. The reload in the
        // callback refreshes the list from the saved state.
        entity?.let {
            presenter?.saveModeSetting(it) {
                presenter?.loadModeSetting()
            }
        }
    }
}
