package com.bralevex.library

import android.app.Activity

import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.constants.GlobalConstant
import com.bralevex.library.util.app.ActivityLifecycleManager

/**
 * Gives ToastUtils the top live activity and the foreground flag, reading both fresh on every call
 * so toasts follow the current lifecycle state.
 */
class ToastContextProvider : ToastUtils.ActivityProvider {
    override fun getTopActivity(): Activity? {
        return ActivityLifecycleManager.getLastAliveActivity()
    }

    override fun isAppForeground(): Boolean {
        return GlobalConstant.appForeground
    }
}
