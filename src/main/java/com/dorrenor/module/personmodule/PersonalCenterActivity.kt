/*
 * Shows a driver's personal center: name and plate number from DriverStateCache, a four-column
 * grid of menu functions, a list of activity banners, and the profile audit state.
 * PersonalCenterMenuPresenter supplies the menu items and is asked to refresh info and load
 * activities. showAuditStatus and showPersonalActivities take the audit record and the activity
 * list and bind them. The health report entry goes through CovidReportStatusPresenter, whose
 * callbacks open the report or show a toast. Profile completion opens a webview with request code
 * 256, and a RESULT_OK result for that code triggers another refresh.
 */
package com.dorrenor.module.personmodule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.EventConstants
import com.torsavio.module.basecommon.response.driver.PersonalActivitiesResponse
import com.dorrenor.module.personmodule.presenter.PersonalCenterMenuPresenter
import com.dorrenor.widget.glide.ImageLoader
import com.dorrenor.widget.toast.ToastUtil
import com.dorrenor.widget.toolbar.CustomToolbar
import com.bralevex.library.AppRouter
import com.bralevex.library.DriverStateCache
import com.bralevex.library.ItemClickListener
import com.bralevex.library.OptionItem
import com.bralevex.library.StatusBarHelper
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.covid.contract.CovidReportStatusContract
import com.bralevex.library.covid.entity.HealthStatusBean
import com.bralevex.library.covid.presenter.CovidReportStatusPresenter
import com.bralevex.library.util.storage.SPUtil
import kotlinx.android.synthetic.main.activity_personal_center.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/person/center")
class PersonalCenterActivity : BaseKoinActivity(), CovidReportStatusContract.View {

    /**
     * Stays null until initFunctions runs; the EventBus menu refresh and the click handler use
     * safe calls, so they do nothing before then.
     */
    private var functionAdapter: FunctionAdapter? = null
    private var auditStatus: Int = -1

    /**
     * Lazy, so the presenter is created on first use in initData, after the activity and lxApi can
     * be referenced.
     */
    private val presenter by lazy {
        PersonalCenterMenuPresenter(
            this,
            lxApi
        )
    }
    private val covidPresenter by lazy { CovidReportStatusPresenter(this) }

    private fun bindDriverInfo() {
        val driverUser = DriverStateCache.instance.user2
        val driverName = driverUser.name
        txt_driver_name.text = driverName
        val carNo = driverUser.carNo
        txt_driver_num.text = carNo
    }

    /**
     * Blocks profile editing while the cached work status is ONLINE, showing only a toast. Status
     * 1 opens the audit screen with no record and then the completion webview. Any other status
     * opens the audit screen with the record itself.
     */
    private fun handleAuditResult(result: UserInfoAudit) {
        auditStatus = result.status
        if (DriverStateCache.instance.workStatus2 == UserEntity.WorkStatus.ONLINE) {
            ToastUtil.showToast(this, "请收车后在完善资料")
            return
        }
        if (result.status != 1) {
            UserDataAuditStatusActivity.start(this, result)
        } else {
            UserDataAuditStatusActivity.start(this, null)
            val url =
                CommonCacheModel.instance.commonConfig.completeInfo
            // A null completeInfo URL skips the webview, so only the audit screen opens.
            url?.run {
                // Request code 256 ties this launch to onActivityResult, which refreshes the info
                // when the page returns RESULT_OK.
                AppRouter.getInstance().build("/app/webview")
                    .withString("url", url)
                    .navigation(this@PersonalCenterActivity, 256)
            }
        }
    }

    private fun bindActivities(list: List<PersonalActivitiesResponse>) {
        // An empty list leaves the RecyclerView as it was, without a layout manager or adapter.
        if (list.isEmpty()) return
        val adapter = ActivityAdapter()
        rv_activities.layoutManager = LinearLayoutManager(this)
        rv_activities.adapter = adapter
        adapter.setNewInstance(list.toMutableList())
        adapter.setOnItemClickListener(object : ItemClickListener{
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Indexes the original list, which has the same order as the adapter's copy, so a
                // position maps to the same item.
                list[position].jumpUrl?.let { JumpUtil.gotoWebview(it) }
            }

        })
    }

    private fun initFunctions() {
        val menuItems = presenter.getMenuItems()
        // Four columns per row, so six menu items lay out as a row of four and a row of two.
        rvFunctions.layoutManager = GridLayoutManager(this, 4)
        functionAdapter = FunctionAdapter()
        functionAdapter?.setNewInstance(menuItems)
        functionAdapter?.setOnItemClickListener(object : ItemClickListener{
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val adapter = functionAdapter
                val optionItem = adapter?.data?.get(position)
                val key = optionItem?.key
                // An item with a null key is ignored for navigation. The health report item is
                // matched by its localized title, not by its key.
                if (null != optionItem && null != key) {
                    if (getString(R.string.str_health_report) == optionItem.title) {
                        getCovidPresenterOf(this@PersonalCenterActivity).queryHealthReportStatus()
                    } else {
                        JumpUtil.gotoPath(key, bundle = optionItem.extras)
                    }
                }
                // Runs even when the key is null. The first tap on the health report clears the
                // stored prompt flag, which defaults to true, and hides that item's badge. Later
                // taps find the flag false and skip this block.
                if (getString(R.string.str_health_report) == optionItem?.title) {
                    if (SPUtil.getBoolean("PROMPT_HEALTH_REPORT", true)) {
                        SPUtil.putBoolean("PROMPT_HEALTH_REPORT", false)
                        optionItem?.selected = false
                        functionAdapter?.notifyItemChanged(position)
                    }
                }
            }

        })
        rvFunctions.adapter = functionAdapter
    }

    /**
     * Gives callers that hold an instance access to the private covid presenter, the function
     * adapter and the audit handler.
     */
    companion object {
        fun getCovidPresenterOf(activity: PersonalCenterActivity) = activity.covidPresenter

        fun getFunctionAdapterOf(activity: PersonalCenterActivity) = activity.functionAdapter

        fun handleAuditClick(activity: PersonalCenterActivity, audit: UserInfoAudit) {
            activity.handleAuditResult(audit)
        }
    }

    override fun getLayoutId() = R.layout.activity_personal_center

    override fun initData(savedInstanceState: Bundle?) {
        // The menu items are read from the presenter only after the refresh and load requests have
        // been issued.
        presenter.refreshInfo()
        presenter.loadActivities()
        bindDriverInfo()
        initFunctions()
    }

    override fun getToolbar(): CustomToolbar? {
        return null
    }

    override fun initView() {
        StatusBarHelper.setStatusBarOverlay(
            this,
            ContextCompat.getColor(this, R.color.color_FAFBFE),
            ContextCompat.getColor(this, R.color.white)
        )
        ViewClickHelper.setOnClick(iv_navigation_icon) {
            finish()
        }
    }

    override fun dealIntent(intent: Intent) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the completion webview launched with request code 256, and only when it
        // returns RESULT_OK.
        if (256 == requestCode && Activity.RESULT_OK == resultCode) {
            presenter.refreshInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in registerListener, so no events are delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventConstants) {
        functionAdapter?.setNewInstance(presenter.getMenuItems())
    }

    override fun queryStatusError(msg: String?) {
        msg?.run {
            // A null message shows nothing.
            ToastUtil.showToast(this)
        }
    }

    override fun queryStatusSuccess(data: HealthStatusBean?) {
        val status = data?.status
        val brandName =
            CommonCacheModel.instance.commonConfig.brandName ?: " "
        JumpUtil.gotoReport(status, brandName)
    }

    override fun registerListener() {
        EventBus.getDefault().register(this)
    }

    /**
     * Both views route taps to handleAuditResult with this record. Status 2 shows orange review
     * text, 3 shows the green complete text, and 1 or 4 show the hint plus red text. Any other
     * status hides both views.
     */
    fun showAuditStatus(audit: UserInfoAudit) {
        audit_hint.setOnClickListener {
            handleAuditClick(this, audit)
        }
        user_info.setOnClickListener {
            handleAuditClick(this, audit)
        }
        val status = audit.status
        when (status) {
            2 -> {
                audit_hint.visibility = View.GONE
                user_info_audit.text = "资料审核中"
                user_info_audit.visibility = View.VISIBLE
                user_info_audit.setTextColor(resources.getColor(R.color.color_FF8207))
            }
            3 -> {
                audit_hint.visibility = View.GONE
                user_info_audit.text = getString(R.string.profile_complete)
                user_info_audit.visibility = View.VISIBLE
                user_info_audit.setTextColor(resources.getColor(R.color.text_green))
            }
            1, 4 -> {
                audit_hint.visibility = View.VISIBLE
                user_info_audit.text = "资料待完善"
                user_info_audit.setTextColor(resources.getColor(R.color.color_FF3B30))
                user_info_audit.visibility = View.VISIBLE
            }
            else -> {
                audit_hint.visibility = View.GONE
                user_info_audit.visibility = View.GONE
            }
        }
    }

    fun showPersonalActivities(list: List<PersonalActivitiesResponse>) {
        bindActivities(list)
    }

    class FunctionAdapter : BaseQuickAdapter<OptionItem<Int>, BaseViewHolder>(R.layout.item_route) {
        override fun convert(helper: BaseViewHolder, item: OptionItem<Int>) {
            // The item's value is a drawable resource id, with -1 used when it is null. The badge
            // is shown only when selected is true.
            helper.setImageResource(R.id.img_function_logo, item.value ?: -1)
            helper.setText(R.id.txt_function_name, item.title)
            helper.setVisible(R.id.badge, item.selected ?: false)
        }
    }

    class ActivityAdapter : BaseQuickAdapter<PersonalActivitiesResponse, BaseViewHolder>(R.layout.item_activities) {
        override fun convert(helper: BaseViewHolder, item: PersonalActivitiesResponse) {
            // The image is loaded only if the item layout contains iv_picture.
            val adImg = helper.itemView.findViewById<ImageView>(R.id.iv_picture)
            adImg?.run {
                ImageLoader.load(this, item.pictureUrl)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoAudit) {
        auditStatus = event.status
        when (event.status) {
            3, 4 -> {
                UserDataAuditStatusActivity.start(this, null)
                val url =
                    CommonCacheModel.instance.commonConfig.completeInfo
                url?.run {
                    AppRouter.getInstance().build("/app/webview")
                        .withString("url", url)
                        .navigation(this@PersonalCenterActivity, 256)
                }
            }
            2 -> finish()
        }
    }
}
