/*
 * Drives the main screen: it wires a DriverWorkViewModel's LiveData to MainActivity, fires the
 * startup network queries, and reacts to EventBus events about orders, work actions, foreground
 * changes, messages and face verification. Most paths that start work go through checkFaceVerify,
 * which either blocks work, opens face verification or calls startOrderWork directly. The update
 * check started by checkAppUpdate waits on a shared monitor that the work-status and current-order
 * queries release through notifyLock. EventBus registration happens in initServices on a
 * background executor and is undone in destroy, so subscriber methods only receive events posted
 * after that registration, except sticky ones. The flags audioUploaded, isTired and
 * needCheckUpdate, and the two dialog references, are the presenter's own state.
 */
package com.torsavio.module.business.presenters

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.config.ConfigHelper
import com.torsavio.module.basecommon.config.NavSettingConfig
import com.torsavio.module.basecommon.config.NavType
import com.torsavio.module.basecommon.entity.MessageEntity
import com.torsavio.module.basecommon.event.BooleanPair
import com.torsavio.module.basecommon.event.GetuiMessageEvent
import com.torsavio.module.basecommon.event.HomePageDataEvent
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.event.NavigationEvent
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import com.torsavio.module.basecommon.event.OrderCancelledProcessingEvent
import com.torsavio.module.basecommon.event.RefreshEvent
import com.torsavio.module.basecommon.event.RouteEvent
import com.torsavio.module.basecommon.event.SystemMsgEvent
import com.torsavio.module.basecommon.event.TiredEvent
import com.torsavio.module.basecommon.event.UnReadMsgUpdateEvent
import com.torsavio.module.basecommon.extens.getViewModel
import com.torsavio.module.basecommon.extens.nullToEmpty
import com.torsavio.module.basecommon.extens.toDistanceString
import com.torsavio.module.basecommon.request.UpdateDriverClientRequest
import com.torsavio.module.basecommon.response.driver.QueryToolsResponse
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.service.IOrderService
import com.torsavio.module.basecommon.service.OrderRecordingHelper
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.torsavio.module.business.R
import com.torsavio.module.business.service.CheckOrderStatusIntentService
import com.torsavio.module.business.service.ForegroundService
import com.torsavio.module.business.toptip.AppLifecycleMonitor
import com.torsavio.module.business.toptip.TopTipManager
import com.torsavio.module.business.ui.activity.FaceVerifyAct
import com.torsavio.module.business.ui.activity.MainActivity
import com.torsavio.module.business.ui.window.SuspendWindowManager
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.AppForegroundHelper
import com.bralevex.library.AudioRecordEventReporter
import com.bralevex.library.DriverStateCache
import com.bralevex.library.DriverWorkViewModel
import com.bralevex.library.FaceVerifyApi
import com.bralevex.library.LocationHelper
import com.bralevex.library.LocationPermissionHelper
import com.bralevex.library.OrderUtil
import com.bralevex.library.PushMsgManager
import com.bralevex.library.SdkInitializer
import com.bralevex.library.AppRouter
import com.bralevex.library.appupdate.AppUpdate
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.event.NoticeDriveEvent
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.utils.GlobalTool
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.AudioRecorderManager
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.concurrent.GlobalExecutor
import com.bralevex.library.util.storage.SPUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页面逻辑类
 */
class MainPresenter(val activity: MainActivity, val api: LxApi) {

    companion object {
        /**
         * Used both as the log tag and as the key passed to GlobalTool.getExecutor for the
         * background startup work.
         */
        private const val TAG = "MainPresenter"
    }
    //录音是否已上传
    private var audioUploaded = false
    /**
     * Set by onTired and cleared by queryDriverTired, so a fatigue query runs at most once for
     * each TiredEvent, on the next work-state or action update.
     */
    private var isTired=false
    /**
     * Mirrors the last ForegroundEvent: true after the app moved to the background, false after it
     * came back.
     */
    private var inBackground=false
    /**
     * Holds the current restore-order dialog so that showOrderInService never stacks a second one;
     * it is set back to null after the driver confirms.
     */
    private var orderDialog: AlertDialog?=null
    /**
     * Last dialog returned by the order service; it can be null when the service returned none.
     */
    private var flowShareDialog:Dialog?=null
    /**
     * Only the first successful update check does a full check; once this is false, later checks
     * only look for a forced update.
     */
    private var needCheckUpdate=true
    //主页逻辑viewModel
    private var viewModel: DriverWorkViewModel? = null
    /**
     * Monitor shared by the threads started in checkAppUpdate (which wait) and notifyLock (which
     * wakes them).
     */
    private val lock = Object()

    /**
     * Sticky, so a client id posted before initServices registers this presenter is still
     * delivered when registration happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 0)
    fun getuiClientId(message: GetuiMessageEvent){
        val clientId=message.clientId
        // A null client id is ignored; all result callbacks are empty, so a failed upload of the
        // id is not reported anywhere.
        if(clientId!=null){
            val request= UpdateDriverClientRequest(clientId)
            LxHttpUtil.exec(api.updateDriverClientId(request), activity, e = {
            }, errorFun = {
            }, fail = {
            })
        }
    }

    /**
     * bindViewModel must come first because every later call reaches the view model through
     * this.viewModel. initServices is submitted to an executor, so EventBus registration and the
     * foreground service start after init returns, while the queries here are already in flight.
     */
    fun init(activity: MainActivity, viewModel:DriverWorkViewModel){
        bindViewModel(viewModel)
        this.viewModel?.init(activity)
        queryTools(activity)
        loadAds()
        queryNavigationEnableState2()
        queryHealthReportRule()
        TcpUtil.getInstance().connect(activity)
        AudioRecordEventReporter.init(api,activity)
        GlobalTool.getExecutor(TAG).submit(Runnable { initServices(activity) })
        LocationHelper.getInstance().startLocation()
        SdkInitializer.initSdk(BaseApplication.appContext)
    }

    /**
     * Picks the startup query from the cached status: UNKNOWN_PASSIVE asks the server for the work
     * status, anything else asks for the current order. Both paths call notifyLock, which releases
     * a waiting checkAppUpdate thread.
     */
    fun onResumeActivity(){
        val workStatus= DriverStateCache.instance.workStatus2
        if(UserEntity.WorkStatus.UNKNOWN_PASSIVE==workStatus){
            queryDriverWorkStatus(activity)
        }else{
            queryCurrentOrders(activity)
        }
        queryMessageList(activity)
        activity.refreshFragments()
        // Keeps only MainActivity on the tracked activity stack each time it resumes.
        ActivityLifecycleManager.clearStackExcept(listOf(MainActivity::class.java))
    }

    //检查版本，等待状态查询结束后执行
    fun checkAppUpdate(){
        // Each call starts a new thread that blocks inside the monitor, so two calls leave two
        // waiting threads, and both are woken by the next notifyAll.
        Thread(Runnable {
            synchronized(lock){
                // Blocks until notifyLock() runs from the work status or current order query, so
                // the update check never overlaps the status check. Each call starts a new thread,
                // and notifyAll() wakes every one of them.
                lock.wait()
                // The update dialogs need the UI thread, so the worker only waits and then hands
                // the work over.
                activity.runOnUiThread {
                    val instance = AppUpdate.instance()
                    // Example: the first pass with no cached update info runs checkUpdate and
                    // clears needCheckUpdate, and every later pass runs checkForceUpdate.
                    if(needCheckUpdate&&instance.appUpdateInfo==null) {
                        instance.checkUpdate(activity, false)
                        needCheckUpdate=false
                    }else{
                        instance.checkForceUpdate(activity, false, false)
                    }
                }
            }
        }).start()
    }

    /**
     * The callback runs checkFaceVerify with TTS enabled, so starting work from this path is
     * spoken.
     */
    fun checkLocationPermission(activity: MainActivity){
        LocationPermissionHelper.checkAndRequestPermissions(activity, true
        ) { checkFaceVerify(true) }
    }

    /**
     * Whether the driver agrees or not, checkFaceVerify runs after the dialog answers; agreement
     * only adds the scheduling acceptance before it.
     */
    fun showFlowShareDialog(act: Activity){
        val dialog = AppRouter.getInstance().navigation(IOrderService::class.java).showConfirmDialog(act) { agreed ->
            if (agreed) {
                // On acceptance, the cached scheduling record gets alertState 0, the local flag
                // keyed by the user's uid is set to false, and the record is saved; nothing
                // changes when no record is cached.
                viewModel?.agreeScheduling(act) {
                    LogUtil.e("用户同意了混合调度协议，可以出车了~")
                    val cache = DriverStateCache.instance
                    cache.scheduling?.let {
                        it.alertState = 0
                        SPUtil.putBoolean("mixed_scheduling_local" + cache.user2.uid, false)
                        cache.saveScheduling(it)
                    }
                }
            }
            checkFaceVerify()
        }
        // The reference is replaced even when the service returned null, so dismissFlowDialog only
        // ever acts on the latest dialog.
        flowShareDialog = dialog
        if (dialog != null) {
            dialog.show()
        }
    }

    private fun showOrderInService(
        context: MainActivity,
        order: OrderEntity
    ) {
        // Showing a dialog on a destroyed or finishing activity would fail, so the call is
        // dropped.
        if (context.isDestroyed || context.isFinishing) {
            return
        }
        // A dialog that is already showing is left as it is, so repeated order emissions produce a
        // single dialog.
        if (orderDialog == null || orderDialog!!.isShowing == false) {
            val builder = AlertDialog.Builder(context)
            builder.setMessage(context.getString(R.string.str_restore_on_service))
                .setPositiveButton(
                    context.getString(R.string.btn_confirm), null
                ).setCancelable(false)
            orderDialog = builder.create()
            orderDialog?.show()
            // The click listener is set on the button after show() because getButton returns it
            // only once the dialog exists. Replacing the button's listener also skips
            // AlertDialog's automatic dismiss, so the dialog stays open until the permission
            // callback dismisses it.
            val button = orderDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
            button?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Only when the permission callback runs are the SDK and location restarted,
                    // the dialog closed and the order operation page opened with the order number.
                    LocationPermissionHelper.checkAndRequestPermissions(context, false) {
                        SdkInitializer.initSdk(BaseApplication.appContext)
                        LocationHelper.getInstance().startLocation()
                        orderDialog?.dismiss()
                        val bundle = Bundle()
                        bundle.putString("ORDER_NO_EXTRA", order.orderNo)
                        JumpUtil.gotoPath("/order/operation", bundle = bundle)
                        orderDialog = null
                    }
                }
            })
        }
    }

    //绑定上主页的liveData
    private fun bindViewModel(vm: DriverWorkViewModel) {
        // Each observer is bound to the activity's lifecycle, so callbacks stop when the activity
        // is destroyed.
        viewModel = vm
        viewModel?.orderLiveData?.observe(activity, Observer { order ->
            if(order!=null) {
                showOrderInService(activity,order as OrderEntity)
            }
        })
        // Work-state changes and actions are handled the same way: the card is refreshed and a
        // pending fatigue query, if any, runs.
        viewModel?.workStateLiveData?.observe(activity, Observer {
            activity.refreshCard()
            if(isTired){
                queryDriverTired()//疲劳驾驶
            }
        })
        // Any result, null included, resets the cached status to UNKNOWN_PASSIVE and refreshes the
        // card; the toast is the only part that depends on the code.
        viewModel?.resultLiveData?.observe(activity, Observer { r ->
            DriverStateCache.instance.setUnknownPassive()
            activity.refreshCard()
            // Example: code 102007 shows nothing, a null result shows nothing, and code 500 with a
            // message shows that message.
            if(r?.code!=102006&&r?.code!=102007&&r?.code!=102008&&r!=null){
                r.msg?.let { ToastUtils.showMessage(it,3) }
            }
        })

        viewModel?.actionLiveData?.observe(activity, Observer {
            activity.refreshCard()
            if(isTired){
                queryDriverTired()//疲劳驾驶
            }
        })

        viewModel?.messageLiveData?.observe(activity, Observer { m ->
            ToastUtils.showMessage(m,3)
        })

        // The emitted protocol value is passed as-is as the page extra.
        viewModel?.protocolLiveData?.observe(activity, Observer {
            JumpUtil.gotoPath("/app/secure_protocol", params = mapOf("EXTRA_SECURE_PROTOCOL" to it))
        })
    }

    //初始化服务
    private fun initServices(activity: MainActivity) {
        // Runs on the executor thread submitted from init.
        ForegroundService.start(activity)
        PushMsgManager.register()
        EventBus.getDefault().register(this)
        // EventBus rejects registering the same subscriber twice, so the shared
        // OrderRecordingHelper object is registered only when it is not already registered.
        if (!EventBus.getDefault().isRegistered(OrderRecordingHelper)) {
            EventBus.getDefault().register(OrderRecordingHelper)
        }
        // Passes a null context to the request, and stores the TTS config only when the response
        // body is non-null; failures are only logged.
        LxHttpUtil.exec(api.ttsConfig(), null, e = {
            it?.let {
                DriverStateCache.instance.setTtsConfig(it)
            }
        }, errorFun = {
            LogUtil.e(it)
        }, fail = {
            LogUtil.e(it)
        })
    }

    //疲劳驾驶查询弹窗，并展示
    private fun queryDriverTired(){
        // Cleared before the request, so a failed query is not retried until another TiredEvent
        // arrives.
        isTired=false
        LxHttpUtil.exec(api.queryDriverTired(), activity, e = {
            activity.showTiredDialog(it)
        }, errorFun = {
        }, fail = {
        })
    }


    //健康上报规则查询
    private fun queryHealthReportRule() {
        // Stored as true only when enable is exactly true; a null body or null field stores false.
        LxHttpUtil.exec(api.queryHealthReportRule(),activity,e = {
            val enabled = it?.enable==true
            DriverStateCache.instance.healthReportEnabled = enabled
        }, fail = { it: VenusApiException ->
        },errorFun = {
        })
    }

    //上传音频录音
    private fun uploadAudio(orderNos:List<String>){
        // Audio is uploaded once per presenter; later calls only refresh STS. When the bucket name
        // is still empty, STS is refreshed first and the upload runs in its callback.
        if(!audioUploaded){
            if(EnvConfigManager.ossBucketName.isEmpty()){
                ConfigHelper.updateSts {
                    uploadAllAudio2(orderNos)
                }
            }else{
                uploadAllAudio2(orderNos)
            }
        }else{
            ConfigHelper.updateSts()//更新一下sts
        }

    }

    //查询工具栏
    private fun queryTools(activity: MainActivity) {
        // A null or empty list becomes an empty list. When the extra tool exists and the list has
        // more than three tools, it replaces the last one, so the count stays the same; otherwise
        // it is appended. Example: 5 tools give 5 with the last replaced, and 2 tools give 3.
        LxHttpUtil.exec(
            api.queryTools(),
            activity,
            e = {
                var dt = it
                if (dt == null || dt.isEmpty()) {
                    dt = ArrayList<QueryToolsResponse>()
                }
                val etcTool = buildEtcTool()
                if(etcTool!=null){
                    val tools=ArrayList(dt)
                    if(tools.size>3){
                        tools[tools.size-1]=etcTool
                    }else{
                        tools.add(etcTool)
                    }
                    activity.showTools(tools)
                }else{
                    activity.showTools(dt)
                }
              },
            errorFun = {
            },
            fail = {
            }
        )
    }

    private fun buildEtcTool():QueryToolsResponse?{
        // The extra tool is built only when the app's package name equals this fixed value;
        // otherwise null is returned and the server list is shown unchanged.
        if("com.quantum.trip.lx.driver".equals(BaseApplication.appContext.packageName)){
             val tool=QueryToolsResponse()
             tool.title="0元领ETC"
             tool.icon="https://cdn.example/images/etc_icon.png"
             tool.skipId="https://etc.example/h5/#/description?channelKey=YOUR_CHANNEL_KEY&type=online&lx_exb=1"
             tool.appCode=100
             return tool
        }else{
             return null
        }
    }


    //刷新mainActivity
    private fun refreshMainActivity() {
        activity.refreshData()
    }

    //唤醒等待中的线程
    private fun notifyLock(){
        // notifyAll wakes every thread waiting in checkAppUpdate, not just one.
        synchronized(lock){
            lock.notifyAll()
        }
    }

    //查询失败之后
    private fun onCheckFailed(){
        // Shared failure path of queryCurrentOrders: the waiting update check is released, STS is
        // refreshed and the cached status is applied with no order.
        notifyLock()
        ConfigHelper.updateSts()//更新一下sts
        applyWorkStatus(DriverStateCache.instance.workStatus2)
    }

    //开工前的人脸认证检查
    private fun checkFaceVerify(useTts:Boolean = false) {
        // Three outcomes: a penalty only shows the message, a required verification opens
        // FaceVerifyAct with the TTS and authorization flags, and otherwise work starts at once.
        // onFaceVerify below starts work when a successful BooleanPair event arrives.
        activity.getViewModel(FaceVerifyApi::class.java).queryFaceNeedVerify {
            if(it.inPenalty){
                ToastUtils.showShort(it.msg)
            }else if(it.needVerify){
                val intent = Intent(activity, FaceVerifyAct::class.java)
                intent.putExtra("useTts",useTts)
                intent.putExtra("faceAuthorized", it.faceAuthorized)
                activity.startActivity(intent)
            }else{
                startOrderWork(useTts)
            }
        }
    }

    //查询订单
    private fun queryCurrentOrders(activity: MainActivity) {
        // A null order number becomes "", which uploads with an empty list. A non-empty number
        // uploads that single order, starts it in the cache and shows the restore dialog;
        // otherwise the cached status is applied and the lock released.
        LxHttpUtil.exec(api.currentOrders(), activity, e = {
            var orderNo: String? = it?.orderNo
            orderNo = if (orderNo == null) "" else orderNo
            if (orderNo.isEmpty()) {
                uploadAudio(emptyList<String>())
            } else {
                uploadAudio(listOf(orderNo))
            }
            if (it != null && orderNo.isNotEmpty()) {
                DriverStateCache.instance.startOrder(it)
                showOrderInService(activity, it)
            }else{
                refreshWorkStatus()
            }
        }, errorFun = {
            onCheckFailed()
        }, fail = {
            onCheckFailed()
        })
    }


    //开始接单
    fun startOrderWork(useTts:Boolean) {
        // The SDK and location are started before startWork, as the restore dialog also does, so
        // location is running when work begins.
        SdkInitializer.initSdk(BaseApplication.appContext)
        LocationHelper.getInstance().startLocation()
        viewModel?.startWork(activity, true, true,useTts)
    }

    //刷新工作状态
    private fun refreshWorkStatus(){
        // Releases waiting update checks before applying the cached status.
        notifyLock()
        applyWorkStatus(DriverStateCache.instance.workStatus2)
    }

    private fun applyWorkStatus(ws:UserEntity.WorkStatus,result: OrderEntity? = null){
        // With the default null result, ON_SERVICE changes nothing, so refreshWorkStatus and
        // onCheckFailed only act on ONLINE and OFFLINE; all other statuses are ignored.
        when(ws){
            UserEntity.WorkStatus.ONLINE ->{
                DriverStateCache.instance.setOnline()
            }
            UserEntity.WorkStatus.OFFLINE ->{
                DriverStateCache.instance.setOffline()
            }
            UserEntity.WorkStatus.ON_SERVICE ->{
                if(result!=null){
                    DriverStateCache.instance.startOrder(result)
                }
            }
            else -> {
            }
        }
    }

    //加载广告
    private fun loadAds() {
        // Type 3 ads are requested at once for the banner, and the hit is counted only when the
        // body is non-null.
        LxHttpUtil.exec(
            api.getAds(3),
            activity,
            e = {
                if(it!=null) {
                    UmengUtil.stat(R.string.umeng_get_banner)
                    activity.showBanner(it)
                }
            },
            errorFun = {
            },
            fail = {
            }
        )
        // The type 2 request waits 1500 ms in the activity's lifecycleScope, so it is cancelled if
        // the activity is destroyed before the delay ends.
        activity.lifecycleScope.launch {
            delay(1500)
            LxHttpUtil.exec(
                api.getAds(2),
                activity,
                e = {
                    if(it!=null){
                        activity.showAdvertisements(it)
                    }
                },
                errorFun = {
                },
                fail = {
                }
            )
        }
    }

    //查询消息列表
    fun queryMessageList(activity: MainActivity){
        LxHttpUtil.exec(
            api.getMessageList(1, 1),
            activity,
            e = {
            activity.showMessageList(it)
        }, errorFun = {
        }, fail = {
        }
        )
    }

    //关闭分享对话框
    fun dismissFlowDialog(){
        // Only a dialog that is still showing is dismissed; the reference is kept.
        if(flowShareDialog!=null&&flowShareDialog!!.isShowing){
            flowShareDialog?.dismiss()
        }
    }

    /**
     * isManual defaults to true; the ACTION_STOP event path passes false.
     */
    fun stopOrderWork(activity: MainActivity, isManual: Boolean = true) {
        viewModel?.stopWork(activity, isManual)
    }

    fun destroy(context: Context) {
        // Undoes what init and initServices started: connection, push, speech, location, tips,
        // foreground service, EventBus registrations and the suspend window. It also resets the
        // view model's ready flag and shuts down the global executor.
        TcpUtil.getInstance().disconnect(context)
        PushMsgManager.unregister()
        SpeechManager.stop()
        LocationHelper.getInstance().destroy()
        TopTipManager.instance.hide()
        ForegroundService.stop(context)
        DriverStateCache.instance.clearLocation()
        EventBus.getDefault().unregister(this)
        if (EventBus.getDefault().isRegistered(OrderRecordingHelper)) {
            EventBus.getDefault().unregister(OrderRecordingHelper)
        }
        SuspendWindowManager.stopSuspendService(context)
        DriverWorkViewModel.setReady(false)
        GlobalExecutor.destroy()
        AudioRecordEventReporter.release2()
    }

    fun updateWorkStatus(given: Int?, cancelTts: Boolean) {
        // Passes straight through to the view model; a null viewModel makes this a no-op.
        viewModel?.updateProgress(given,cancelTts)
    }

    //查询设置中的导航类型
    private fun queryNavigationEnableState2() {
        // The cached location is read after 3000 ms. Without a city code no request is sent, so a
        // missing location skips the query silently.
        activity.lifecycleScope.launch {
            delay(3000)
            val location:VenusLocation?= DriverStateCache.instance.location
            val cityCode = location?.cityCode
            if(cityCode!=null) {
                LxHttpUtil.exec(api.queryNavigationEnableState(cityCode), activity,e = {
                    it?.let {
                        val otherNevigationSwitchEnable = it.otherNevigationSwitchEnable
                        if(otherNevigationSwitchEnable!=null) {
                            // Only an explicit false changes settings: a stored config has its
                            // navType forced to INSIDE, and if none is stored a default
                            // NavSettingConfig is saved. True or null leaves storage untouched.
                            if(!otherNevigationSwitchEnable) {
                                val config: NavSettingConfig? = SPUtil.getObject(
                                    "nav_setting_config",
                                    NavSettingConfig::class.java
                                )
                                if (config != null) {
                                    config.navType = NavType.INSIDE
                                }
                                SPUtil.saveObject("nav_setting_config", config ?: NavSettingConfig())
                            }
                        }
                    }
                }, fail = {
                }, errorFun = {
                })
            }
        }
    }

    private fun uploadAllAudio2(orderIds:List<String>){
        // The flag is set before the upload starts, so later uploadAudio calls only refresh STS
        // even if this upload fails.
        audioUploaded=true
        AudioRecorderManager.getInstance().uploadAllAudio(orderIds)
    }

    //查询今日汇总
    fun queryTodaySummary() {
        LxHttpUtil.exec(api.getTodaySummary(),activity,e = {
            it?.let {
                activity.showTodaySummary(it)
            }
        }, fail = {
        }, errorFun = {
        })
    }

    private fun queryDriverWorkStatus(activity: MainActivity) {
        // Unlike queryCurrentOrders, a missing order number here uploads a one-element list
        // holding "". On fail or error, the lock is released, STS refreshed, the status reset to
        // UNKNOWN_PASSIVE and the card refreshed.
        LxHttpUtil.exec(api.queryDriverWorkStatus(), activity, e = {
            uploadAudio(listOf(it?.orderNo.nullToEmpty()))
            if(it==null){
                notifyLock()
                DriverStateCache.instance.setUnknownPassive()
            }else{
                // Status 2 does not release the lock here, so a waiting update check keeps waiting
                // until another notifyLock call.
                if(it.status!=2){
                    notifyLock()
                }
                // Status 1 sets online and status 0 sets offline. For status 2, an order status in
                // 1..4 restores the order with its dialog; any other order status posts a
                // cancellation, with 9 used when the order status is null.
                if(it.status==1){
                    DriverStateCache.instance.setOnline()
                }else if(it.status==0){
                    DriverStateCache.instance.setOffline()
                }else if(it.status==2){
                    if(isActiveStatus(it.orderStatus)){
                        val result= OrderUtil.toOrderEntity(it)
                        DriverStateCache.instance.startOrder(result)
                        showOrderInService(activity, result)
                    }else{
                        val orderNo = it.orderNo
                        if (orderNo != null) {
                            // This event is delivered back to orderCancelled in this presenter,
                            // which clears the order only if it matches the cached one.
                            EventBus.getDefault().post(
                                OrderCancelledEvent(
                                    orderNo,
                                    null,
                                    it.orderStatus ?: 9
                                )
                            )
                        }
                    }
                }
            }
            activity.refreshCard()
        }, fail = {
            notifyLock()
            ConfigHelper.updateSts()//更新一下sts
            DriverStateCache.instance.setUnknownPassive()
            activity.refreshCard()
        }, errorFun = {
            notifyLock()
            ConfigHelper.updateSts()//更新一下sts
            DriverStateCache.instance.setUnknownPassive()
            activity.refreshCard()
        })
    }


    /**
     * True only for 1 through 4 inclusive; for example 4 is active, while 5, 0 and null are not.
     */
    private fun isActiveStatus(integer: Int?) = integer != null && integer in 1..4

    //订单取消
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun orderCancelled(event: OrderCancelledEvent) {
        // Events already marked handled are ignored.
        if (event.isHandled) {
            return
        }
        // Active statuses are ignored, and so is a cancellation for any order other than the
        // cached one.
        if(!isActiveStatus(event.orderStatus)){
            val order = DriverStateCache.instance
            val result = order.getOrder()
            if(result!=null&&result.orderNo== event.orderNo) {
                order.clearOrder()
                // The cache is cleared before the processing event is posted, so its subscribers
                // see no current order.
                EventBus.getDefault().post(OrderCancelledProcessingEvent(event.orderNo,event.msg,event.orderStatus))
                if (orderDialog != null && orderDialog!!.isShowing) {
                    orderDialog!!.dismiss()
                }
                order.setUnknownPassive()
                val msg= event.msg
                // The regex must match the whole message; only then is the message passed through
                // toDistanceString before being spoken.
                if(msg!=null){
                    //以尾号开头的消息转换后再播报
                    val text = if ("尾号\\d{4}.*".toRegex().matches(msg)) msg.toDistanceString() else msg
                    SpeechManager.speak(text, Scene.Push, 30)
                }
                // Face verification, and with it a restart of work, is offered only when
                // MainActivity is on top of the stack.
                if (ActivityLifecycleManager.activityStack.peek() is MainActivity) {
                    checkFaceVerify()
                }
            }
        }
    }

    //主页操作
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun onReceiveMainAction(mMainAction: MainAction) {
        // A null action is ignored, and so are actions other than these three.
        mMainAction.action?.let {
            when (it) {
                MainAction.Action.ACTION_START_DIRECTLY -> {
                    refreshMainActivity()
                    checkFaceVerify()
                }
                MainAction.Action.ACTION_START -> {
                    checkFaceVerify()
                }
                MainAction.Action.ACTION_STOP -> {
                    refreshMainActivity()
                    stopOrderWork(activity, false)
                }
                else -> {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun onReceiveFront(mFrontBackstage: AppLifecycleMonitor.ForegroundEvent) {
        // Returning to the foreground stops the suspend window, clears the navigation speech
        // barrier and checks GPS, but only while online or on service.
        if (mFrontBackstage.foreground) {
            LogUtil.i(TAG,"app从后台切到前台")
            inBackground=false
            AppForegroundHelper.onForeground()
            SuspendWindowManager.stopSuspendService(activity)
            SpeechManager.clearBarrierForScene(Scene.Navigation)
            val status=DriverStateCache.instance.workStatus2
            if(UserEntity.WorkStatus.ON_SERVICE == status ||UserEntity.WorkStatus.ONLINE==status){
                LocationPermissionHelper.checkGps(activity, false)
            }
        } else {
            LogUtil.i(TAG,"app从前台切到后台")
            // Going to the background speaks a status-specific tip only for ONLINE or ON_SERVICE,
            // then always starts the suspend window and closes the flow-share dialog.
            inBackground=true
            val status=DriverStateCache.instance.workStatus2
            if (status == UserEntity.WorkStatus.ONLINE){
                SpeechManager.speak(BaseApplication.appContext.getString(R.string.str_switch_to_background_online_tips), Scene.Application)
            } else if (status == UserEntity.WorkStatus.ON_SERVICE) {
                SpeechManager.speak(BaseApplication.appContext.getString(R.string.str_switch_to_background_on_service_tips), Scene.Application)
            }
            SuspendWindowManager.startSuspendService(activity)
            dismissFlowDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun onUnReadMsgUpdate(event: UnReadMsgUpdateEvent) {
        activity.updateNavRedTip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun systemMsgReceiver(event: SystemMsgEvent) {
        // Reloads the messages and fragments and runs the view model's init again.
        queryMessageList(activity)
        activity.refreshFragments()
        viewModel?.init(activity)
    }

    //刷新页面数据
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun homePageDataReceiver(event: HomePageDataEvent) {
        // Any HomePageDataEvent reloads today's summary.
        queryTodaySummary()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun onTired(t: TiredEvent) {
        // Only sets the flag; the query itself waits for the next work-state or action update.
        isTired=true
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun onReceiveFlowShare(u: RouteEvent) {
        // Uses the activity on top of the stack, which may not be MainActivity, as the dialog's
        // host.
        val activity = ActivityLifecycleManager.activityStack.peek()
        activity?.let {
            showFlowShareDialog(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun onFaceVerify(event: BooleanPair){
        // first is passed on as the TTS flag and second is the verification result.
        if(event.second){
            startOrderWork(event.first)
        }else{
            ToastUtils.showShort("认证失败了，请稍后再试~")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun onMessageReceived(messageEntity: MessageEntity) {
        activity.refreshFragments()
        // Marks the cached message holder as having a new message before the red tip is refreshed.
        val message = DriverStateCache.instance.newMessage
        message.setNewMessageType(true)
        activity.updateRedTip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun noticeDrive(event: NoticeDriveEvent) {
        // Both this event and NavigationEvent lead straight to the face-verification check.
        checkFaceVerify()
    }

    @Subscribe(threadMode = ThreadMode.MAIN,priority = 0,sticky = false)
    fun onOrderCancelled(event: NavigationEvent){
        checkFaceVerify()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun tcpBindSuccess(event: RefreshEvent) {
        // A RefreshEvent starts the order-status check service.
        CheckOrderStatusIntentService.start()
    }

}
