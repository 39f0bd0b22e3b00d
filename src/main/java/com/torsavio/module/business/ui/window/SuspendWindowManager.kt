/*
 * Keeps one overlay view drawn over other apps that shows the driver's work status and can be
 * dragged, snapped to a side edge and tapped. checkPermissionAndShow checks the overlay permission
 * and then calls showWindow. showWindow wires a new DriverWorkViewModel to the caller's lifecycle
 * and adds the view once, while both window references are null. Dragging writes into the shared
 * layoutParams and sets positionDirty. hideWindow saves the position when it is dirty, removes the
 * view and clears the references, so the next show rebuilds it. Taps go through refreshWindowState
 * to handleStatus, which uses the view model or, when there is none, posts a MainAction on
 * EventBus.
 */
package com.torsavio.module.business.ui.window

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.event.RouteEvent
import com.torsavio.module.basecommon.extens.dp2px
import com.torsavio.module.basecommon.extens.getViewModel
import com.torsavio.module.business.ui.activity.FaceVerifyAct
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.DriverStateCache
import com.bralevex.library.DriverWorkViewModel
import com.bralevex.library.FaceVerifyApi
import com.bralevex.library.LocationHelper
import com.bralevex.library.LocationPermissionHelper
import com.bralevex.library.OverlayPermissionHelper
import com.bralevex.library.StatusBarHelper
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.log.LogUtil
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.storage.SPUtil
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs

/**
 * 悬浮窗管理器
 * 
 * 负责悬浮窗的完整生命周期：创建、展示、隐藏、状态同步
 * 使用单例模式确保全局唯一实例
 */
object SuspendWindowManager {

    /**
     * 悬浮窗布局（悬浮窗的UI展示组件）
     */
    private var windowLayout: SuspendWindowLayout? = null
    
    /**
     * 悬浮窗管理器（用于添加/移除/更新悬浮窗视图）
     */
    private var windowManager: WindowManager? = null
    
    /**
     * 状态栏高度（像素），用于计算拖拽偏移量
     */
    private var statusBarHeight = 0
    
    /**
     * 悬浮窗布局参数
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    
    /**
     * 窗口ViewModel（观察工作状态变化）
     */
    private var windowViewModel: DriverWorkViewModel? = null
    
    /**
     * 位置是否已修改（脏标记）
     * 用于在hideWindow()时决定是否保存位置到SP
     */
    private var positionDirty = false //窗口位置是否修改过
    
    /**
     * 默认悬浮窗X坐标（贴边距离，dp转px）
     */
    private val defaultX = dp2px(10f)
    
    /**
     * 悬浮窗保存的X坐标（从SP读取）
     */
    private var savedX = SPUtil.getInt("WINDOW_X", defaultX)
    
    /**
     * 悬浮窗保存的Y坐标（从SP读取）
     */
    private var savedY = SPUtil.getInt("WINDOW_Y", 200)

    /**
     * 屏幕尺寸
     */
    private val screenSize = Point()
    
    /**
     * 人脸验证视图模型（用于检查人脸验证状态）
     */
    private var faceVerifyViewModel: FaceVerifyApi? = null

    /**
     * 处理工作状态变化
     * 
     * - 离线状态：检查人脸验证 → 启动工作
     * - 在线状态：停止工作
     * - 服务中状态：将应用切回前台
     */
    private fun handleStatus(status: UserEntity.WorkStatus, context: Context) {
        // The value is compared by its state field against each known status; a status matching
        // none of the three does nothing.
        if (status.state == UserEntity.WorkStatus.OFFLINE.state) {
            // 离线状态：开始接单，需要检查人脸验证
            val backActivity = ActivityLifecycleManager.currentActivity()
            // When there is no current activity or it is not an AppCompatActivity, an offline tap
            // does nothing, because the face-verify model can only be obtained from such an
            // activity.
            if (backActivity != null && backActivity is AppCompatActivity) {
                // The model is fetched once and reused on every later tap.
                if (faceVerifyViewModel == null) {
                    faceVerifyViewModel = backActivity.getViewModel(FaceVerifyApi::class.java)
                }
                faceVerifyViewModel?.queryFaceNeedVerify {
                    // The penalty check comes first, so a result that is both in penalty and
                    // needing verification only shows the message.
                    if (it.inPenalty) {
                        // 处于惩罚期，不允许人脸录入
                        ToastUtils.showToast(it.msg)
                    } else if (it.needVerify) {
                        // 需要人脸验证
                        bringAppToFront(context)
                        // The activity captured before the query is used to start the screen, with
                        // TTS enabled and the faceAuthorized flag passed through.
                        val intent = Intent(backActivity, FaceVerifyAct::class.java)
                        intent.putExtra("useTts", true)
                        intent.putExtra("faceAuthorized", it.faceAuthorized)
                        backActivity.startActivity(intent)
                    } else {
                        // 人脸验证通过，可以开始工作
                        LocationHelper.instance.startLocation()
                        // windowViewModel is null after hideWindow; work is then started by
                        // posting ACTION_START for another subscriber.
                        if (windowViewModel != null) {
                            windowViewModel?.startWork(context, true, false, true)
                        } else {
                            EventBus.getDefault()
                                .post(MainAction(MainAction.Action.ACTION_START))
                        }

                    }
                }
            }
        } else if (status.state == UserEntity.WorkStatus.ONLINE.state) {
            // 在线状态：停止接单
            if (windowViewModel != null) {
                // Same fallback as starting: with no view model, the stop request goes out as an
                // ACTION_STOP event.
                windowViewModel?.stopWork(context)
            } else {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_STOP))
            }

        } else if (status.state == UserEntity.WorkStatus.ON_SERVICE.state) {
            // 服务中状态：将应用切回前台
            bringAppToFront(context)

        }
    }

    /**
     * 更新悬浮窗布局参数
     * 
     * 当悬浮窗位置、大小或状态变化时调用，刷新悬浮窗显示
     */
    private fun updateLayout() {
        // Does nothing before the first show; after hideWindow, windowManager is null, so the
        // update call is skipped.
        layoutParams?.let { params ->
            windowManager?.updateViewLayout(windowLayout, params)
        }
    }

    /**
     * 显示悬浮窗（私有方法）
     * 
     * @param context 上下文
     * @param model 服务层API接口
     */
    @SuppressLint("CheckResult")
    private fun showWindow(context: Context, model: LxApi) {
        // This runs before the guard below, so every call creates a new view model and registers
        // its observers even when the window already exists.
        observeViewModel(context, model)

        // Both references are null only before the first show or after hideWindow.
        if (windowManager == null && windowLayout == null) {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowLayout = SuspendWindowLayout(context)
            // The status is set before the view is attached, so it never appears blank.
            updateStatus()
            windowManager?.defaultDisplay?.getSize(screenSize)

            //设置触摸事件
            setupDragListener(context)
            
            //初始化悬浮窗配置
            layoutParams = WindowManager.LayoutParams().apply {
                //设置悬浮窗类型（Android 8.0+使用TYPE_APPLICATION_OVERLAY）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android 8.0 this is the overlay type apps may use; the older
                    // system-alert type is used below that level.
                    this.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    this.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                
                // 关键配置：
                this.format = PixelFormat.RGBA_8888
                // Top-left gravity makes x and y offsets from the top-left corner, which the drag
                // and snap arithmetic relies on.
                this.gravity = Gravity.TOP or Gravity.LEFT
                // Touches outside the view pass to the windows behind, and key input stays with
                // whatever app is underneath.
                this.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                this.width = WindowManager.LayoutParams.WRAP_CONTENT
                this.height = WindowManager.LayoutParams.WRAP_CONTENT
                // savedX and savedY come from SPUtil when the object is first used and are updated
                // by hideWindow.
                this.x = savedX  // 使用保存的X坐标
                this.y = savedY  // 使用保存的Y坐标（从SP恢复）
            }
            
            // If addView throws, the error is only logged and the references stay set, so later
            // shows skip adding until hideWindow clears them.
            try {
                windowManager?.addView(windowLayout, layoutParams)
            } catch (e: Exception) {
                LogUtil.e(e)
            }

            // A freshly shown window starts clean, so hideWindow saves nothing unless it has been
            // dragged.
            positionDirty = false
        }
    }

    /**
     * 监听ViewModel数据变化
     */
    private fun observeViewModel(context: Context, model: LxApi) {
        windowViewModel = DriverWorkViewModel(model)
        windowViewModel?.apply {
            // The context must also be a LifecycleOwner or this cast throws; the observers live as
            // long as that owner.
            orderLiveData.observe(context as LifecycleOwner, Observer {
                if (it != null) {
                    bringAppToFront(context)
                }
            })

            // This handler and the action handler ignore the emitted value and re-read the status
            // from DriverStateCache.
            workStateLiveData.observe(context as LifecycleOwner, Observer {
                updateStatus()
            })

            // The app is brought forward even when the result has no message; a toast is shown
            // only for a non-null msg.
            resultLiveData.observe(context as LifecycleOwner, Observer {
                bringAppToFront(context)
                val msg = it?.msg
                if (msg != null) {
                    ToastUtils.showToast(msg, 3)
                }
            })
            actionLiveData.observe(context as LifecycleOwner, Observer {
                updateStatus()
            })
            messageLiveData.observe(context as LifecycleOwner, Observer {
                bringAppToFront(context)
                ToastUtils.showToast(it, 3)
            })
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupDragListener(context: Context) {
        val viewConfiguration = ViewConfiguration.get(context)

        // Movement at or beyond this distance turns a press into a drag.
        val touchSlop = viewConfiguration.scaledTouchSlop
        // Cached for ACTION_MOVE, where it is subtracted from the raw y.
        statusBarHeight = StatusBarHelper.getStatusBarHeight(context) //获取状态栏高度
        windowLayout?.setOnTouchListener(object : View.OnTouchListener {

            /**
             * 按下时
             * 按下时的x坐标
             */
            private var downX = 0

            /**
             * 按下时的y坐标
             */
            private var downY = 0

            /**
             * 按下时候的x绝对坐标
             */
            private var downRawX = 0

            /**
             * 按下时候的y绝对坐标
             */
            private var downRawY = 0

            /**
             * 是否是点击
             */
            private var isClickCandidate = false

            /**
             * 窗口x坐标
             */
            private var targetX = defaultX

            /**
             * 吸附动画
             */
            private fun animateToEdge() {
                // The duration is half the pixel distance; for example, moving from x 500 to 30
                // takes 470 / 2 = 235 ms, and a window already at the target gets zero.
                val animator = ValueAnimator.ofInt(layoutParams!!.x, targetX).setDuration(
                    abs(layoutParams!!.x - targetX).toLong() / 2
                )

                // Each frame writes the animated x into the shared params and pushes it to the
                // window.
                animator.addUpdateListener {
                    layoutParams?.x = it.animatedValue as Int
                    updateLayout()

                }
                animator.start()
            }

            override fun onTouch(v: View, event: MotionEvent): Boolean {

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        //获取触摸到控件的坐标
                        //因为windowLayout的坐标是以左上角为原点（0,0）来计算的,而触摸事件ACTION_DOWN
                        //参照的坐标原点是以手机屏幕的左上角为原点（0,0）来计算的，所以这里获得的xy坐标就是触摸到windowLayout的具体位置。
                        downX = event.x.toInt()
                        // The view-relative offsets keep the grab point under the finger while
                        // dragging, and the raw values are used for the slop test.
                        downY = event.y.toInt()
                        downRawX = event.rawX.toInt()
                        downRawY = event.rawY.toInt()

                        // Every press starts as a possible tap until movement exceeds the slop.
                        isClickCandidate = true
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        //获取移动时相对于按下时的滑动距离。

                        // 如果从按下到移动的距离超过了touchSlop，那么就不是点击操作
                        if (abs(downRawX - event.rawX) >= touchSlop || abs(downRawY - event.rawY) >= touchSlop) {
                            // Once cleared, the tap flag stays false until the next ACTION_DOWN,
                            // and positionDirty stays true until the next show.
                            isClickCandidate = false
                            positionDirty = true
                        }

                        //去掉状态栏高度
                        layoutParams?.x = (event.rawX - downX).toInt()
                        // For example, raw y 600, a grab 15 px down the view and a 60 px status
                        // bar give y 525.
                        layoutParams?.y = (event.rawY - downY - statusBarHeight).toInt()
                        updateLayout()

                        return true
                    }

                    MotionEvent.ACTION_UP -> {

                        //如果x轴位置小于屏幕宽度的一半，则向左移动到，否则向右移动
                        if (windowLayout != null && windowManager != null) {
                            // The view's centre is compared with half the display width; with a
                            // display 1080 px wide, a view 200 px wide and x 500, the centre is
                            // 600 ≥ 540, so it snaps right to 1080 − 200 − defaultX.
                            targetX = if (layoutParams!!.x + windowLayout!!.measuredWidth / 2 >= windowManager!!.defaultDisplay.width / 2) {
                                windowManager!!.defaultDisplay.width - windowLayout!!.measuredWidth - defaultX

                            } else {
                                defaultX
                            }
                            // The snap runs on every release, taps included.
                            animateToEdge()

                        }
                        // 移动距离小于touchSlop，则判定点击事件
                        if (isClickCandidate) {
                            // event.y is relative to the view: a tap in its top 36 dp only brings
                            // the app forward, and a tap lower down acts on the work status.
                            if (event.y > dp2px(36f)) {
                                // A disabled view does not call its touch listener, so repeated
                                // taps are ignored for 600 ms.
                                windowLayout?.isEnabled = false
                                windowLayout?.postDelayed(Runnable {
                                    windowLayout?.isEnabled = true

                                }, 600)
                                refreshWindowState(context)

                            } else {
                                bringAppToFront(context)

                            }
                        }
                        // Returns false for a tap and true for a drag.
                        return !isClickCandidate
                    }

                    else -> {}
                }
                // Other actions, such as a cancel, are not consumed and do not trigger the edge
                // snap.
                return false
            }
        })
    }


    /**
     * 将应用任务移到前台，没有任务时隐藏悬浮窗
     */
    fun bringAppToFront(context: Context) {
        // 获取ActivityManager，用于与系统交互
        val activityManager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 获取当前应用的任务列表
        val appTasks: MutableList<ActivityManager.AppTask?> = activityManager.getAppTasks()
        // 有任务才更新。
        if (appTasks.size > 0) {
            // 尝试将应用的首个任务移到前台
            try {
                // Only the first task is moved; a failure is logged and the window stays up.
                appTasks[0]!!.moveToFront()
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        } else {
            // 没有任务时清除悬浮窗
            hideWindow()

        }
    }

    /**
     * 隐藏悬浮窗
     */
    fun hideWindow() {
        try {
            if (windowManager != null && windowLayout != null) {
                // 如果悬浮窗位置被修改过，保存当前位置到SharedPreferences
                if (positionDirty) {
                    // The position is read back from the view's own layout params as WindowManager
                    // params.
                    val groupWindow = windowLayout
                    savedX =
                        (groupWindow?.layoutParams as WindowManager.LayoutParams).x
                    savedY =
                        (groupWindow?.layoutParams as WindowManager.LayoutParams).y
                    SPUtil.putInt("WINDOW_X", savedX)
                    SPUtil.putInt("WINDOW_Y", savedY)

                }
                // The view is removed synchronously before the references are dropped.
                windowManager?.removeViewImmediate(windowLayout)

                // Clearing these lets showWindow rebuild the window; layoutParams and
                // faceVerifyViewModel are kept.
                windowManager = null
                windowLayout = null
                windowViewModel = null

            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }


    /**
     * 刷新悬浮窗状态
     */
    fun updateStatus() {
        // Does nothing while no window exists; the value always comes from DriverStateCache.
        windowLayout?.status = DriverStateCache.instance.workStatus2.state
    }

    /**
     * 启动窗口管理服务
     */
    fun startSuspendService(context: Context) {
        // Starts WindowSuspendService with an explicit intent.
        context.startService(Intent(context, WindowSuspendService::class.java))

    }

    /**
     * Stops the same service with a matching explicit intent.
     */
    fun stopSuspendService(context: Context) {
        context.stopService(Intent(context, WindowSuspendService::class.java))

    }

    /**
     * 检查悬浮窗权限并显示悬浮窗
     * 
     * @param context 上下文
     * @param api 服务层API接口
     * @param onPermissionListener 权限回调接口
     */
    fun checkPermissionAndShow(
        context: Context,
        api: LxApi,
        onPermissionListener: PermissionCallback
    ) {
        //首先判断是否有悬浮窗权限
        if (OverlayPermissionHelper.canDrawOverlays(context)) {
            // The permission is checked on every call, so a revoked grant is caught before
            // showWindow.
            showWindow(context, api)
        } else {
            // The caller decides how to request the overlay permission.
            onPermissionListener.onNoPermission()

        }
    }

    /**
     * A single-method callback, used only when the overlay permission is missing.
     */
    interface PermissionCallback {
        fun onNoPermission()
    }

    /**
     * 点击悬浮窗时根据工作状态进行处理
     */
    fun refreshWindowState(context: Context) {
        // The status is captured at tap time, so the permission callback acts on that value even
        // if the cache changes meanwhile.
        val work =
            DriverStateCache.instance.workStatus2
        // 判断当前是否拥有权限。
        if (!PermissionManager.getInstance().hasPermission(
                context,
                LocationPermissionHelper.allPermissions
            )
        ) {
            // The app is brought forward so that the permission request can be shown over it.
            bringAppToFront(context)
            val activity = ActivityLifecycleManager.currentActivity()
            if (activity != null) {
                LocationPermissionHelper
                    .checkAndRequestPermissions(activity, false) {
                        handleStatus(work, context)
                    }
            } else {
                // With no current activity the permission request is skipped and the status is
                // handled anyway.
                handleStatus(work, context)
            }

        } else {
            // The per-user flag defaults to true, so a missing key counts as enabled when
            // alertState is 1.
            if (DriverStateCache.instance.scheduling?.alertState == 1 && SPUtil.getBoolean(
                    "mixed_scheduling_local" + DriverStateCache.instance.user2.uid,
                    true
                )
            ) {
                // 多品合并调度
                bringAppToFront(context)
                // In this case a RouteEvent is posted instead of changing the work status.
                EventBus.getDefault().post(RouteEvent())
            } else {
                handleStatus(work, context)
            }

        }
    }

}
