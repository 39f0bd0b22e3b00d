/*
 * Home screen of a driver app: it shows today's order summary, the latest system message, tool
 * shortcuts, banners and ads, and a bottom bar for starting and stopping work. A MainPresenter is
 * built in initData, and the lifecycle callbacks drive it: the first onResume after each stop
 * loads config, starts the presenter and begins six-minute summary polling. onPause and onRestart
 * report the work status with videoProgress. The public show and refresh methods fill views from
 * response objects they are given. Badge state lives in DriverStateCache and SPUtil, which other
 * screens also read.
 */
package com.torsavio.module.business.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.config.ConfigHelper
import com.torsavio.module.basecommon.entity.MessageEntityJsonAdapter
import com.torsavio.module.basecommon.extens.formatTimeForDisplay
import com.torsavio.module.basecommon.response.driver.AdsResponse
import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.basecommon.response.driver.QueryToolsResponse
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.basecommon.response.driver.TiredResponse
import com.torsavio.module.basecommon.response.driver.TodaySummary
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.torsavio.module.basecommon.ui.PreventTiredDialog
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.MainPresenter
import com.torsavio.module.business.ui.activity.main.MainBannerView
import com.torsavio.module.business.ui.activity.main.MainCardView
import com.torsavio.module.business.ui.activity.main.MainPageState
import com.torsavio.module.business.ui.adapter.GridSpacingItemDecoration
import com.torsavio.module.business.ui.adapter.ToolsAdapter
import com.torsavio.module.business.ui.dialog.AdvertisementsDialog
import com.torsavio.module.business.ui.dialog.GrantPermissionDialog
import com.torsavio.module.business.utils.EventMessageRouter
import com.dorrenor.widget.toast.ToastUtils
import com.dorrenor.widget.view.HomeBottomBar
import com.bralevex.library.DriverWorkViewModel
import com.bralevex.library.DriverStateCache
import com.bralevex.library.MessagesFragment
import com.bralevex.library.ItemClickListener
import com.bralevex.library.SystemMessageFragment
import com.bralevex.library.UrlParamUtil
import com.bralevex.library.PermissionUtil
import com.bralevex.library.bindClick
import com.bralevex.library.px2dp
import com.bralevex.library.sp2px
import com.bralevex.library.activity.tianpeng.ui.http.IntegralApiManager
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.crash.CrashUtil
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.rpc.RpcImplManager
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.http.extens.async
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.log.LogUtil
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.base.TimeUtils
import com.bralevex.library.util.device.BatteryUtil
import com.bralevex.library.util.device.NetworkUtil
import com.bralevex.library.util.json.MoshiFactory
import com.bralevex.library.util.span.SpanUtils
import com.bralevex.library.util.storage.SPUtil
import io.reactivex.Observable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * ARouter resolves navigation to "/app/home" to this activity.
 */
@Route(path = "/app/home")
class MainActivity : BaseKoinActivity() {

    companion object

    private lateinit var mPresenter: MainPresenter

    /**
     * Set from the result of request 272. onPause reports it and then resets it to 0, so a value
     * is sent on one pause only.
     */
    private var videoProgress: Int = 0

    private var toolsAdapter: ToolsAdapter? = null
    private var latestMessage: SystemMessage? = null

    private var lastBackPressTime: Long = 0
    /**
     * True at creation and again after every onStop, so the setup block in onResume runs once per
     * stop/resume cycle, not on every resume.
     */
    private var firstResume = true

    private val viewModel: DriverWorkViewModel by viewModel()

    /**
     * Returning false removes the handler after its first run, so the FD upload, battery check and
     * permission prompt run once, when the main queue first goes idle.
     */
    private val idleHandler = MessageQueue.IdleHandler {
        CrashUtil.uploadFDs(BaseApplication.appContext)
        checkBatteryOptimization()
        requestPermissionsIfNeeded()
        false
    }

    override fun getBarTitle(): String = getString(R.string.app_name)

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_account
    }

    /**
     * The reorder-to-front flag brings an existing person-center screen forward instead of
     * stacking a new one.
     */
    override fun getNavigationListener(): (() -> Unit)? = {
        JumpUtil.gotoPath("/person/center", flags = listOf(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }

    /**
     * mPresenter is lateinit, so it must be assigned here before onResume, onPause or onRestart
     * use it, or those calls throw.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mPresenter = MainPresenter(this, lxApi)
        mPresenter.init(this, viewModel)

        // 在主线程空闲时处理非紧急任务
        Looper.myQueue().addIdleHandler(idleHandler)
    }

    override fun initView() {
        initRecyclerView()
        val mainCardView = findViewById<MainCardView>(R.id.mainCardView)
        mainCardView.setFragmentManager(supportFragmentManager)
    }

    private fun initRecyclerView() {
        initToolsAdapter()
    }

    /**
     * The RPC setup, the driver-state reset and the tab restore run before super.onCreate, so they
     * are in place before the base class creates anything. On a fresh start the tab index defaults
     * to 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        RpcImplManager.init(lxApi)
        DriverStateCache.instance.setUnknownPassive()
        MainPageState.INSTANCE.setPage(savedInstanceState?.getInt("tabIndex") ?: 0)
        super.onCreate(savedInstanceState)
        updateNavRedTip()
        mToolbar?.setMenuIcon(R.drawable.ic_messages)
        mToolbar?.setMenuIconListener {
            UmengUtil.stat(R.string.umeng_click_msg)
            gotoMessages()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same "tabIndex" key that onCreate reads back.
        outState.putInt("tabIndex", MainPageState.INSTANCE.getPage())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            handleIntent(it)
        }

    }

    /**
     * Routes through the same handler as onNewIntent, so push payloads and r_url work on both
     * paths.
     */
    override fun dealIntent(intent: Intent) {
        handleIntent(intent)
    }

    /**
     * The app-update check runs on every resume; the block above runs only when firstResume is
     * set.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            ConfigHelper.loadConfig(lxApi)
            mPresenter.onResumeActivity()
            startMessagePolling()
            updateRedTip()
            updateWorkStatus()
        }
        mPresenter.checkAppUpdate()
    }

    override fun onStop() {
        super.onStop()
        firstResume = true
    }

    /**
     * Reports the status with false here, while onPause reports it with true.
     */
    override fun onRestart() {
        super.onRestart()
        mPresenter.updateWorkStatus(
            videoProgress, false
        )
    }

    override fun onPause() {
        super.onPause()
        mPresenter.updateWorkStatus(videoProgress, true)
        videoProgress = 0
    }

    override fun onDestroy() {
        // The idle handler may still be registered if the queue never went idle, so it is removed
        // before teardown.
        Looper.myQueue().removeIdleHandler(idleHandler)
        mPresenter.destroy(this)
        super.onDestroy()
    }

    /**
     * A press counts as a second press only if it comes within 2000 ms of the stored time.
     * Example: at t=0 a toast shows and the time is stored; a press at t=1500 gives 1500, which is
     * not above 2000, so the activity closes. A press at t=2500 instead shows the toast again and
     * restarts the window.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis()
            ToastUtils.show(getString(R.string.str_finish_if_press_again))
            return
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 comes from gotoMessages; an OK result clears the push count and
        // refreshes the toolbar badge.
        if (100 == requestCode && Activity.RESULT_OK == resultCode) {
            DriverStateCache.instance.newMessage.pushMessageCount = 0
            updateRedTip()
        }
        // Both the request and result codes must be 272. A missing extra gives -1, and null data
        // gives 0.
        if (272 == requestCode && 272 == resultCode) {
            videoProgress = data?.getIntExtra("videoProgress", -1) ?: 0
        }
    }

    /**
     * A push payload is parsed with the Moshi adapter, and a null parse result is skipped. The
     * r_url check always runs afterwards, whether or not there was a push payload.
     */
    private fun handleIntent(intent: Intent) {
        val jsonMsg = intent.getStringExtra("KEY_MESSAGE_PUSH")
        if (null != jsonMsg) {
            val msg = MessageEntityJsonAdapter(MoshiFactory.build()).fromJson(jsonMsg)
            msg?.let {
                EventMessageRouter.handleMessageEntity(it, this)
            }

        }
        openPointsMall(intent.getStringExtra("r_url"))
    }

    /**
     * A null or empty query returns at once. Otherwise the driver's points info is fetched, the
     * lx_router_code parameter is copied from the query onto the store URL, and the page opens in
     * the webview with the pointsMallBridge interface name. An empty store URL only shows a toast.
     */
    private fun openPointsMall(query: String?) {
        query ?: return
        if (query.isEmpty()) return
        val api = IntegralApiManager.getInstance().integralApi.queryIntegralDriverInfo()
        LxHttpUtil.exec(api, this, false, {
            val pointsStoreUrl = it?.pointsStoreUrl
            if (pointsStoreUrl.isNullOrEmpty()) {
                ToastUtils.show("积分商城地址为空")
                return@exec
            }
            val params = UrlParamUtil.getParam(query, "lx_router_code")
            val url = UrlParamUtil.appendParams(pointsStoreUrl, params)
            LogUtil.i("new url => ", url)
            val bundle = Bundle()
            bundle.putString("r_url", url)
            bundle.putString("r_title", "积分商城")
            bundle.putString("interface_name", "pointsMallBridge")
            JumpUtil.gotoPath("/app/webview", bundle = bundle)
        }, {}, {})
    }

    /**
     * Fetches once right away, then every 6 minutes. The subscription is bound to ON_PAUSE, and
     * only the next first resume after onStop starts it again. So a pause with no stop ends
     * polling until the next stop/resume cycle.
     */
    private fun startMessagePolling() {
        refreshData()
        try {
            Observable.interval(6, TimeUnit.MINUTES)
                .async().bindLifecycle(this, Lifecycle.Event.ON_PAUSE)
                .subscribe({
                    refreshData()
                })
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    fun refreshData() {
        mPresenter.queryTodaySummary()
    }

    fun updateWorkStatus() {
        // Only ONLINE shows the bar as working; OFFLINE and every other state show it as not
        // working.
        when (DriverStateCache.instance.workStatus2) {
            UserEntity.WorkStatus.ONLINE -> findViewById<HomeBottomBar>(R.id.bottomBar)?.setWorkStatus(
                true
            )

            UserEntity.WorkStatus.OFFLINE -> findViewById<HomeBottomBar>(R.id.bottomBar)?.setWorkStatus(
                false
            )

            else -> {
                findViewById<HomeBottomBar>(R.id.bottomBar)?.setWorkStatus(false)
            }
        }
    }

    /**
     * The timestamp is saved before the dialog shows, so even a dismissed dialog counts as today's
     * one prompt. The prompt is skipped entirely once location is granted.
     */
    private fun requestPermissionsIfNeeded() {
        if (!PermissionUtil.isLocationGranted(this)) {
            val windowTipDate = SPUtil.getLong("WINDOW_TIP_DATE")
            if (!TimeUtils.isToday(windowTipDate)) {
                // 每天最多提示一次
                SPUtil.putLong("WINDOW_TIP_DATE", System.currentTimeMillis())
                GrantPermissionDialog(this).apply {
                    confirmListener = {
                        PermissionUtil.requestLocation(this@MainActivity,
                            object : PermissionUtil.Callback {})
                    }
                }
                    .show()
            }

        }
    }

    private fun checkBatteryOptimization() {
        if (!BatteryUtil.isIgnoringBatteryOptimizations(this)) {
            CheckIgnoreBatteryActivity.start(this)
        }
    }



    private fun initToolsAdapter() {
        // The listener ignores items that are not QueryToolsResponse and opens the rest by appCode
        // and skipId.
        toolsAdapter = ToolsAdapter().apply {
            setOnItemClickListener(object : ItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>, view: View, position: Int
                ) {
                    val item = adapter.getItem(position)
                    (item as? QueryToolsResponse)?.let {
                        SystemMessageFragment.jump(it.appCode, it.skipId, this@MainActivity)
                    }
                }
            })
        }
    }

    /**
     * Request code 100 pairs with the check in onActivityResult that clears the push count.
     */
    fun gotoMessages(gotoNotification: Boolean = false) {
        val intent = Intent(this, MessagesActivity::class.java)
        intent.putExtra("KEY_GOTO_NOTIFICATION", gotoNotification)
        startActivityForResult(intent, 100)
    }

    fun updateRedTip() {
        mToolbar?.setRedTipVisible(DriverStateCache.instance.newMessage.hasNew())
    }

    fun updateNavRedTip() {
        // Reads "p_s" first, falls back to "n_s", then to 1. With neither key stored the count is
        // 1, so the nav badge shows.
        val pushMsgCount =
            SPUtil.getInt("p_s", SPUtil.getInt("n_s", 1))
        mToolbar?.setNavRedTipVisible(pushMsgCount > 0)
    }

    fun refreshFragments() {
        supportFragmentManager.fragments.forEach {
            if (it is MessagesFragment) {
                it.refreshData()
            }
        }
    }

    /**
     * Does nothing for null data, when not tired, or while the driver is ON_SERVICE. An ONLINE
     * driver is taken off work before the alert; any other state only hears the alert and sees the
     * dialog. A null alertMessage is spoken as an empty string.
     */
    fun showTiredDialog(data: TiredResponse?) {
        data?.let {
            if (it.tired && DriverStateCache.instance.workStatus2 != UserEntity.WorkStatus.ON_SERVICE) {
                if (DriverStateCache.instance.workStatus2 == UserEntity.WorkStatus.ONLINE) {
                    mPresenter.stopOrderWork(this, false)
                }
                SpeechManager.speak(
                    it.alertMessage ?: "",
                    Scene.Application,
                    30
                )
                PreventTiredDialog(this, it.alertMessage).show()
            }
        }
    }

    /**
     * A non-null message is cached in latestMessage. If it is unread, the item's red dot shows and
     * the toolbar badge is refreshed. A null message shows the placeholder text and hides the dot.
     */
    private fun showLatestMessage(message: SystemMessage?) {
        if (message != null) {
            latestMessage = message
            findViewById<TextView?>(R.id.tv_message_content)?.text = message.msgContent
            findViewById<TextView?>(R.id.tv_message_time)?.text =
                message.msgDate?.formatTimeForDisplay()
            if (message.isRead()) {
                findViewById<ImageView?>(R.id.iv_icon_red_tip)?.visibility = View.GONE
            } else {
                findViewById<ImageView?>(R.id.iv_icon_red_tip)?.visibility = View.VISIBLE
                DriverStateCache.instance.newMessage.setNewMessageType(false)
                updateRedTip()
            }
        } else {
            findViewById<TextView?>(R.id.tv_message_content)?.text = "暂无消息"
            findViewById<TextView?>(R.id.tv_message_time)?.text = ""
            findViewById<ImageView?>(R.id.iv_icon_red_tip)?.visibility = View.GONE
        }
    }

    /**
     * More than 3 tools gives 4 columns, otherwise 3; for example, 5 tools gives 4 columns and 2
     * tools gives 3. An empty list leaves the grid untouched. Each call adds another spacing
     * decoration and appends to the adapter's existing data.
     */
    fun showTools(response: List<QueryToolsResponse>) {
        if (response.isNotEmpty()) {
            val spanCount = if (response.size > 3) 4 else 3
            findViewById<RecyclerView>(R.id.rv_tools)?.layoutManager =
                GridLayoutManager(this, spanCount)
            findViewById<RecyclerView>(R.id.rv_tools).addItemDecoration(
                GridSpacingItemDecoration(
                    6.5f,
                    spanCount,
                )
            )
            findViewById<RecyclerView>(R.id.rv_tools)?.adapter = toolsAdapter
            toolsAdapter?.addData(response)
        }
    }

    /**
     * Both values are rounded to one decimal, half up, and null becomes "0"; for example, 12.34
     * becomes "12.3". A zero amount shows a plain "0" with no span, but time always goes through
     * buildAmountSpan.
     */
    fun showTodaySummary(data: TodaySummary) {
        findViewById<TextView?>(R.id.tv_today_order_count)?.text =
            data.orderCount.toString()
        var amount = data.amount?.setScale(1, BigDecimal.ROUND_HALF_UP)?.toString() ?: "0"
        val time = data.time?.setScale(1, BigDecimal.ROUND_HALF_UP)?.toString() ?: "0"
        findViewById<TextView?>(R.id.tv_today_order_amount)?.text =
            if (BigDecimal.ZERO.compareTo(BigDecimal(amount)) == 0) {
                BigDecimal.ZERO.toString()
            } else {
                buildAmountSpan(amount)
            }

        findViewById<TextView?>(R.id.tv_today_order_time)?.text =
            buildAmountSpan(time)
    }

    // 整数部分（含小数点）用大号字体，小数部分用小号字体
    private fun buildAmountSpan(content: String): SpannableStringBuilder {
        // Example: "12.3" gives pointIdx 2, so "12." takes the 30sp size and "3" the 20sp size.
        // For "0" there is no point and pointIdx is -1, so the first part is empty and the whole
        // string takes the small size.
        val pointIdx = content.indexOf(".")

        return SpanUtils(this).append(content.substring(0, pointIdx + 1))
            .setFontSize(px2dp(this, sp2px(this, 30f)).toInt(), true)
            .append(content.substring(pointIdx + 1, content.length))
            .setFontSize(px2dp(this, sp2px(this, 20f)).toInt(), true).create()
    }

    fun showMessageList(response: MessageListResponse?) {
        // Only the first entry of the list is shown. A null response or an empty list falls back
        // to the placeholder.
        if (!response?.list.isNullOrEmpty()) {
            val systemMessage = response?.list?.get(0)
            showLatestMessage(systemMessage)
        } else {
            showLatestMessage(null)
        }
    }

    fun showBanner(response: AdsResponse) {
        // Shows the banner only when the list has ads; nothing here hides it again.
        if (!response.adList.isNullOrEmpty()) {
            findViewById<MainBannerView?>(R.id.bannerView)?.visibility = View.VISIBLE
            findViewById<MainBannerView?>(R.id.bannerView)?.bindAds(response)
        }
    }

    fun showAdvertisements(response: AdsResponse) {
        // Null entries are removed before the empty check, so a list of only nulls shows no
        // dialog.
        val adList: List<AdsResponse.Ads>? = response.adList?.filterNotNull()
        if (!adList.isNullOrEmpty()) {
            AdvertisementsDialog(this, adList!!).show()
        }
    }

    /**
     * Refreshes the card view and then re-syncs the bottom bar with the cached work status.
     */
    fun refreshCard() {
        findViewById<MainCardView?>(R.id.mainCardView)?.refresh()
        updateWorkStatus()
    }

    override fun registerListener() {
        findViewById<HomeBottomBar>(R.id.bottomBar).mBottomViewListener = (object :
            HomeBottomBar.BottomViewListener {
            // Checks run in order: network, then the TCP connection, each ending with a toast on
            // failure. After that, an alertState of 1 combined with the per-uid local flag
            // (default true) opens the flow-share dialog; otherwise the location permission check
            // runs.
            override fun onWorkClick() {
                UmengUtil.stat(R.string.umeng_click_start_car)
                //开车
                if (!NetworkUtil.isNetworkAvailable(this@MainActivity)) {
                    ToastUtils.show(getString(R.string.str_exception_try_later))
                    return
                }
                if (!TcpUtil.getInstance().isConnected) {
                    ToastUtils.show("账号登录异常，请退出账号重新登录")
                    return
                }
                //已经自动上班（提醒）
                if (DriverStateCache.instance.scheduling?.alertState == 1 && SPUtil.getBoolean(
                        "mixed_scheduling_local" + DriverStateCache.instance.user2.uid,
                        true
                    )
                ) {
                    mPresenter.showFlowShareDialog(this@MainActivity)
                } else {
                    mPresenter.checkLocationPermission(this@MainActivity)
                }
            }

            override fun onRightClick() {
                UmengUtil.stat(R.string.umeng_click_end_car)
                //收车
                mPresenter.stopOrderWork(this@MainActivity)
            }

            override fun onLeftClick() {
                JumpUtil.gotoPath("/person/mode_setting")
            }
        })

        findViewById<ConstraintLayout?>(R.id.ll_latest_message)?.bindClick {
            gotoMessages()
        }
        // Refreshes the card once, when the listeners are registered.
        findViewById<MainCardView>(R.id.mainCardView).refreshCard()

        findViewById<TextView>(R.id.tv_today_order_amount).setOnClickListener {
            JumpUtil.gotoPath("/person/billdaily")
        }
    }

    override fun isBarDarkMode(): Boolean = true
}
