package com.dorrenor.ordermodule

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.library.map.base.BaseMapControl
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.TripInfo
import com.torsavio.library.map.listeners.CalculateRouteCallback
import com.torsavio.library.map.listeners.OnMapLoadedCallback
import com.torsavio.module.basecommon.base.BaseMvpKoinActivity
import com.torsavio.module.basecommon.event.ConversationMsgEvent
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import com.torsavio.module.basecommon.extens.formatDistance
import com.torsavio.module.basecommon.extens.format2Money
import com.torsavio.module.basecommon.extens.nonNullOrElse
import com.torsavio.module.basecommon.extens.nullToEmpty
import com.torsavio.module.basecommon.lifecycle.MapViewLifeCycle
import com.torsavio.module.basecommon.response.order.CancelOrderResponse
import com.torsavio.module.basecommon.response.order.CancelRuleCountResponse
import com.torsavio.module.basecommon.response.order.CancelRuleResponse
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderImPreview
import com.torsavio.module.basecommon.response.order.OrderReportResponse
import com.torsavio.module.basecommon.response.order.OrderTrackResponse
import com.dorrenor.ordermodule.contract.OrderDetailView
import com.dorrenor.ordermodule.contract.showErrorToast
import com.dorrenor.ordermodule.presenter.OrderDetailPresenter
import com.dorrenor.ordermodule.presenter.operate.DistanceUtil
import com.dorrenor.ordermodule.presenter.operate.RelayOrderViewControl
import com.dorrenor.ordermodule.ui.UpdateCancelReasonActivity
import com.dorrenor.widget.dialog.BottomDialog
import com.dorrenor.widget.dialog.TitleMsgDialog
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.dorrenor.widget.tag.TagView
import com.dorrenor.widget.toast.ToastUtils
import com.dorrenor.widget.viewgroup.ReBoundFrameLayout
import com.bralevex.arch.mvp.RequiresPresenter
import com.bralevex.library.AppRouter
import com.bralevex.library.ContextInitializer
import com.bralevex.library.DialogHelper
import com.bralevex.library.DriverStateCache
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.utils.GlobalTool
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.formatDate
import com.bralevex.library.formatTime
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.log.LogUtil
import com.bralevex.library.order.report.entity.ReportListItemBean
import com.bralevex.library.recoder.AudioRecorderManager
import com.bralevex.library.setOnClick
import com.bralevex.library.showToast
import com.bralevex.library.tencent.TtMapController
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.app.AppHelper
import com.bralevex.library.util.base.ClipboardUtil
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.base.StringUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import java.util.Queue
import kotlin.math.abs
import kotlin.math.max

/**
 * Order detail screen, reached through the "/order/detail" route: it loads one order through
 * OrderDetailPresenter, receives results through the OrderDetailView callbacks and draws the trip
 * on a map that loads asynchronously. Map work requested before the map is ready is queued in
 * pendingActions and replayed when the load callback fires.
 */
@RequiresPresenter(presenter = OrderDetailPresenter::class)
@Route(path = "/order/detail")
class OrderDetailActivity : BaseMvpKoinActivity<OrderDetailView, OrderDetailPresenter>(), OrderDetailView {
    /**
     * Filled by router injection from the "ORDER_NO_EXTRA" extra; it stays null if the extra is
     * absent, and dealIntent closes the screen when it is null or empty.
     */
    @JvmField
    @Autowired(name = "ORDER_NO_EXTRA")
    var orderNo: String? = null

    /**
     * Set only by showCancelRule when the rule's enable is 1; the status-label click does nothing
     * while it is null.
     */
    private var cancelRule: CancelRuleResponse? = null
    /**
     * Latest detail passed to showOrderDetail; cancel checks, report editing, route fitting and
     * message previews read coordinates and numbers from it.
     */
    private var orderDetail: OrderDetail? = null
    /**
     * Built lazily on the first menu tap and reused afterwards; cleared in onDestroy.
     */
    private var operateDialog: BottomDialog? = null
    /**
     * Built once in showCancelConfirmDialog; later calls only replace its message, so the positive
     * listener from the first build stays in place.
     */
    private var cancelDialog: SkioAlertDialog? = null
    /**
     * Created in initView; every drawing helper calls it through ?. so they do nothing while it is
     * null.
     */
    private var mapControl: BaseMapControl? = null
    /**
     * Set to true only by the map-loaded callback; the route and fit branches in showOrderDetail
     * queue their work while it is false.
     */
    private var mapLoaded = false
    // actions waiting for the map to finish loading
    private val pendingActions: Queue<() -> Unit> = LinkedBlockingQueue()
    /**
     * Last point list handed to showTripRoute; it is stored even when the map has not loaded yet.
     */
    private var routePoints: List<LatLon>? = null
    /**
     * Counts failed route calculations across every calculateRoute call made by this activity;
     * calculateRoute increments it on each failure.
     */
    private var retryCount = 0
    /**
     * Given this activity on every onResume.
     */
    private val relayOrderControl = RelayOrderViewControl.peekInstance()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the @Autowired orderNo is already filled when
        // the base class's creation work begins.
        AppRouter.getInstance().inject(this)
        ContextInitializer.initialize(BaseApplication.appContext)
        super.onCreate(savedInstanceState)
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a missing or blank order number shows the error
     * toast and closes the screen.
     */
    override fun dealIntent(intent: Intent) {
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtils.showMessage(getString(R.string.str_order_id_empty_error))
            finish()
        }
    }

    override fun getBarTitle(): String {
        return getString(R.string.str_travel_detail)
    }

    override fun getMenuText(): String {
        // Label of the toolbar menu item; tapping it opens the operate bottom sheet.
        return "更多"
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_white_back
    }

    override fun getMenuListener(): () -> Unit = {
        showOperateDialog()
    }

    override fun getNavigationListener(): (() -> Unit) = {
        closeActivity()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * Registers for EventBus events (order cancelled, conversation messages) and requests the
     * detail; the registration is matched by unregister in onDestroy.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        orderNo?.let {
            presenter?.loadOrderDetail(it)
        }
    }

    override fun initView() {
        presenter?.setLxApi(lxApi)
        val mapView = findViewById<FrameLayout>(R.id.mapView)
        // The load callback is registered before initMapView, so a load that finishes during
        // initialisation still flips mapLoaded and drains the queued actions.
        mapControl = TtMapController(this, mapView)
        mapControl?.registerMapLoadedCallback(object : OnMapLoadedCallback {
            override fun onMapLoaded() {
                mapLoaded = true
                runPendingActions()
            }
        })
        mapControl?.initMapView()
        // MapViewLifeCycle receives mapControl and the activity's lifecycle events from here on.
        lifecycle.addObserver(MapViewLifeCycle(controller = mapControl))
        adjustReboundHeight()
        // The message icon opens the conversation screen with this order's number;
        // showOrderPreview decides whether the icon is visible.
        findViewById<ImageView>(R.id.iv_message).setOnClickListener {
            startActivity(Intent(this@OrderDetailActivity, ConversationActivity::class.java).apply {
                putExtra("orderNo", orderNo)
            })
        }

        // Only in the test environment, tapping the phone-number text also opens the conversation
        // screen.
        if (DriverStateCache.instance.isTestEnv) {
            findViewById<TextView>(R.id.tv_phone_num).setOnClickListener {
                startActivity(Intent(this@OrderDetailActivity, ConversationActivity::class.java).apply {
                    putExtra("orderNo", orderNo)
                })
            }
        }
    }

    override fun statusBarColor(): Int {
        return com.torsavio.module.basecommon.extens.getColor(R.color.colorPrimary)
    }

    /**
     * Keeps the rebound layout's contentHeight equal to the space below the divider; e.g. a layout
     * 800 px tall with the divider at y = 300 gives contentHeight 500. The listener stays
     * attached, so the value is recomputed on every layout pass.
     */
    private fun adjustReboundHeight() {
        findViewById<ReBoundFrameLayout>(R.id.mReboundLayout).let {
            it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<ReBoundFrameLayout>(R.id.mReboundLayout)?.let { layout ->
                        val viewHeight = findViewById<ReBoundFrameLayout>(R.id.mReboundLayout).measuredHeight.toFloat()
                        layout.contentHeight = viewHeight - findViewById<View>(R.id.divider).y
                    }

                }
            })
        }
    }

    /**
     * Wires the status label (cancel entry), the amount-detail group and the phone icon; each
     * handler reads the state loaded so far, so taps before the detail or cancel rule arrive do
     * nothing.
     */
    override fun registerListener() {
        findViewById<TextView>(R.id.tv_order_status)?.let {
            setOnClick(it) {
                cancelRule?.orderCancel?.let { orderCancel ->
                    if (orderCancel.enable == true) {
                        // Falls back to the cached current order's number when orderNo is null;
                        // with neither, the tap does nothing.
                        val cancelOrderNo = orderNo ?: DriverStateCache.instance.getOrder()?.orderNo
                        if (cancelOrderNo != null) {
                            // Any value other than 1 goes straight to the cancel-count check; 1
                            // first applies the waiting-time and distance test below.
                            if (cancelRule?.unaccountable != 1) {
                                presenter?.loadCancelRuleCount(cancelRule?.ruleId.toString())
                            } else {
                                val arriveTime = orderDetail?.driverArriveTime
                                // The current server time is passed as the fallback, so an arrival
                                // time that cannot be read yields a waiting time near zero.
                                val arriveTimeMillis =
                                    ConvertHelper.str2Long(arriveTime, VenusTimeManager.INSTANCE.getServerTime())
                                val waitingSeconds = (VenusTimeManager.INSTANCE.getServerTime() - arriveTimeMillis) / 1000
                                val maxWaitingMinute = cancelRule?.unaccountableRule?.maxWaitingTime
                                // Minutes are converted to seconds; a missing rule counts as 0, so
                                // any positive wait exceeds it.
                                val maxWaitingSeconds = (maxWaitingMinute ?: 0) * 60L
                                val startLon = orderDetail?.startLon?.toDouble() ?: 0.0
                                val startLat = orderDetail?.startLat?.toDouble() ?: 0.0
                                val currentLat = DriverStateCache.instance.location?.latitude ?: 0.0
                                val currentLon = DriverStateCache.instance.location?.longitude ?: 0.0
                                // Arguments go longitude first; a missing position or start point
                                // becomes 0.0. The result is compared with maxWaitingDistance in
                                // the same units.
                                val distance = DistanceUtil.getDistance(startLon, startLat, currentLon, currentLat)
                                // Example: maxWaitingTime 5 gives 300 s; after 400 s of waiting at
                                // distance 80 with no configured limit (default 100), the confirm
                                // dialog offers cancellation type 1. A shorter wait or a larger
                                // distance falls through to the cancel-count check.
                                if (waitingSeconds > maxWaitingSeconds) {
                                    val maxWaitingDistance =
                                        cancelRule?.unaccountableRule?.maxWaitingDistance ?: 100
                                    if (distance < maxWaitingDistance) {
                                        DialogHelper.showConfirmDialog(
                                            this,
                                            getString(R.string.str_waiting_time_limit, maxWaitingMinute),
                                            getString(R.string.str_btn_cancel_think),
                                            getString(R.string.str_btn_confirm),
                                            {},
                                            { presenter?.checkCancelOrder(cancelOrderNo, 1) }
                                        )
                                        return@setOnClick
                                    }
                                }
                                presenter?.loadCancelRuleCount(cancelRule?.ruleId.toString())
                            }
                        }
                    } else {
                        // When cancellation is disabled, the server's message is shown, or a fixed
                        // text when it is null.
                        val msg = orderCancel.msg ?: "当前订单不可取消！"
                        DialogHelper.showTipDialog(this, msg, getString(R.string.str_i_known)) {}
                    }
                }
            }
        }
        findViewById<Group>(R.id.group_amount_detail)?.let {
            it.setAllOnClickListener {
                UmengUtil.stat(R.string.umeng_click_income_detail)
                BillDetailActivity.DetailLauncher.launch(this, orderNo)
            }
        }
        findViewById<ImageView>(R.id.iv_phone)?.let {
            setOnClick(it) {
                orderDetail?.let {
                    AppHelper.callPage(this,it.passengerMobile)
                }
            }
        }
    }

    /**
     * A ConstraintLayout Group has no click area of its own, so the listener is attached to every
     * view it references, looked up from the root view.
     */
    fun Group.setAllOnClickListener(listener: (() -> Unit)?) {
        referencedIds.forEach { id ->
            setOnClick(rootView.findViewById<View>(id)) {
                listener?.invoke()
            }
        }
    }

    /**
     * 订单状态
     */
    override fun showOrderDetail(data: OrderDetail) {
        // Stored first so that the click handlers and route helpers read this detail.
        orderDetail = data
        // The message preview is requested only when the order has a providerNo.
        data.providerNo?.let {
            presenter?.loadOrderPreview(orderNo!!, it)
        }
        data.passengerName?.let {
            // The phone-number field shows the passenger name only for statuses 3 to 7; other
            // statuses, including a null status mapped to -1, show "****".
            findViewById<TextView>(R.id.tv_phone_num)?.let { tv ->
                tv.text = if ((data.orderStatus
                        ?: -1) in 3..7
                ) it else "****"
            }
        }

        findViewById<TextView>(R.id.tv_start_address)?.text = data.startAddr
        findViewById<TextView>(R.id.tv_end_address)?.text = data.endAddr
        findViewById<TextView>(R.id.tv_order_amount)?.text =
            BigDecimal(data.driverTotalAmount).format2Money()
        data.orderBelongTime?.let {
            // orderBelongTime is read as epoch milliseconds and shown as date followed by time.
            findViewById<TextView>(R.id.tv_order_date_time)?.let{ tv ->
                tv.text = "${formatDate(it.toLong())} ${formatTime(
                    it.toLong()
                )}"
            }
        }

        findViewById<TextView>(R.id.tv_marker_one_time_price)?.let{ tv ->

            tv.visibility = View.VISIBLE
            if (data.isOneTimePrice) {
                tv.background = ContextCompat.getDrawable(this, R.drawable.shape_bg_one_time_price)
                tv.text = getString(R.string.str_one_time_price)
            } else {
                tv.background = ContextCompat.getDrawable(this, R.drawable.shape_bg_real_time_price)
                tv.text = getString(R.string.str_real_time_order)
            }
        }

        // The tag is changed only for statuses 5, 6 and 7, shown when isDeduct is true; for other
        // statuses it keeps its previous visibility.
        if (data.orderStatus == 5 || data.orderStatus == 6 || data.orderStatus == 7) {
            findViewById<TagView>(R.id.tag_no_load)?.visibility = if (data.isDeduct) View.VISIBLE
            else View.GONE
        }
        when (data.orderStatus) {
            // Statuses 0 to 3 hide the status label and amounts and show a calculated route
            // estimate; only 1 and 2 also fetch the cancel rule, which can later reveal the label
            // as a cancel entry.
            0, 1, 2, 3 -> {
                if (data.orderStatus == 1 || data.orderStatus == 2) {
                    presenter?.loadCancelRule(orderNo ?: "")
                }
                findViewById<View>(R.id.divider)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_order_status)?.visibility = View.GONE
                findViewById<Group>(R.id.group_amount_detail)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_itinerary_estimation_info)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_phone)?.visibility = View.VISIBLE
                val pStart =
                    LatLon(data.startLat?.toDouble() ?: 0.0, data.startLon?.toDouble() ?: 0.0)
                val pEnd = LatLon(data.endLat?.toDouble() ?: 0.0, data.endLon?.toDouble() ?: 0.0)
                // Before the map is ready the route call is queued and the method returns,
                // skipping the second when block; that block does nothing for these statuses
                // anyway.
                if (!mapLoaded) {
                    pendingActions.offer {
                        showRoute(pStart, pEnd)
                    }
                    return
                }
                showRoute(pStart, pEnd)

            }
            // Statuses 4 to 7 fetch the statistics, show a status label and replace the end
            // address with the trip's actual end address; status 4 keeps the amount group hidden.
            5 -> {
                orderNo?.let { presenter?.loadOrderStatic(it) }
                showOrderStatus(getString(R.string.str_order_state_unpaid), R.color.text_dark)
                findViewById<TextView>(R.id.tv_end_address)?.text = data.tripEndAddr
                findViewById<Group>(R.id.group_amount_detail)?.visibility = View.VISIBLE

            }
            6 -> {
                orderNo?.let { presenter?.loadOrderStatic(it) }
                showOrderStatus(getString(R.string.str_order_state_complete), R.color.text_green)
                findViewById<TextView>(R.id.tv_end_address)?.text = data.tripEndAddr
                findViewById<Group>(R.id.group_amount_detail)?.visibility = View.VISIBLE
            }
            7 -> {
                orderNo?.let { presenter?.loadOrderStatic(it) }
                showOrderStatus(
                    getString(R.string.str_order_state_platform_pay),
                    R.color.color_1f4ea0
                )
                findViewById<TextView>(R.id.tv_end_address)?.text = data.tripEndAddr
                findViewById<Group>(R.id.group_amount_detail)?.visibility = View.VISIBLE
            }
            4 -> {
                orderNo?.let { presenter?.loadOrderStatic(it) }
                findViewById<TextView>(R.id.tv_end_address)?.text = data.tripEndAddr
                showOrderStatus(getString(R.string.str_order_state_receive_payment), R.color.orange)
                findViewById<Group>(R.id.group_amount_detail)?.visibility = View.GONE
            }
            // Cancelled orders fit start and end on screen. With the map not loaded the fit is
            // queued and the early return also skips showTripRoute below; with it loaded both run.
            9 -> {
                showOrderStatus(getString(R.string.str_order_state_canceled), R.color.color_withdraw_fail)
                findViewById<Group>(R.id.group_amount_detail)?.visibility = View.GONE
                if (!mapLoaded) {
                    pendingActions.offer {
                        fitRouteToScreen()
                    }
                    return
                }
                fitRouteToScreen()
            }
            else -> {
                showOrderStatus(data.orderStatusShow, null)
                findViewById<Group>(R.id.group_amount_detail)?.visibility = View.GONE
            }

        }
        // Statuses 4, 9 and any unlisted value also draw start and end markers through
        // showTripRoute without track points.
        when (data.orderStatus) {
            5, 6, 7, 0, 1, 2, 3 -> {

            }
            else -> showTripRoute(
                LatLon(data.startLat?.toDouble() ?: 0.0, data.startLon?.toDouble() ?: 0.0),
                LatLon(data.endLat?.toDouble() ?: 0.0, data.endLon?.toDouble() ?: 0.0), null
            )
        }

    }

    /**
     * A null colour keeps the label's current text colour.
     */
    private fun showOrderStatus(content: String?, color: Int?) {
        findViewById<View>(R.id.divider)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_order_status)?.let{ tv ->
            tv.visibility = View.VISIBLE
            tv.text = content
            color?.let {
                tv.setTextColor(ContextCompat.getColor(this, it))
            }
        }

    }

    /**
     * Draws only the two endpoint markers from the stored detail and fits them on screen; no
     * polyline is drawn because no points are passed.
     */
    override fun drawRouteFromDetail() {
        orderDetail?.let {
            showTripRoute(
                LatLon(it.startLat!!.toDouble(), it.startLon!!.toDouble()),
                LatLon(it.endLat!!.toDouble(), it.endLon!!.toDouble()), null
            )
        }
    }

    /**
     * Draws the polyline only for more than two points, but zooms to the points when there are at
     * least two. Example: exactly 2 points draws markers, skips the line and fits those 2 points;
     * null or empty points fit the start and end instead.
     */
    private fun showTripRoute(llStart: LatLon?, llEnd: LatLon?, points: List<LatLon>?) {
        routePoints = points
        // routePoints is already updated above, but nothing is drawn while the map is loading.
        if (!mapLoaded) return
        points?.let {
            if (it.size > 2) drawTripPolyline(it)
        }
        addStartEndMarkers(llStart, llEnd)
        llStart?.let {
            mapControl?.moveMapToLocation(it)
        }
        val padding = Rect(15, 15, 15, 15)
        if (!points.isNullOrEmpty() && points.size >= 2) {
            mapControl?.scaleToBestMapView(points, padding)
        } else {
            val nodes = mutableListOf<LatLon>()
            llStart?.let { nodes.add(it) }
            llEnd?.let { nodes.add(it) }
            mapControl?.scaleToBestMapView(nodes, padding)
        }
    }

    /**
     * Drains the queue in the order actions were offered; each action runs on the thread that
     * delivered the map-loaded callback.
     */
    private fun runPendingActions() {
        while (pendingActions.isNotEmpty()) {
            pendingActions.remove().invoke()
        }
    }

    /**
     * Each marker is added only when its point is non-null and its bitmap decodes.
     */
    private fun addStartEndMarkers(start: LatLon?, end: LatLon?) {
        resources?.let {
            mapControl?.let { map ->
                start?.let {
                    BitmapFactory.decodeResource(resources, R.drawable.ic_location_passenger_point)
                        ?.let { originBitmap ->
                            map.addMarkerFromBitmap(it, bitmap = originBitmap)
                        }
                }
                end?.let {
                    BitmapFactory.decodeResource(resources, R.drawable.ic_location_ending_point)
                        ?.let { destinationBitmap ->
                            map.addMarkerFromBitmap(it, bitmap = destinationBitmap)
                        }
                }
            }
        }
    }

    /**
     * Draws the track as a grey line of width 15.0.
     */
    private fun drawTripPolyline(points: List<LatLon>?) {
        points?.let {
            val tripInfo = TripInfo(
                it,
                15.0, listOf(Color.rgb(128, 128, 128))
            )
            mapControl?.addPolyline(tripInfo)
        }
    }

    /**
     * Uses !! on all four coordinates of orderDetail, so it requires a loaded detail with start
     * and end coordinates.
     */
    private fun fitRouteToScreen() {
        val startNode = LatLon(orderDetail?.startLat?.toDouble()!!, orderDetail?.startLon?.toDouble()!!)
        val endNode = LatLon(orderDetail?.endLat?.toDouble()!!, orderDetail?.endLon?.toDouble()!!)
        mapControl?.scaleToBestMapView(listOf(startNode, endNode), Rect(15, 15, 15, 15))
        addRouteMarkers(startNode, endNode)
    }

    /**
     * Returns 0 when either bitmap fails to decode or the map is absent, adding no markers;
     * otherwise the taller bitmap's height, e.g. 48 and 64 give 64.
     */
    private fun addRouteMarkers(startNode: LatLon, endNode: LatLon): Int {
        val startBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_location_passenger_point)
        val endBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_location_ending_point)
        if (startBitmap == null || endBitmap == null || mapControl == null) {
            return 0
        }
        mapControl?.addMarkerFromBitmap(startNode, startBitmap)
        mapControl?.addMarkerFromBitmap(endNode, endBitmap)
        return max(startBitmap.height, endBitmap.height)
    }

    /**
     * Clears the fullscreen flag, adds the endpoint markers and passes their height to the route
     * calculation as its third argument.
     */
    private fun showRoute(startNode: LatLon, endNode: LatLon) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        calculateRoute(startNode, endNode, addRouteMarkers(startNode, endNode))
    }

    private fun calculateRoute(startNode: LatLon, endNode: LatLon, padding: Int) {
        // Asks the map for a route between the two nodes; the result or failure arrives in the
        // callback below.
        mapControl?.calculateRoute(startNode, endNode, null, 2, object : CalculateRouteCallback {
            override fun onCalculateRouteFail(msg: String?) {
                dismissLoading()
                // The count is tested before it increments: failures with counts 0 through 5 retry
                // after 200 ms, so the seventh failure shows the error toast and closes the
                // screen.
                if (retryCount++ <= 5) {
                    GlobalTool.mainHandler.postDelayed({
                        calculateRoute(startNode, endNode, padding)
                    }, 200)
                } else {
                    ToastUtils.showMessageWithDuration("路线信息获取异常,请稍后重试", 3)
                    finish()
                }
            }

            override fun onCalculateRouteSuccess(routeList: List<NavRoute>?) {
                if (routeList.isNullOrEmpty()) {
                    ToastUtils.showMessage("数据异常，请稍后重试")
                    return
                }
                // predictDistance only decides whether to sort: when it parses as a number, routes
                // are ordered by absolute distance, shortest first; otherwise the first route
                // returned is used.
                val estimateDistance = orderDetail?.predictDistance?.toDoubleOrNull()
                val sortedRoutes = if (estimateDistance != null) {
                    routeList.sortedBy { route -> abs(route.distance) }
                } else {
                    routeList
                }
                val route = sortedRoutes.firstOrNull()
                if (null == route) {
                    ToastUtils.showMessage("数据异常，请稍后重试")
                    return
                }
                val points = route.points
                if (points.isNullOrEmpty()) {
                    ToastUtils.showMessage("数据异常，请稍后重试")
                    return
                }

                val colors = mutableListOf<Int>()
                colors.add(Color.rgb(128, 128, 128))
                mapControl?.addPolyline(tripInfo = TripInfo(points, 15.0, colors))
                // The route's distance goes through formatDistance and its time is divided by 60;
                // both are wrapped in black font tags and rendered with Html.fromHtml.
                val distanceStr = formatDistance(route.distance.toBigDecimal())
                val timeM = route.time / 60
                val routeInfo = getString(
                    R.string.placeholder_itinerary_estimation_info,
                    StringUtil.wrapHtmlFont(distanceStr, "black"),
                    StringUtil.wrapHtmlFont(timeM.toString(), "black")
                )
                findViewById<TextView>(R.id.tv_itinerary_estimation_info)?.text =
                    Html.fromHtml(routeInfo)
                // The fit to the route's points is posted 500 ms later on the rebound layout.
                findViewById<ReBoundFrameLayout>(R.id.mReboundLayout)?.postDelayed({
                    val padding = Rect(15, 15, 15, 15)
                    mapControl?.scaleToBestMapView(points, padding)
                }, 500)
            }
        })
    }

    /**
     * Only an enabled rule (enable == 1) is stored and turns the status label into the cancel
     * entry; any other value leaves both unchanged.
     */
    override fun showCancelRule(cancelRuleResponse: CancelRuleResponse?) {
        if (cancelRuleResponse?.enable == 1) {
            showOrderStatus(getString(R.string.str_cancel_order_route), R.color.text_dark)
            cancelRule = cancelRuleResponse
        }

    }

    /**
     * Missing counts become 0. Today's limit is checked first: today 0 and week 3 shows the
     * daily-limit toast, today 2 and week 0 the weekly one, and both positive opens the confirm
     * dialog.
     */
    override fun showCancelTimes(success: Boolean, response: CancelRuleCountResponse?, msg: String?) {
        if (success) {
            val weekRemain = response?.weekAllowCancels ?: 0
            val todayRemain = response?.dayAllowCancels ?: 0
            when {
                todayRemain <= 0                -> ToastUtils.showMessage(String.format(getString(R.string.str_cancel_times_limit), getString(R.string.str_today)))
                weekRemain <= 0 -> ToastUtils.showMessage(String.format(getString(R.string.str_cancel_times_limit), getString(R.string.str_this_week)))
                else  -> {
                    showCancelConfirmDialog(todayRemain, weekRemain)
                }
            }
        } else {
            showErrorToast(msg)
        }
    }

    /**
     * Any status other than 1 is reported through showError. cancelType 0 comes from the confirm
     * dialog and leads to the reason page; type 1 comes from the waiting-time dialog and returns
     * to the main screen.
     */
    override fun showCancelResult(response: CancelOrderResponse?, cancelType: Int) {
        if (response?.status != 1) {
            showError(response?.msg, response?.status)
        } else {
            DriverStateCache.instance.setInitiativeUnknown()
            // Stops recording for this order, with a null order number turned into an empty
            // string.
            AudioRecorderManager.getInstance().stopRecorder(orderNo.nullToEmpty())
            if (cancelType == 0) {
                UpdateCancelReasonActivity.start(this, orderNo)
            } else {
                JumpUtil.gotoMainActivity()
            }
        }
    }

    /**
     * An existing report number opens that report; a null response or empty number opens the
     * editor for a new one.
     */
    override fun showReportOrder(orderReportResponse: OrderReportResponse?) {
        if (orderReportResponse != null && !orderReportResponse.reportNo.isNullOrEmpty()) {
            gotoReportDetail(reportNo = orderReportResponse.reportNo)
        } else {
            // 去申诉
            gotoEditReport()
        }
    }

    private fun gotoReportDetail(reportNo: String?) {
        JumpUtil.gotoPath(
            "/report/detail",
            params = mapOf(Pair("EXTRA_REPORT_DATA", reportNo))
        )
    }

    /**
     * orderBelongTime is formatted as "yyyy-MM-dd HH:mm:ss"; a value that fails to parse is logged
     * and the report is sent without a time.
     */
    private fun gotoEditReport() {
        var orderTimeStr: String?
        try {
            orderTimeStr = orderDetail?.orderBelongTime?.toLong()?.let {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                    Date(it)
                )
            }
        } catch (e: Exception) {
            LogUtil.e(e)
            orderTimeStr = null
        }

        val orderEntity = ReportListItemBean(
            orderNo = orderDetail?.orderNo,
            publishOrderTime = orderTimeStr,
            startAddr = orderDetail?.startAddr,
            endAddr = orderDetail?.endAddr
        )
        JumpUtil.gotoPath(
            "/report/edit",
            params = mapOf(Pair("EXTRA_ORDER_DATA", orderEntity))
        )
    }

    /**
     * Each of the three items performs its action and then dismisses the sheet; the report item
     * goes through loadCheckReport, which answers in showReportOrder.
     */
    private fun showOperateDialog() {
        if (operateDialog == null) {
            operateDialog = BottomDialog(this)
            val contentView = View.inflate(this, R.layout.dialog_order_detail_operate, null)
            operateDialog?.setCustomView(contentView)
            contentView.findViewById<LinearLayout>(R.id.ll_contact_customer_service)
                .setOnClickListener {
                    callCustomerService()
                    operateDialog?.dismiss()
                }
            contentView.findViewById<LinearLayout>(R.id.ll_order_report).setOnClickListener {
                presenter?.loadCheckReport(orderDetail?.orderNo)
                operateDialog?.dismiss()
            }
            contentView.findViewById<LinearLayout>(R.id.ll_copy_order_no).setOnClickListener {
                showOrderNoDialog()
                operateDialog?.dismiss()
            }
        }
        operateDialog?.show()
    }

    override fun showOrderTrack(data: OrderTrackResponse) {
        // This local list shadows the field of the same name; showTripRoute stores it in the
        // field.
        val routePoints = mutableListOf<LatLon>()
        data.location?.forEach {
            // Track entries and trip coordinates are unwrapped with !!, so every one of them must
            // be present.
            routePoints.add(LatLon(it.lat!!.toDouble(), it.lon!!.toDouble()))
        }
        showTripRoute(
            LatLon(data.tripStartLat!!.toDouble(), data.tripStartLon!!.toDouble()),
            LatLon(data.tripEndLat!!.toDouble(), data.tripEndLon!!.toDouble()), routePoints
        )
    }

    private fun showCancelConfirmDialog(dayCancelNum: Int, weekCancelNum: Int) {
        // Both remaining counts are wrapped in red font tags inside the HTML message.
        val dayNumStr = "<font color=red>$dayCancelNum</font>"
        val weekNumStr = "<font color=red>$weekCancelNum</font>"
        val dialogContent = "${getString(
            R.string.str_today
        )}剩余取消机会:${dayNumStr}次<br/>${getString(R.string.str_this_week)}剩余取消机会:${weekNumStr}次<br/>确认取消吗？"
        // The builder runs only once; later calls refresh the message with the current counts.
        if (cancelDialog == null) {
            cancelDialog = SkioAlertDialog.SkioAlertDialogBuilder(this).setMessage(dialogContent)
                .setNegativeColor(ContextCompat.getColor(this, R.color.dialog_gray))
                .setPositiveText(getString(R.string.str_btn_confirm))
                .setNegativeText(getString(R.string.str_btn_cancel_think))
                .setPositiveListener(object : SkioAlertDialog.SkioAlertPositiveListener {
                    override fun onClick(s: String?, dialog: SkioAlertDialog?) {
                        SpeechManager.setBarrierForScene(Scene.Navigation)
                        // Uses orderNo or the cached order's number to request cancellation type
                        // 0; if both are null the dialog is dismissed and a no-network toast is
                        // shown.
                        nonNullOrElse(orderNo ?: DriverStateCache.instance.getOrder()?.orderNo,{
                            presenter?.checkCancelOrder(it,0)
                        },{
                            cancelDialog?.dismiss()
                            showToast(getString(R.string.str_no_network))
                        })
                    }
                })
                .setSingleButton(false)
                .build()
        } else {
            cancelDialog?.setMessage(dialogContent)
        }
        cancelDialog?.show()
    }

    private fun callCustomerService() {
        UmengUtil.stat(R.string.umeng_click_service_trip)
        AppHelper.callPage(
            this,
            CommonCacheModel.instance.commonConfig.supportPhone
        )
    }

    /**
     * Shows the order number in a dialog; the positive button copies it to the clipboard and
     * confirms with a toast.
     */
    private fun showOrderNoDialog() {
        TitleMsgDialog.TitleMsgDialogBuilder(this@OrderDetailActivity)
            .setTitle(getString(R.string.str_order_no))
            .setMessage("订单编号为<font color='#333333'>$orderNo</font>，是否需要复制？")
            .setNegativeText("取消")
            .setPositiveColor(
                Color.parseColor("#07AFFF")
            )
            .setPositiveText("复制")
            .setPositiveListener(object : TitleMsgDialog.TitleMsgPositiveListener {
                override fun onPositiveClick(s: String?, dialog: TitleMsgDialog) {
                    ClipboardUtil.setContent(this@OrderDetailActivity, orderNo)
                    ToastUtils.showMessage("复制成功")
                }
            }).setSingleButton(false).build().show()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, matching the register call in initData.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        operateDialog?.dismiss()
        operateDialog = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderCancelledReceived(event: OrderCancelledEvent) {
        // A cancellation event dismisses the confirm dialog if it is showing, so the driver cannot
        // confirm an already cancelled order.
        if (cancelDialog != null && cancelDialog!!.isShowing) {
            cancelDialog!!.dismiss()
        }
    }

    /**
     * Null or empty messages are replaced with the default error text; the toast is posted to the
     * UI thread, so this can be called from any thread.
     */
    override fun showError(msg: String?, code: Int?) {
        val displayMsg: String =
            if (msg.isNullOrEmpty()) BaseApplication.appContext.getString(R.string.str_exception_default) else msg
        runOnUiThread {
            ToastUtils.showMessageWithDuration(displayMsg, 3)
        }
    }

    override fun showOrderPreview(orderImPreview: OrderImPreview) {
        findViewById<ImageView>(R.id.iv_message)?.let {
            // The message icon shows only when isShow is exactly true; null hides it.
            it.visibility = if (orderImPreview.isShow == true) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.msg_count_tv)?.let {
            it.visibility = if (orderImPreview.unReadCount > 0) View.VISIBLE else View.GONE
            // Counts above 99 show "99+", e.g. 150 gives "99+", 5 gives "5"; a count of 0 hides
            // the badge.
            it.text = if (orderImPreview.unReadCount > 99) "99+" else "" + orderImPreview.unReadCount.toString()
        }
    }

    override fun isBarDarkMode(): Boolean {
        return true

    }

    /**
     * Each resume rebinds the relay control and refreshes the message preview once a detail with a
     * providerNo has loaded.
     */
    override fun onResume() {
        super.onResume()
        relayOrderControl.setActivity(this)
        orderDetail?.let{
            it.providerNo?.let { providerNo ->
                presenter?.loadOrderPreview(orderNo!!,providerNo)
            }
        }
    }

    /**
     * Reloads the preview only for events about this order with eventType 1 and a known
     * providerNo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(event: ConversationMsgEvent) {
        if (event.orderNo == orderNo) {
            if (event.eventType == 1 && !TextUtils.isEmpty(orderNo)) {
                if (!TextUtils.isEmpty(orderDetail?.providerNo)) {
                    presenter?.loadOrderPreview(orderNo!!, orderDetail?.providerNo!!)
                }
            }
        }
    }
}
