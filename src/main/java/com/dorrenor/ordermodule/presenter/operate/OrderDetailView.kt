/*
 * Binds an OrderDetail to the order screen and switches that screen between a detail layout and a
 * full navigation panel. bindOrderDetail picks an OrderStateOperate from the order status.
 * updateView then asks that state which groups to show (hint, destination, passenger info) and
 * what titles and texts to use. showPanel and hidePanel hide and show the header, toolbar and nav
 * container. Clicks go to the Callback set by setCallback, and some are also reported through the
 * current state, so clicks before setCallback or bindOrderDetail reach only what is already set.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.R
import com.dorrenor.widget.toolbar.CustomToolbar
import com.bralevex.library.ViewClickHelper

class OrderDetailView (private val mCtx: Context, rootView: View){

    private val header: View = rootView.findViewById(R.id.header)

    private val toolbarView: View = rootView.findViewById(R.id.toolbar)

    /**
     * Found by the same id as toolbarView but typed as CustomToolbar; it is set in initToolbar
     * during init.
     */
    private var toolbar: CustomToolbar? = null

    private val navContainer: ViewGroup = rootView.findViewById(R.id.ll_in_full_nav)

    private val navHint: TextView = rootView.findViewById(R.id.tv_hint_in_nav)

    private val navState: TextView = rootView.findViewById(R.id.tv_state_in_nav)

    /**
     * 控件
     */
    private val body: View = rootView.findViewById(R.id.body)

    private val destinationView: View = rootView.findViewById(R.id.rl_destination)

    /**
     * 乘客详细信息显示区域
     */
    private val passengerInfoView: View = rootView.findViewById(R.id.rl_passenger_info)

    private val hintFriendly: TextView = rootView.findViewById(R.id.hint_friendly)

    private val destinationText: TextView = rootView.findViewById(R.id.tv_destination)

    private val tipsText: TextView = rootView.findViewById(R.id.tv_tips)

    /**
     * 手机号
     */
    private val phoneText: TextView = rootView.findViewById(R.id.tv_phone)

    private val fromPoiText: TextView = rootView.findViewById(R.id.tv_from_poi)

    private val toPoiText: TextView = rootView.findViewById(R.id.tv_to_poi)

    /**
     * 中心gps点
     */
    private val gpsPoint: View = rootView.findViewById(R.id.gps_point)

    /**
     * baidu 地图选项
     */
    private val baiduOptionLayout: LinearLayout = rootView.findViewById(R.id.baidu_option_layout)

    private val toggleTraffic: CheckBox = rootView.findViewById(R.id.toggle_traffic)

    private val toggleRoadType: CheckBox = rootView.findViewById(R.id.toggle_road_type)

    private val toggleBridge: CheckBox = rootView.findViewById(R.id.toggle_bridge)

    /**
     * 状态
     */
    private var orderDetail: OrderDetail? = null
    /**
     * Stays null until bindOrderDetail sees status 1, 2 or 3, and every use is null-safe. Any
     * other status keeps the state that was set before.
     */
    private var orderState: OrderStateOperate? = null
    /**
     * Sent as the checkedId argument of onOptionChanged by the road-type toggle; bridgeMode does
     * the same for the bridge toggle.
     */
    private var roadType = 0
    private var bridgeMode = 0
    /**
     * True between showPanel and the next hidePanel.
     */
    private var visible = false
    private var callback: Callback? = null


    init {

        // Runs first so toolbar is assigned before any later update sets its title.
        initToolbar(rootView)

        ViewClickHelper.setOnClick(gpsPoint) {
            callback?.onNavClicked(gpsPoint)
        }

        // 导航
        val navView = rootView.findViewById<View>(R.id.rl_start_nav)
        ViewClickHelper.setOnClick(navView) {
            callback?.onNavClicked(navView)
            // The click is forwarded to the callback first, then reported through the current
            // order state.
            orderState?.reportNavClick()
        }

        // 拨打电话
        val iVCall: View = rootView.findViewById(R.id.iv_call)
        ViewClickHelper.setOnClick(iVCall) {
            callback?.onNavClicked(iVCall)
            orderState?.reportPhoneClick()
        }
        // 导航中的打电话
        val ivCallInNav: View = rootView.findViewById(R.id.iv_call_fll_nav)
        ViewClickHelper.setOnClick(ivCallInNav) {
            callback?.onNavClicked(ivCallInNav)
            orderState?.reportPhoneClick()
        }


        ViewClickHelper.setOnClick(toggleTraffic) {
            callback?.onNavClicked(toggleTraffic)
        }

        ViewClickHelper.setOnClick(toggleRoadType) {
            callback?.onOptionChanged(toggleRoadType, roadType)
        }

        ViewClickHelper.setOnClick(toggleBridge) {
            callback?.onOptionChanged(toggleBridge, bridgeMode)
        }
        // 地图选项默认隐藏
        baiduOptionLayout.visibility = View.GONE

    }


    private fun initToolbar(rootView: View) {
        toolbar = rootView.findViewById(R.id.toolbar)
        toolbar?.setMenuText(mCtx.getString(R.string.str_travel_detail))
        toolbar?.setToolbarColorMode(2)
        toolbar?.setGradientColor(R.drawable.shape_bg_titlebar)

        toolbar?.setMenuListener {
            // Passes the tv_menu view inside the toolbar to the callback; the !! throws if the
            // toolbar is null or has no such view.
            callback?.onNavClicked(toolbar?.findViewById<View>(R.id.tv_menu)!!)
            orderState?.reportOrderClick()
        }
    }

    /**
     * 更新层级
     */
    private fun updateView(phone: String?, poi: Pair<String?, String?>) {
        // A local val lets Kotlin smart-cast, so orderState.pickText below can be called without
        // ?. once isNavigable() is checked as true.
        val orderState = orderState
        // A getHintRes() of -1 hides the hint. With no state, null == -1 is false, so the hint
        // stays visible and its text is set to null below.
        updateGroups(orderState?.getHintRes() == -1, orderState?.isNavigable() ?: false, orderState?.isMapVisible() ?: false)
        // With no state the title falls back to str_travel_detail.
        toolbar?.setTitle(mCtx.getString(orderState?.getActionTextRes() ?: R.string.str_travel_detail))
        if(orderState?.getHintRes() != -1) {
            hintFriendly.text =  orderState?.let { mCtx.getString(it.getHintRes()) }
        }
        if(orderState?.isNavigable() == true) {
            // Null addresses are turned into "" before the state picks which one to show.
            destinationText.text = orderState.pickText(Pair(poi.first ?: "", poi.second ?: ""))
        }
        if (orderState?.isMapVisible() == true) {
            phoneText.text = phone
            // TextUtils.isEmpty treats both null and "" as empty, so either case shows "".
            fromPoiText.text = if (TextUtils.isEmpty(poi.first)) "" else poi.first
            toPoiText.text = if (TextUtils.isEmpty(poi.second)) "" else poi.second
        }
    }

    private fun updateGroups(hintHidden: Boolean, isNav: Boolean, priceVisible: Boolean) {
        hintFriendly.visibility = if (hintHidden) View.GONE else View.VISIBLE
        destinationView.visibility = if (isNav) View.VISIBLE else View.GONE
        // The flag comes from isMapVisible() and decides whether the passenger info area is shown.
        passengerInfoView.visibility = if (priceVisible) View.VISIBLE else View.GONE
    }

    fun bindOrderDetail(orderDetail: OrderDetail) {

        val poi = Pair<String?, String?>(orderDetail.startAddr, orderDetail.endAddr)

        this.orderDetail = orderDetail
        ViewClickHelper.show(body)
        ViewClickHelper.show(header)

        // Default text is the encrypted-phone string. It is replaced by passengerName only in
        // status 3.
        var phone: String? = mCtx.getString(R.string.str_passenger_phone_suffix_encrypted)
        // Example: status 2 gives OrderStateWaiting and keeps the default phone text. Status 5
        // sets no new state and updateView reuses the previous one.
        when(orderDetail.orderStatus) {
            1 -> {
                orderState = OrderStateOperate.create("OrderStatePickUp")
            }
            2 -> {
                orderState = OrderStateOperate.create("OrderStateWaiting")
            }
            3 -> {
                phone = orderDetail.passengerName
                orderState = OrderStateOperate.create("OrderStateDeliver")
            }
        }

        // Runs after the state is chosen, because every visibility and text decision reads
        // orderState.
        updateView(phone, poi)
    }

    fun showTips(event: String) {
        ViewClickHelper.show(tipsText)
        // Html.fromHtml renders the event string as HTML markup, not plain text.
        tipsText.text = Html.fromHtml(event)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun showPanel() {

        visible = true
        // Shows only the nav container and hides the header, toolbar, gps point, traffic toggle
        // and passenger info.
        ViewClickHelper.hide(gpsPoint)
        ViewClickHelper.hide(header)
        ViewClickHelper.hide(toolbarView)
        ViewClickHelper.hide(toggleTraffic)
        ViewClickHelper.show(navContainer)
        ViewClickHelper.hide(passengerInfoView)

        // Only statuses 1 and 3 fill navHint and navState. Example: status 1 shows startAddr with
        // str_picking_up_passenger. Status 2 or null leaves the earlier text.
        when(orderDetail?.orderStatus) {
            1 -> {
                navHint.text = orderDetail?.startAddr
                navState.text = mCtx.getString(R.string.str_picking_up_passenger)
            }
            3 -> {
                navHint.text = orderDetail?.endAddr
                navState.text = mCtx.getString(R.string.str_sending_passenger)
            }
        }


    }

    fun hidePanel() {

        visible = false

        // The traffic toggle hidden by showPanel is not shown again here.
        ViewClickHelper.show(gpsPoint)
        ViewClickHelper.show(header)
        ViewClickHelper.show(toolbarView)

        ViewClickHelper.hide(navContainer)


        // 只有需要显示乘客信息的订单状态才重新显示
        if (orderState?.isMapVisible() == true) {
            ViewClickHelper.show(passengerInfoView)
        }

    }

    fun setMapLocked(locked: Boolean) {
    }


    /**
     * onOptionChanged carries a toggle and its mode value. onNavClicked carries the clicked view
     * for all other clicks.
     */
    interface Callback {

        fun onOptionChanged(view: View, checkedId: Int)

        fun onNavClicked(view: View)
    }
}
