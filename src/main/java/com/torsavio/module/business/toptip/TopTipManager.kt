/*
 * Shows at most one message bar, placed just under the status bar in one activity's decor view,
 * and routes network state to a SkioActivity's own error dialog. handleState maps each int state
 * to an action. currentState records which bar tip is showing (weak GPS, GPS error or low volume),
 * or -1 for none. GPS tips block volume tips, and the low-volume tip blocks GPS_SIGNAL_GOOD from
 * clearing the bar. The singleton holds the activity and its decor view until removeOverlay clears
 * them.
 */
package com.torsavio.module.business.toptip

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torsavio.module.business.R
import com.bralevex.library.StatusBarHelper
import com.bralevex.library.baselibrary.base.SkioActivity

class TopTipManager private constructor() {
    /**
     * A non-null rootLayout means the bar is attached to this activity's window.
     */
    private var activity: Activity? = null
    private var rootLayout: FrameLayout? = null
    private var overlayView: View? = null
    private var messageView: TextView? = null
    /**
     * Network states never change this value.
     */
    private var currentState = -1

    /**
     * Does nothing when no bar is attached. It leaves currentState as it is, so after hide() with
     * a stored GPS state, VOLUME_LOW is still refused.
     */
    private fun removeOverlay() {
        rootLayout?.run {
            removeView(overlayView)
            overlayView = null
            messageView = null
            rootLayout = null
            activity = null
        }
    }

    /**
     * For example, with GPS_SIGNAL_WEAK stored, both VOLUME_LOW and VOLUME_NORMAL are ignored.
     */
    private fun canShowVolumeTip(): Boolean {
        return currentState != GPS_SIGNAL_WEAK && currentState != GPS_SIGNAL_ERROR
    }

    private fun showNetworkError(activity: Activity) {
        //增加一个activity校验
        if (activity is SkioActivity) {
            if (!activity.isFinishing) {
                activity.showNetworkErrorDialog()
            }
        }
    }

    /**
     * 显示指定activity，只能同时显示一个，多的会被移除
     */
    private fun showOverlay(activity: Activity, message: String) {
        // A different activity first loses the bar from the old window; rootLayout then becomes
        // null, which forces a fresh inflate below. For the same activity, only the text is
        // updated.
        if (this.activity != activity) {
            removeOverlay()
        }
        this.activity = activity
        if (rootLayout == null) {
            val window = activity.window
            val layout = window.decorView as FrameLayout
            // 先加载view到窗口
            val view = View.inflate(activity, R.layout.overlay_window_message, null)
            overlayView = view
            messageView = view?.findViewById<TextView>(R.id.tv_message)
            val top = StatusBarHelper.getStatusBarHeight(activity)
            // The bar's height and top margin both equal the status bar height, so a 24px status
            // bar gives a 24px bar starting at y=24.
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top)
            //悬浮在状态栏下面的矩形
            params.topMargin = top
            overlayView?.layoutParams = params
            layout.addView(overlayView)
            rootLayout = layout
        }

        // 再加载其他的内容
        messageView?.run {
            text = message
        }
    }

    private fun dismissNetworkError(activity: Activity) {
        //增加一个activity校验
        if (activity is SkioActivity) {
            if (!activity.isFinishing) {
                activity.dismissNetworkDialog()
            }
        }
    }

    fun hide() {
        removeOverlay()
    }

    /**
     * 核心方法，控制什么弹窗是可显示的、什么是要被取消，
     * 就看传入state是什么就知道
     */
    fun handleState(activity: Activity, state: Int) {
        when (state) {
            // Network states go only to SkioActivity dialogs, and only while the activity is not
            // finishing.
            NO_NETWORK -> showNetworkError(activity)
            NETWORK_OK -> dismissNetworkError(activity)
            // Skipped while the low-volume tip is showing, so a GPS-good signal does not remove
            // that tip.
            GPS_SIGNAL_GOOD -> if (currentState != VOLUME_LOW) {
                currentState = -1
                removeOverlay()
            }
            GPS_SIGNAL_WEAK -> {
                currentState = GPS_SIGNAL_WEAK
                showOverlay(activity, activity.getString(R.string.overlay_tip_weak_gps))
            }
            GPS_SIGNAL_ERROR -> {
                currentState = GPS_SIGNAL_ERROR
                showOverlay(activity, activity.getString(R.string.overlay_tip_error_gps))
            }
            VOLUME_NORMAL -> if (canShowVolumeTip()) {
                currentState = -1
                removeOverlay()
            }
            VOLUME_LOW -> if (canShowVolumeTip()) {
                currentState = VOLUME_LOW
                showOverlay(activity, activity.getString(R.string.overlay_tip_low_volume))
            }
        }
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so only one instance is created.
         */
        private val lazyInstance = lazy { TopTipManager() }

        val instance: TopTipManager
            get() = lazyInstance.value

        /**
         * 传给handleState的状态
         */
        const val GPS_SIGNAL_GOOD = 3
        const val GPS_SIGNAL_WEAK = 4
        const val GPS_SIGNAL_ERROR = 5
        const val VOLUME_NORMAL = 6
        const val VOLUME_LOW = 7

        // 无网络即弹窗
        const val NO_NETWORK = 2
        // 网络恢复即关闭弹窗
        const val NETWORK_OK = 1
    }
}
