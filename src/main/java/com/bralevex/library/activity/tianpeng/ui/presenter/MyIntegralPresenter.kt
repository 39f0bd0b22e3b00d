/*
 * Loads the driver's points and the points tasks and performs the daily sign-in. Each action is
 * one call through the shared IntegralApi, and its result goes to the view or to a toast.
 */
package com.bralevex.library.activity.tianpeng.ui.presenter

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.activity.tianpeng.ui.adapter.IntegralTaskLisAdapter
import com.bralevex.library.activity.tianpeng.ui.http.IntegralApiManager
import com.bralevex.library.baselibrary.http.exec
import com.dorrenor.widget.toast.ToastUtil

/**
 * My points: the driver's points, the task list and the daily sign-in.
 */
class MyIntegralPresenter(private val view: MyIntegralContract.View) {

    /**
     * This is a getter, not a stored field, but the manager's lazy api means every call gets the
     * same instance.
     */
    private val api get() = IntegralApiManager.getInstance().integralApi

    fun getIntegralDriverInfo() {
        api.queryIntegralDriverInfo().exec(
            view as? LifecycleOwner,
            onSuccess = { view.setDriverIntegralData(it) },
            onError = { view.setDriverIntegralData(null) },
            onApiException = { view.setDriverIntegralData(null) }
        )
    }

    fun getIntegralTaskList() {
        // A null or empty list goes to setIntegralTaskEmpty, and a failure goes to setEmptyView
        // with the message.
        api.queryIntegralTaskList().exec(
            view as? LifecycleOwner,
            onSuccess = { list ->
                if (list.isNullOrEmpty()) view.setIntegralTaskEmpty(null) else view.setIntegralTaskList(list)
            },
            onError = { view.setEmptyView(it.msg) },
            onApiException = { view.setEmptyView(it.msg) }
        )
    }

    /**
     * Signs in for the task at position; on success the row turns to "已签到" and the points are
     * loaded again.
     */
    fun integralSignIn(adapter: IntegralTaskLisAdapter, position: Int) {
        api.integralSignIn().exec(
            view as? LifecycleOwner,
            onSuccess = {
                adapter.data.getOrNull(position)?.let { task ->
                    task.taskStatus = 1
                    // Adapter positions count header rows, so the data index is shifted by
                    // headerLayoutCount. getOrNull skips the row update if the list no longer has
                    // that index, but the points are still reloaded.
                    adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                }
                getIntegralDriverInfo()
            },
            onError = { ToastUtil.show(it.msg) },
            onApiException = { ToastUtil.show(it.msg) }
        )
    }
}
