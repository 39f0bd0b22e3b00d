/*
 * Receives server pushes as PushMsgEntity through EventBus on the main thread and routes each one
 * by its numeric type. Most branches parse the body with a Moshi adapter and repost the typed
 * result through postEvent, adding speech, toasts, notifications or dialogs where a driver should
 * react. Order pushes read DriverStateCache to decide whether to answer over TCP with
 * sendOrderStatus, show a dialog, or only log. handledOrderNos and dialogShowing are shared by
 * showOrderDialog and handleGrabOrder to limit repeat dispatch dialogs. register() must run before
 * any push is delivered to onMsgReceived.
 */
package com.bralevex.library

import android.app.Activity
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.torsavio.module.basecommon.config.ConfigHelper
import com.torsavio.module.basecommon.entity.PushMsgEntity
import com.torsavio.module.basecommon.entity.UpdatePassengerPhoneEntityJsonAdapter
import com.torsavio.module.basecommon.event.ConnectionEvent
import com.torsavio.module.basecommon.event.ConversationMsgEventJsonAdapter
import com.torsavio.module.basecommon.event.LoginEvent
import com.torsavio.module.basecommon.event.ModifyDestinationEventJsonAdapter
import com.torsavio.module.basecommon.event.OrderCancelledEventJsonAdapter
import com.torsavio.module.basecommon.event.OrderNoHolder
import com.torsavio.module.basecommon.event.ReceiveRelayOrderEvent
import com.torsavio.module.basecommon.event.RelayOrderCancelEvent
import com.torsavio.module.basecommon.event.RelayOrderEventJsonAdapter
import com.torsavio.module.basecommon.event.StorageEventJsonAdapter
import com.torsavio.module.basecommon.extens.toDistanceString
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.response.order.OrderEntityJsonAdapter
import com.torsavio.module.basecommon.service.IOrderService
import com.torsavio.module.basecommon.tcp.NettyMsgFactory
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.torsavio.module.business.R
import com.torsavio.module.business.model.entity.HotFixEntity
import com.torsavio.module.business.model.entity.HotFixEntityJsonAdapter
import com.torsavio.module.business.model.entity.TokenExpiredEntityJsonAdapter
import com.torsavio.module.business.ui.window.SuspendWindowManager
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.event.TokenExpiredEvent
import com.bralevex.library.baselibrary.utils.RouterUtil
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.json.MoshiFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object PushMsgManager {

    private val TAG = "PushMsgManager"

    /**
     * Order numbers already shown in a dispatch dialog; created lazily by showOrderDialog and
     * cleared by handleGrabOrder when a new order starts, so the same order can prompt again after
     * a grab.
     */
    private var handledOrderNos: MutableSet<String>? = null
    /**
     * True from a dispatch dialog's show() until its dismiss listener runs; while set,
     * showOrderDialog drops further prompts.
     */
    private var dialogShowing = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceived(event: PushMsgEntity) {
        // Every push is logged in full as JSON before routing; types with no branch fall into the
        // empty else and are ignored.
        Log.e(TAG, "S -> C : \n" + Gson().toJson(event))
        when (event.type) {
            -101 -> dispatchOrderPush(tcpMsgEntity = event)
            -102 -> {
                try {
                    // Any exception from parsing or handling a grab-order push is caught here, so
                    // it does not propagate out of the EventBus subscriber.
                    handleGrabOrder(tcpMsgEntity = event)
                } catch (ex: Exception) {

                }
            }
            -103 -> {
                postEvent(ConnectionEvent())
            }
            -104 -> {
                // fromJson can yield null here, and postEvent then posts nothing.
                postEvent(
                    OrderCancelledEventJsonAdapter(MoshiFactory.build())
                        .fromJson(event.body)
                )
            }
            -105 -> {
                // TokenExpiredEvent is raised only when the pushed token equals the cached user's
                // token, so an expiry notice for any other token is ignored.
                TokenExpiredEntityJsonAdapter(MoshiFactory.build())
                    .fromJson(event.body)
                    ?.let { tokenEntity ->
                        DriverStateCache.instance.user2.token.let {
                            if (tokenEntity.token == it) {
                                val tokenExpiredEvent =
                                    TokenExpiredEvent(true, tokenEntity.msg)
                                postEvent(tokenExpiredEvent)
                            }
                        }
                    }
            }
            -106 -> {

                // Each push creates its own player, which stops and releases itself in the
                // completion listener after playback.
                val mediaPlayer = MediaPlayer.create(BaseApplication.appContext, R.raw.audio_wallet_received)
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener {
                    mediaPlayer.stop()
                    mediaPlayer.release()
                }
                postEvent(LoginEvent())
            }
            //乘客修改电话
            -113 -> {
                val entity = UpdatePassengerPhoneEntityJsonAdapter(MoshiFactory.build())
                    .fromJson(event.body)

                // The parsed entity is reposted as-is; a null result posts nothing.
                postEvent(entity)
            }

            //连环派单
            -111 -> dispatchOrderPush(event, true)

            -112 -> {
                val orderEntity = RelayOrderEventJsonAdapter(MoshiFactory.build())
                    .fromJson(event.body)
                postEvent(orderEntity)
            }
            //连环派单再次接单
            -116 -> {
                handleChainedOrder(event)
            }
            //连环派单 派单后又中途取消
            -117 -> {
                // Body is not read; the cancellation is announced by toast and speech before
                // RelayOrderCancelEvent is posted.
                ToastUtils.show("连环派订单已取消")
                SpeechManager.speak("连环派订单已取消", Scene.Push, 30)
                postEvent(RelayOrderCancelEvent())
            }
            -114 -> {
                val modifyDestinationEvent = ModifyDestinationEventJsonAdapter(MoshiFactory.build())
                    .fromJson(event.body)
                // The notification needs both title and message non-empty, voice text is spoken
                // whenever present, and the event is posted in every case unless parsing gave
                // null.
                modifyDestinationEvent?.let { evt ->
                    if(!TextUtils.isEmpty(evt.title) && !TextUtils.isEmpty(evt.message)){
                        NotificationHelper.instance
                            .showNotification(evt.title,evt.message)
                    }
                    evt.voiceText?.let {
                        SpeechManager.speak(it,Scene.Push, 30)
                    }
                }
                postEvent(modifyDestinationEvent)
            }

            -115 -> {
                val conchatEvent = ConversationMsgEventJsonAdapter(MoshiFactory.build())
                    .fromJson(event.body)
                // A conversation notification appears only for eventType 1 with a non-null
                // orderNo; the event is posted either way.
                conchatEvent?.let { evt ->
                    evt.orderNo?.let { orderNo ->
                        if(evt.eventType == 1){
                            NotificationHelper.instance.showConversationNotification(orderNo)
                        }
                    }
                }
                postEvent(conchatEvent)
            }

            -118 -> {
                val storageEntity = StorageEventJsonAdapter(MoshiFactory.build())
                    .fromJson(event.body)

                // The refresh steps run in order on the IO dispatcher: reparse TCP content,
                // refresh the DNS host cache, store cloudType, then reset the bucket and request
                // STS.
                GlobalScope.launch(Dispatchers.IO) {

                    TcpUtil.instance.reparseContent(BaseApplication.appContext)
                    HttpDnsResolver.getInstance().refreshHostCache()

                    //保存云服务器上传平台类型
                    //cloudType 1 = 腾讯，其余为 0
                    val cloudType = CommonCacheModel.instance.commonConfig
                    // cloudType becomes 1 only when env equals the literal compared here; a
                    // different env or a null storageEntity gives 0.
                    cloudType.cloudType = if (storageEntity?.env == "tencent") 1 else 0
                    CommonCacheModel.instance.saveCommonConfig(cloudType)


                    //重置bucketName 重新获取Sts
                    EnvConfigManager.ossBucketName = ""
                    // Runs after the bucket name is cleared in the same coroutine, so the STS
                    // update sees the reset value.
                    ConfigHelper.updateSts()
                }

            }

            -999 -> {
                handleHotFix(HotFixEntityJsonAdapter(MoshiFactory.build()).fromJson(event.body))
            }

            else -> {

            }
        }
    }

    fun register() {
        // The isRegistered check makes a repeated register() call a no-op instead of a second
        // EventBus registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    fun unregister() {
        // After this, onMsgReceived gets no further pushes until register() is called again.
        EventBus.getDefault().unregister(this)
    }

    private fun handleHotFix(entity: HotFixEntity?) {


    }

    /**
     * 连环派单 -> 再次点击接单
     */
    private fun handleChainedOrder(tcpMsgEntity: PushMsgEntity) {
        // The acceptance notice is spoken before parsing, so it plays even if the body yields no
        // order.
        SpeechManager.speak("您有一个连环派订单已接单，请您关注后续行程", Scene.Push, 30)

        val orderEntity = OrderEntityJsonAdapter(MoshiFactory.build()).fromJson(tcpMsgEntity.body)

        // The dialog is hosted by the activity from activityStack.peek(); when that is null no
        // dialog is created.
        val currentActivity: Activity? = ActivityLifecycleManager.activityStack.peek()
        currentActivity?.let { activity ->
            val dlg = AppRouter.getInstance()
                .navigation(IOrderService::class.java)
                .showOrderDialog(currentActivity, orderEntity){ isConfirm ->
                    if(isConfirm == false && orderEntity != null){
                        // On a callback with isConfirm false and a parsed order, OrderNoHolder is
                        // posted for its orderNo (nothing when orderNo is null), then the
                        // cancellation is announced.
                        postEvent(orderEntity.orderNo?.let { OrderNoHolder(it) })

                        ToastUtils.show("连环派订单已取消")
                        SpeechManager.speak("连环派订单已取消",Scene.Push, 30)
                    }
                }

            // show() is routed through runOnUiThread on the host activity.
            activity.runOnUiThread {
                dlg.show()
            }
        }

    }

    /**
     * _102
     */
    private fun handleGrabOrder(tcpMsgEntity: PushMsgEntity) {
        // Grab-order flow: parse the order, accept it only for this driver and only when it is not
        // already the current order, start it, announce it, then show it in a dialog or a
        // notification.
        val entity = OrderEntityJsonAdapter(MoshiFactory.build()).fromJson(tcpMsgEntity.body)
        entity?.let { orderEntity ->
            val driverNo = DriverStateCache.instance.user2.uid
            // A push whose driverNo differs from the cached user's uid is ignored.
            if (orderEntity.driverNo != driverNo) return

            val currentOrder = DriverStateCache.instance.getOrder()

            // A repeat push for the order already in progress returns here, so startOrder and the
            // announcement run once per order.
            if (currentOrder != null && currentOrder.orderNo == orderEntity.orderNo) {
                return
            }

            // The order is started, the floating window updated and handledOrderNos cleared before
            // any speech or dialog.
            DriverStateCache.instance.startOrder(orderEntity)
            SuspendWindowManager.updateStatus()
            handledOrderNos?.clear()

            var distanceString = orderEntity.distance.toDistanceString()

            // Adds the service-fee sentence only when the order contains a service fee; otherwise
            // an empty string fills that slot.
            val notCrossMonthText = if (orderEntity.containsServiceFee()) {
                "本单包含节假日服务费，"
            } else {
                ""
            }
            // Text is the app name followed by placeholder_new_order filled with: fixed-price
            // label or empty, commission-free notice or distance text, start address, end address,
            // fee sentence. A non-empty distance string gets a prefix; an empty one is passed
            // unchanged.
            val text = "${BaseApplication.appContext.getString(R.string.app_name)}${
                BaseApplication.appContext.getString(
                    R.string.placeholder_new_order,
                    if(orderEntity.isOneTimePrice) "一口价" else "",
                    if(orderEntity.isDeduct) "此次订单免佣金" else "${if (TextUtils.isEmpty(distanceString)) distanceString else "距您$distanceString"}",
                    orderEntity.startAddr,
                    orderEntity.endAddr,
                    notCrossMonthText
                )
            }"

            SpeechManager.speak(
                text,
                Scene.Push,
                30
            )

            // The dialog is shown when a special activity is present or the app is in the
            // foreground; otherwise the same text goes to a notification and the floating window
            // state is refreshed.
            if (ActivitiesHolder.isHasSpecialActivity(BaseApplication.appContext)) {
                showNewOrderDialog(orderEntity, text)
            } else if (ActivityLifecycleManager.isForeground()) {
                showNewOrderDialog(orderEntity, text)
            } else {
                NotificationHelper.instance.showOrderNotification(orderEntity, text)
                SuspendWindowManager.refreshWindowState(BaseApplication.appContext)
            }

            return
        }

    }

    /**
     * _111 _101 -> 派单
     */
    private fun dispatchOrderPush(tcpMsgEntity: PushMsgEntity, isChain: Boolean = false) {
        val orderEntity = OrderEntityJsonAdapter(MoshiFactory.build())
            .fromJson(tcpMsgEntity.body)

        // ONLINE answers status 104 at once. ON_SERVICE answers 105 only for a chained push while
        // the current order's orderStatus is 3, and logs non-chained pushes. Any other status
        // shows the dispatch dialog in the foreground, else logs.
        when (DriverStateCache.instance.workStatus2) {
            UserEntity.WorkStatus.ONLINE -> {
                sendOrderStatus(orderEntity, 104)
            }
            UserEntity.WorkStatus.ON_SERVICE -> {
                if (isChain) {
                    val order = DriverStateCache.instance.getOrder()
                    order?.let {
                        if (it.orderStatus == 3) {
                            sendOrderStatus(orderEntity, 105)
                        }
                    }
                } else {
                    logDispatchFailure(tcpMsgEntity)
                }
            }
            else -> {
                if (ActivityLifecycleManager.isForeground()) {
                    showOrderDialog(orderEntity)
                } else {
                    logDispatchFailure(tcpMsgEntity)
                }
            }
        }
    }

    private fun logDispatchFailure(tcpMsgEntity: PushMsgEntity) {
        // Records the driver status and the raw body at info level; nothing is sent to the server
        // from here.
        var msg = StringBuilder()
        msg.append("司机状态: ")
            .append(DriverStateCache.instance.workStatus2)
            .append("\n\r")
            .append("body: ")
            .append(tcpMsgEntity.body)
            .append("\n\r")

        Log.i(TAG, "===派单失败====" + msg)

    }

    private fun postEvent(message: Any?) {
        // Every parsed event passes through this check, so a null parse result never reaches
        // EventBus.
        if (message != null) {
            EventBus.getDefault().post(message)
        }
    }


    /**
     *  _101 _111 派单提示，同一订单只弹一次
     */
    private fun showOrderDialog(data: OrderEntity?) {
        val currentActivity: Activity? = ActivityLifecycleManager.activityStack.peek()

        // Checks run in order: order already handled, then dialog already open; only after both is
        // orderNo recorded. So a push arriving while a dialog is open is dropped unrecorded and
        // can prompt again later.
        currentActivity?.let { activity ->
            if (handledOrderNos?.contains(data?.orderNo) == true) return
            if (dialogShowing) return
            if (handledOrderNos == null) {
                handledOrderNos = mutableSetOf()
            }
            data?.orderNo?.let {
                handledOrderNos?.add(it)
            }

            val dlg = AppRouter.getInstance()
                .navigation(IOrderService::class.java)
                .showDismissDialog(activity){
                    // The dialog's callback reports status 104 for this order.
                    sendOrderStatus(data,104)
                }

            dlg.setOnDismissListener {
                // The dismiss listener is the only place that resets the flag, so it stays true
                // until this dialog is dismissed.
                dialogShowing = false
            }

            dlg.show()
            // The flag is set right after show(); onMsgReceived runs on the main thread, so no
            // other push is routed between the two calls.
            dialogShowing = true
        }

    }

    /**
     *  _102 新订单提示
     */
    private fun showNewOrderDialog(data: OrderEntity?, tip: String) {
        val activity: Activity? = ActivityLifecycleManager.activityStack.peek()
        // Without an activity on the stack the spoken text is sent as a notification; if data is
        // also null nothing is shown.
        if (activity != null) {
            val dlg = AppRouter.getInstance()
                .navigation(IOrderService::class.java)
                .createOrderDialog(activity, data)

            dlg.setOnDismissListener {
                // On dismiss, the host activity finishes only when its class is the destination
                // registered for route /order/operation.
                if(activity.javaClass.canonicalName.equals(RouterUtil.getPostcard("/order/operation").destination.canonicalName)){
                    activity.finish()
                }
            }
            dlg.show()
        } else {

            if (data != null) {
                NotificationHelper.instance.showOrderNotification(data, tip)
            }
        }
    }

    /**
     *  _101 _111 上报订单状态
     */
    private fun sendOrderStatus(data: OrderEntity?, status: Int) {

        // A null order sends nothing. With a null orderNo no message is built and no event is
        // posted, since both steps need it.
        data?.let { orderEntity ->
            val netty = data.orderNo?.let { orderNo ->
                NettyMsgFactory.buildOrderMsg(
                    orderNo,
                    status
                )
            }

            // Logs null when no message was built.
            Log.e(TAG, "C -> S : $netty")

            netty?.let { entity ->
                TcpUtil.instance.sendMessage(entity)
            }

            // Status 105 also posts ReceiveRelayOrderEvent with true, the orderNo and the order
            // time, after the TCP message has been handed to TcpUtil.
            if (status == 105) {
                postEvent(
                    orderEntity.orderNo
                        ?.let {
                            ReceiveRelayOrderEvent(
                                true,
                                it,
                                orderEntity.time
                            )
                        }
                )
            }

        }

    }


}
