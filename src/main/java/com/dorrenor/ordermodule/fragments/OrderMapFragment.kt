/*
 * Drives the map screen for an order in progress. Each OrderDetail passed to bindOrderDetail
 * updates the OrderDetailView panel and the OrderMapControl map, re-plans a route when the status
 * changes or the destination is modified, and sets up waiting and auto-navigation behaviour for
 * particular status codes. Route results come back through onRouteUpdated and onRoutePlanned,
 * which set routePlanned and pass route points to OrderOperationActivity; checkRouteResult
 * launches navigation only once routePlanned is true. EventBus handlers patch the cached
 * orderDetail and relay-order hints, and delayed tasks on the shared main handler drive
 * auto-navigation and map padding. onCreateView must run first, because it creates the controllers
 * every other method uses.
 */
package com.dorrenor.ordermodule.fragments

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.module.basecommon.config.NavSettingConfig
import com.torsavio.module.basecommon.entity.UpdatePassengerPhoneEntity
import com.torsavio.module.basecommon.event.IntPair
import com.torsavio.module.basecommon.event.ReceiveRelayOrderEvent
import com.torsavio.module.basecommon.event.RelayOrderEvent
import com.torsavio.module.basecommon.event.StickyEvent
import com.torsavio.module.basecommon.extens.dp2px
import com.torsavio.module.basecommon.extens.getNonNullContext
import com.torsavio.module.basecommon.lifecycle.NavigationListener2
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderImPreview
import com.torsavio.module.basecommon.tcp.NettyMsgFactory
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.dorrenor.ordermodule.OrderOperationActivity
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.contract.BusinessLogical
import com.dorrenor.ordermodule.contract.WaitingCancelContract
import com.dorrenor.ordermodule.lifecycle.EventBusComponent
import com.dorrenor.ordermodule.presenter.operate.OrderDetailView
import com.dorrenor.ordermodule.presenter.operate.OrderMapControl
import com.dorrenor.ordermodule.presenter.operate.OrderOperateHelper
import com.dorrenor.ordermodule.presenter.operate.RelayOrderViewControl
import com.dorrenor.widget.toast.ToastUtils
import com.tencent.navix.api.layer.NavigatorViewStub
import com.tencent.navix.api.model.NavLocationInfo
import com.bralevex.library.ClsLogger
import com.bralevex.library.DialogHelper
import com.bralevex.library.DriverStateCache
import com.bralevex.library.NavLocationConverter
import com.bralevex.library.RouteEndpoints
import com.bralevex.library.isIllegal
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.utils.GlobalTool
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.device.NetworkUtil
import com.bralevex.library.util.storage.SPUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own OrderDetailView callback, navigation listener and BusinessLogical, so
 * the panel and map controllers report back into the overrides below.
 */
class OrderMapFragment : BaseMapFragment(), OrderDetailView.Callback,
    NavigationListener2, BusinessLogical, BusinessLogical.RouteCallback, WaitingCancelContract {
    private lateinit var messageImage: ImageView
    private val mainHandler = GlobalTool.mainHandler

    private lateinit var unreadCountView: TextView

    //导航开关
    private var autoOpenNavigation: Boolean = false

    /**
     * Latest detail accepted by bindOrderDetail. It stays null until the first bind; until then
     * the event handlers skip their work and click actions receive null.
     */
    private var orderDetail: OrderDetail? = null
    /**
     * Set when the user taps start-navigation; a pending auto-navigation task then skips its
     * launch.
     */
    private var startNavClicked: Boolean = false
    /**
     * Status from the previous bind. It starts at -1, so the first bind always counts as a status
     * change and plans a route. The route callbacks and getMapPadding also read it.
     */
    private var currentStatus = -1

    private lateinit var viewStateControl: OrderDetailView

    private lateinit var mapStateControl: OrderMapControl
    private lateinit var presenter: OrderOperateHelper

    /**
     * Bit mask that lets auto-navigation fire once per status: bit 0x1 is set for status 1, and
     * both bits (0x3) for status 3.
     */
    private var statusFlags = 0
    /**
     * False while a route calculation is outstanding. planRoute clears it and a non-empty
     * onRouteUpdated result sets it; checkRouteResult re-plans instead of navigating while it is
     * false.
     */
    private var routePlanned: Boolean = false
    /**
     * Set once the status-3 route has been reported to the activity. Nothing shown here resets it,
     * so that report happens once per fragment unless the destination is modified.
     */
    private var routeReported: Boolean = false

    /**
     * Optional external limit checker. When set, onDistanceUpdate installs it on the map control
     * and isWithinLimit delegates to it.
     */
    private var routeCallback: BusinessLogical.RouteCallback? = null
    private var relayOrderControl: RelayOrderViewControl? = null
    /**
     * The same object as mapStateControl, held as BusinessLogical so distance updates can be
     * forwarded to it.
     */
    private lateinit var businessLogical: BusinessLogical

    companion object {
        private const val TAG = "OrderMapFragment"

        fun newInstance(): OrderMapFragment {
            return OrderMapFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.order_map_operation_fragment, container, false)
        val navStub = rootView.findViewById<NavigatorViewStub>(R.id.navigator_view_stub)
        // Falls back to the application context when the fragment has no activity.
        presenter = OrderOperateHelper(activity ?: BaseApplication.appContext)
        viewStateControl = OrderDetailView(activity ?: BaseApplication.appContext, rootView)
        // May be null; every later relay call uses a safe call, so relay hints stay inactive in
        // that case.
        relayOrderControl = RelayOrderViewControl.peekInstance()
        relayOrderControl?.setView(rootView.findViewById(R.id.relay_order_hint))
        viewStateControl.setCallback(this)
        //地图状态控制初始化
        mapStateControl = OrderMapControl(requireActivity(), navStub)
        // The navigator is initialised before this fragment is registered as its listener, so
        // route and navigation callbacks arrive in the overrides below.
        mapStateControl.initNavigator()
        mapStateControl.setListener(this)
        businessLogical = mapStateControl
        lifecycle.addObserver(mapStateControl)
        lifecycle.addObserver(EventBusComponent(this))
        // With no saved navigation config, auto-navigation stays off.
        autoOpenNavigation =
            SPUtil.getObject("nav_setting_config", NavSettingConfig::class.java)?.isAutoOpenNavigation
                ?: false
        messageImage = rootView.findViewById(R.id.iv_message)
        unreadCountView = rootView.findViewById(R.id.msg_count_tv)
        return rootView
    }

    //订单详情变化
    @Synchronized
    override fun bindOrderDetail(orderDetail: OrderDetail) {
        //网络不可用时跳过业务逻辑处理
        if (!NetworkUtil.isNetworkAvailable(getNonNullContext(this))) return
        // 订单状态为null时关闭当前页
        if (orderDetail.orderStatus == null) {
            //关闭当前页
            activity?.finish() ?: JumpUtil.gotoMainActivity()
            return
        }
        //缓存订单详情
        this.orderDetail = orderDetail
        //订单状态
        val currentStatus = orderDetail.orderStatus ?: 1
        //订单状态是否发生变化
        val statusChanged = isStatusChanged(currentStatus)
        //更新订单详情
        viewStateControl.bindOrderDetail(orderDetail)
        //更新地图状态
        mapStateControl.setStatus(currentStatus)
        // Order number and predicted distance are pushed on every bind, not only when the status
        // changes.
        mapStateControl.setOrderNo(orderDetail.orderNo)
        mapStateControl.setPredictDistance(orderDetail.predictDistance)
        //如果路线发生变化或者平台调整了目的地，则重新规划路线
        if (statusChanged || orderDetail.isModifyDestination) {
            // statusChanged was computed against the previous status, which is overwritten only at
            // the end of this method. The modified-destination flag re-plans on every bind where
            // it is true.
            planRoute(orderDetail)
        }
        //更新到达标记
        updateArrivalMarker(currentStatus)
        //更新地图导航图标
        val images = presenter.getLocationIcons(currentStatus)
        mapStateControl.setNavImages(images.first, images.second)
        //更新自动导航状态
        updateStatusFlags(currentStatus)
        //记录上一次的状态
        this.currentStatus = currentStatus
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending callback and message on GlobalTool.mainHandler, including the
        // padding, refresh and auto-navigation tasks posted here.
        mainHandler.removeCallbacksAndMessages(null)
        // Drops the activity reference held by the relay control; onResume sets it again.
        relayOrderControl?.setActivity(null)
    }

    override fun onNavLocationInfoUpdate(navLocationInfo: NavLocationInfo?) {
        navLocationInfo?.mainRouteLocation?.adsorbLocation?.let {
            val driverLocation = NavLocationConverter.toVenusLocation(it)
            val cachedLocation = DriverStateCache.instance.location
            // timestamp is scaled by 1000 before comparison with locationTime. Example: timestamp
            // 1000 gives 1,000,000; with a cached locationTime of 998,500 the gap is 1500 < 2000,
            // so nothing is sent. With no cached location, nothing is ever sent.
            if (cachedLocation != null && it.timestamp * 1000L - cachedLocation.locationTime >= 2000) {
                DriverStateCache.instance.getOrder()?.let { order ->
                    val message = NettyMsgFactory.buildOrderLocation(
                        requireContext(),
                        order,
                        DriverStateCache.instance.user2,
                        driverLocation
                    )
                    TcpUtil.getInstance().sendMsg(message, null)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPassengerPhoneChanged(updatePassengerPhoneEntity: UpdatePassengerPhoneEntity) {
        // The update applies only when its order number matches both this screen's detail and the
        // order held in DriverStateCache.
        if (
            updatePassengerPhoneEntity.orderNo == orderDetail?.orderNo &&
            updatePassengerPhoneEntity.orderNo == DriverStateCache.instance.getOrder()?.orderNo
        ) {
            LogUtil.e("更新乘客手机号: ", updatePassengerPhoneEntity.passengerVirtualMobile)
            orderDetail?.passengerMobile = updatePassengerPhoneEntity.passengerVirtualMobile
            //更新乘客姓名
            val userName = updatePassengerPhoneEntity.passengerName
            // Only the last four characters of the name are kept, e.g. "ABCDEFG" becomes "DEFG".
            // Names shorter than four characters leave the stored name unchanged.
            if (!TextUtils.isEmpty(userName) && userName!!.length >=4 ) {
                val length = userName.length
                orderDetail?.passengerName= userName.substring(length-4)
            }
        }
    }

    /**
     * 更新路线提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveRouteLine(intPair: IntPair) {
        // Ignored until an order detail is cached. Otherwise the pair is shown as a route hint and
        // passed on to the cache together with the order's end coordinates.
        orderDetail?.let {
            //是否需要标记路线
            val routeHint = presenter.buildRouteHint(it, intPair)
            viewStateControl.showTips(routeHint)
            //更新缓存路线状态
            DriverStateCache.instance
                .updateRemainingRoute(intPair.first, intPair.second, it.endLon, it.endLat)
        }
    }

    override fun onResume() {
        super.onResume()
        relayOrderControl?.setActivity(activity)
    }

    /**
     * 监听路线
     */
    @Subscribe
    fun onRoutePlanEvent(ignored: StickyEvent) {
        // No thread mode is given, so EventBus's default POSTING mode runs this on the posting
        // thread. It plans a light navigation only when endpoints can be built.
        buildRouteEndpoints(orderDetail)?.let {
            mapStateControl.planLightNavigation(it.start, it.end)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRelayOrder(relayOrderEvent: RelayOrderEvent) {
        // The two receiveRelayOrder overloads are told apart by EventBus through their event type.
        relayOrderControl?.onRelayOrderEvent(relayOrderEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRelayOrder(relayOrderEvent: ReceiveRelayOrderEvent) {
        relayOrderControl?.handleOrderStatus(relayOrderEvent, lxApi)
    }

    //地图控制事件

    override fun onOptionChanged(view: View, type: Int) {
        // The option type is passed through unchanged; ids other than these two are ignored.
        when (view.id) {
            R.id.toggle_road_type -> mapStateControl.switchMainRoadType(type)
            R.id.toggle_bridge -> mapStateControl.switchBridgeType(type)
        }
    }

    override fun onRoutePlanned(paths: MutableList<NavRoute>?) {
        Log.d(TAG, "onRoutePlanSuccess<偏航算路结果成功>: " + paths)
        ClsLogger.instance.logKeyValue(
            msg = "偏航算路成功订单编号：${orderDetail?.orderNo}\n线路数量：${paths?.size}",
            key = "navigator"
        )
        // An empty or null result is only logged. Otherwise the first route's points, distance and
        // time go to the activity.
        if (paths.isNullOrEmpty()) {
            ClsLogger.instance.logKeyValue(
                msg = "偏航算路失败订单编号：${orderDetail?.orderNo}",
                key = "navigator"
            )
        } else {
            val navRoute = paths[0]
            val activity = activity
            if (activity is OrderOperationActivity) {
                activity.updateRouteInfo(
                    navRoute.points,
                    navRoute.distance,
                    navRoute.time
                )
            } else {
                Log.e(
                    TAG,
                    "Activity is not an instance of OrderOperationActivity or is null."
                )
            }
        }
    }

    fun updateMessageBadge(orderImPreview: OrderImPreview) {
        // Both views are hidden or shown independently: the icon follows isShow, and the count
        // shows only when it is above zero.
        messageImage.visibility =
            if (orderImPreview.isShow == true) View.VISIBLE else View.GONE
        unreadCountView.visibility =
            if (orderImPreview.unReadCount > 0) View.VISIBLE else View.GONE
        // Counts above 99 are capped in the text, e.g. 150 shows "99+".
        unreadCountView.text =
            if (orderImPreview.unReadCount > 99) "99+" else orderImPreview.unReadCount.toString()
        // The listener is replaced on every call and reads orderDetail when clicked, not when set.
        messageImage.setOnClickListener {
            presenter.openConversation(activity, orderDetail)
        }
    }


    override fun onRouteUpdated(paths: MutableList<NavRoute>?) {
        Log.d(TAG, "onRoutePlanSuccess<算路结果成功>: " + paths)
        ClsLogger.instance.logKeyValue(
            msg = "算路成功订单编号：${orderDetail?.orderNo}\n线路数量：${paths?.size}",
            key = "navigator"
        )
        if (paths.isNullOrEmpty()) {
            // An empty result is handled as a planning failure; routePlanned stays false.
            onNavigationStarted()
            return
        }
        routePlanned = true
        // Padding is applied 100 ms later on the main handler, after the new route is drawn.
        mainHandler.postDelayed({
            updateMapPadding()
        }, 100)
        val navRoute = paths[0]
        val activity = activity
        if (activity is OrderOperationActivity) {
            // With status 1 the first route's points are reported as the pickup route on every
            // result.
            if (currentStatus == 1) {
                ClsLogger.instance.logKeyValue(
                    msg = "上报接驾的线路：${orderDetail?.orderNo}\n线路点位数：${navRoute.points?.size}",
                    key = "navigator"
                )
                activity.updatePickupRoute(navRoute.points)
            }
            // A modified destination reports track points on every result; otherwise status 3
            // reports the full path list once. Both branches set routeReported.
            if ((!routeReported && currentStatus == 3) || orderDetail?.isModifyDestination == true) {
                if (orderDetail != null && orderDetail?.isModifyDestination == true) {
                    ClsLogger.instance.logKeyValue(
                        msg = "上报修改目的地的线路：${orderDetail?.orderNo}\n线路点位数：${navRoute.points?.size}",
                        key = "navigator"
                    )
                    activity.updateTrackPoints(navRoute.points)
                } else {
                    ClsLogger.instance.logKeyValue(
                        msg = "上报送驾的线路：${orderDetail?.orderNo}\n线路点位数：${navRoute.points?.size}",
                        key = "navigator"
                    )
                    activity.updateNavRoute(paths)
                }
                routeReported = true
            }
        } else {
            Log.e(
                TAG,
                "Activity is not an instance of OrderOperationActivity or is null."
            )
        }
    }

    fun onFocusChanged(hasFocus: Boolean) {
        mapStateControl.onFocusChanged(hasFocus)
    }

    override fun onNavClicked(view: View) {
        when (view.id) {
            // Both call buttons place the call through the presenter, which receives the cached
            // detail, possibly null.
            R.id.iv_call, R.id.iv_call_fll_nav -> presenter.callPassenger(
                requireActivity(),
                orderDetail
            )

            R.id.tv_menu -> presenter.openOrderDetail(requireActivity(), orderDetail)
            R.id.gps_point -> updateMapPadding()
            R.id.toggle_traffic -> {
                // A non-CheckBox view counts as unchecked, which turns traffic off.
                val value = (view as? CheckBox)?.isChecked == true
                mapStateControl.setTrafficEnabled(value)
            }

            R.id.rl_start_nav -> {
                // Marks a manual start so a pending auto-navigation task does nothing, then
                // launches or re-plans through checkRouteResult.
                startNavClicked = true
                checkRouteResult()
            }
        }
    }

    /**
     * 算路失败回调
     */
    override fun onNavigationStarted() {
        // Despite its name, this serves as the route-failure path: onRouteUpdated calls it on an
        // empty result, and it logs and asks the user to retry.
        Log.d(TAG, "onRoutePlanFailed<算路结果失败>")
        ClsLogger.instance.logKeyValue(
            msg = "算路失败订单编号：${orderDetail?.orderNo}",
            key = "navigator"
        )
        ToastUtils.show("线路规划失败，请点击导航重试~")
    }

    //导航通知
    /**
     * 全览模式状态变化
     */
    override fun onVoiceToggled(overall: Boolean) {
        // The flag passed in is forwarded unchanged as the map lock state.
        viewStateControl.setMapLocked(overall)
    }

    /**
     * 导航结束
     */
    override fun onNavigationStopped() {
        // Schedules the delayed refresh before hiding the navigation panel.
        scheduleRouteRefresh()
        //隐藏导航面板
        viewStateControl.hidePanel()
    }

    /**
     * 更新导航距离和时间
     */
    override fun onDistanceUpdate(distance: Int, time: Int) {
        // When routeCallback is set, it is installed on the map control on every update. This
        // replaces the fragment installed there by setWaitingCancelCallback.
        routeCallback?.let {
            mapStateControl.setBusinessLogical(it)
        }
        // Forwarded to mapStateControl through its BusinessLogical type.
        businessLogical.onDistanceUpdate(distance, time)
    }

    //路线处理

    private var waitingCallback: WaitingCancelContract.Callback? = null
    /**
     * Both limits stay -1 until setWaitingRule is called.
     */
    private var maxWaitingDistance = -1
    private var maxWaitingTime = -1

    /**
     * The screen that decides on a no-fault cancel once the driver waited long enough.
     */
    fun setWaitingCancelCallback(callback: WaitingCancelContract.Callback) {
        waitingCallback = callback
        // Registers the fragment itself with the map control, so shouldAlertWait and isWithinLimit
        // are consulted there.
        mapStateControl.setBusinessLogical(this)
    }

    override fun setWaitingRule(maxDistance: Int, maxTime: Int) {
        maxWaitingDistance = maxDistance
        maxWaitingTime = maxTime
    }

    /**
     * The answer comes from the waiting callback using the stored rule limits; with no callback
     * set, the answer is true.
     */
    override fun shouldAlertWait(distance: Int, time: Int): Boolean =
        waitingCallback?.onWaitingTimeLimit(maxWaitingDistance, maxWaitingTime) ?: true

    /**
     * Before the order advances: navigation ends and the panel hides.
     */
    fun resetMapAndView() {
        // Delegates to exitNavigation.
        exitNavigation()
    }

    fun setRouteCallback(callback: BusinessLogical.RouteCallback) {
        this.routeCallback = callback
    }

    /**
     * Answers false when no route callback is set.
     */
    override fun isWithinLimit(distance: Int, time: Int) =
        routeCallback?.isWithinLimit(distance, time) ?: false

    /**
     * 退出导航
     */
    fun exitNavigation() {
        // Returns the map to light navigation and hides the turn-by-turn panel.
        mapStateControl.restartLightNavigation()
        viewStateControl.hidePanel()
    }

    private fun planRoute(orderDetail: OrderDetail?) {
        orderDetail?.let { order ->
            buildRouteEndpoints(order)?.let { endpoints ->
                if (endpoints.start.isIllegal || endpoints.end.isIllegal) {
                    showOrderInfoError()
                    return
                }
                Gson().toJson(order).run {
                    "线路规划--->\n订单信息:$this\n坐标信息--->\n起点:${endpoints.start.lat},${endpoints.start.lon}" +
                            "\n终点:${endpoints.end.lat},${endpoints.end.lon}"
                }.let {
                    ClsLogger.instance.logKeyValue(
                        msg = it,
                        key = "navigator"
                    )
                    Log.e(TAG, it)
                    // Cleared before the calculation so checkRouteResult waits for this new
                    // result.
                    routePlanned = false
                    mapStateControl.calculateLightRoute(endpoints.start, endpoints.end)
                }
            } ?: showOrderInfoError()
        } ?: showOrderInfoError()
    }

    /**
     * 状态是否与上次不同
     */
    private fun isStatusChanged(currentStatus: Int): Boolean {
        // Compares against the status stored by the previous bind, -1 before any bind.
        return this.currentStatus != currentStatus
    }

    private fun updateArrivalMarker(currentStatus: Int?) {
        // 状态为2时显示到达标记
        if (currentStatus == 2) {
            orderDetail?.let { detail ->
                // 检查必要的订单信息是否齐全
                if (detail.startLat == null || detail.startLon == null || detail.driverArriveTime == null) {
                    return
                }
                // 构建经纬度坐标
                val startLatLon = LatLon(detail.startLat!!.toDouble(), detail.startLon!!.toDouble())
                // 设置到达标记点
                mapStateControl.startWaitingTimer(startLatLon, detail.driverArriveTime!!, detail.waitFareRule)
                //隐藏小车图标
                mapStateControl.setLocatorArrowVisible2(false)
            }
        } else {
            // 其他状态下清除到达标记
            mapStateControl.clearWaitingState()
        }
    }

    private fun buildRouteEndpoints(orderDetail: OrderDetail?): RouteEndpoints? {
        if (orderDetail == null) {
            return null
        }
        // Returns null when there is no order or status. For statuses 1 and 3 it also returns null
        // without a cached driver location.
        val orderStatus = orderDetail.orderStatus ?: return null
        // Statuses 0–2 target the order's start point; any other status targets the end point.
        val targetLat =
            if (orderStatus == 0 ||
                orderStatus == 1 ||
                orderStatus == 2
            ) orderDetail.startLat else orderDetail.endLat
        val targetLon =
            if (orderStatus == 0 ||
                orderStatus == 1 ||
                orderStatus == 2
            ) orderDetail.startLon else orderDetail.endLon
        // Statuses 1 and 3 start from the driver's cached location; any other status starts from
        // the order's start point. Example: status 2 yields start equal to end, and status 4
        // yields start point to end point.
        val start = if (orderStatus == 1 || orderStatus == 3) {
            val location = DriverStateCache.instance.location ?: return null
            LatLon(location.latitude, location.longitude)
        } else {
            LatLon(orderDetail.startLat!!.toDouble(), orderDetail.startLon!!.toDouble())
        }
        // The non-null assertions require the selected coordinates to be present; a missing one
        // throws.
        val end = LatLon(targetLat!!.toDouble(), targetLon!!.toDouble())
        return RouteEndpoints(start, end)
    }

    private fun scheduleRouteRefresh() {
        // After one second, the map control's pending task is cancelled only if endpoints can
        // still be built.
        this.mainHandler.postDelayed({
            buildRouteEndpoints(orderDetail)?.let {
                mapStateControl.cancelPendingTask()
            }
        }, 1000)
    }

    private fun scheduleAutoNavigation(status: Int) {
        if (!autoOpenNavigation) {
            return
        }
        // A detached fragment or a missing view schedules nothing.
        if (activity == null || view == null) {
            return
        }
        this.mainHandler.postDelayed({
            // After three seconds, it launches only if the order is still in the status that
            // scheduled it and the user has not tapped start-navigation.
            if (status == (orderDetail?.orderStatus ?: -1) && !startNavClicked) {
                activity?.runOnUiThread { checkRouteResult() }
            }
        }, 3000)
    }

    private fun checkRouteResult() {
        // 路线规划未返回，提示用户重新开始导航
        if (!routePlanned) {
            planRoute(orderDetail)
            LogUtil.e(TAG, "算路结果未返回")
            ToastUtils.show(getString(R.string.str_route_plan_un_success))
            return
        }
        // If the fragment is detached, it returns silently.
        if (activity == null)return
        //设置小车图标可见
        mapStateControl.setLocatorArrowVisible2(true)
        // 启动TencentNavi导航
        mapStateControl.launchNavigation(requireActivity()) {
            if (it) {
                viewStateControl.showPanel()
            }
        }
    }

    /**
     * 更新当前状态
     */
    private fun updateStatusFlags(status: Int) {
        when (status) {
            1 -> {
                // Example: flags 0, status 1 gives flags 1 and schedules once; a repeated status 1
                // does nothing.
                if ((statusFlags and 0x1) != 0x1) {
                    statusFlags = statusFlags or 0x1
                    scheduleAutoNavigation(1)
                }
            }

            3 -> {
                // Status 3 sets both bits. If status 3 arrives first, a later status 1 finds bit
                // 0x1 already set and schedules nothing.
                if ((statusFlags and 0x3) != 0x3) {
                    statusFlags = statusFlags or 0x3
                    scheduleAutoNavigation(3)
                }
            }
        }
    }

    private fun updateMapPadding() {
        mapStateControl.autoZoom(getMapPadding())
    }

    //获取地图内边距
    private fun getMapPadding(): Rect? {
        // Statuses below 3 reserve 120 dp at the bottom for the panel; otherwise no padding is
        // passed.
        return if (currentStatus < 3) {
            Rect(0, 0, 0, dp2px(120f))
        } else {
            null
        }
    }

    private fun showOrderInfoError() {
        // No dialog appears when the fragment has no context. Retry re-runs bindOrderDetail with
        // the cached detail; exit goes to the main activity.
        context?.getString(R.string.str_order_info_error_and_finish)?.let { msg ->
            DialogHelper.showConfirmNotCancelable(requireActivity(),
                msg,
                requireContext().getString(R.string.btn_retry),
                requireContext().getString(R.string.btn_exit),
                { orderDetail?.let { bindOrderDetail(it) } },
                { JumpUtil.gotoMainActivity() })
        }
    }
}
