/*
 * Builds order-related dialogs for the routed IOrderService. Three of the four factories choose
 * the host activity in the same order: first the top of ActivityLifecycleManager's stack if it is
 * neither finishing nor destroyed, then the foreground activity under the same check, and only
 * then the activity the caller passed in. showOrderDialog skips that search and binds to the
 * caller's activity directly. The methods shown only construct and return their dialogs; none of
 * them calls show.
 */
package com.dorrenor.ordermodule.service

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.service.IOrderService
import com.dorrenor.ordermodule.dialog.ContinuousAssignOrderDialog
import com.dorrenor.ordermodule.dialog.GrabOrderDialog
import com.dorrenor.ordermodule.dialog.MixedScheduleTipsDialog
import com.dorrenor.ordermodule.dialog.OrdersDialog
import com.bralevex.library.util.app.ActivityLifecycleManager

/**
 * ARouter finds this service by this path string, so a lookup made with any other path will not
 * reach it.
 */
@Route(path = "/order/service_dialog")
class OrderServiceImpl : IOrderService {

    /**
     * The body is empty, so the router's init call on this service does no setup.
     */
    override fun init(context: Context?) {
        
    }

    override fun showConfirmDialog(activity: Activity, mListener: ((Boolean) -> Unit)?): Dialog {
        val dialog = ActivityLifecycleManager.activityStack.peek()?.let {
            if (!it.isFinishing && !it.isDestroyed) {
                return@let MixedScheduleTipsDialog(it, mListener)
            }
            // A finishing or destroyed activity yields null here, so the elvis falls through to
            // the foreground activity instead of attaching a dialog to a dying window.
            return@let null
        } ?: ActivityLifecycleManager.getForegroundActivity()
            ?.let { if (!it.isFinishing && !it.isDestroyed) {
            return@let MixedScheduleTipsDialog(it, mListener)
        }
            // The last fallback uses the caller's activity without the liveness check, so this
            // method never returns null.
            return@let null } ?: MixedScheduleTipsDialog(activity, mListener)
        return dialog
    }

    override fun createOrderDialog(activity: Activity, orderEntity: OrderEntity?): Dialog {
        // Same host search as showConfirmDialog, with an OrdersDialog built from the possibly null
        // orderEntity.
        val dialog = ActivityLifecycleManager.activityStack.peek()?.let {
            if (!it.isFinishing && !it.isDestroyed) {
                return@let OrdersDialog(it, orderEntity)
            }
            return@let null
        } ?: ActivityLifecycleManager.getForegroundActivity()
            ?.let { if (!it.isFinishing && !it.isDestroyed) {
            return@let OrdersDialog(it, orderEntity)
        }
            return@let null } ?: OrdersDialog(activity, orderEntity)
        return dialog
    }

    override fun showOrderDialog(activity: Activity, orderEntity: OrderEntity?, mListener: ((Boolean) -> Unit)?): Dialog {
        // No host search here; the dialog always belongs to the activity the caller supplied.
        return ContinuousAssignOrderDialog(activity, orderEntity, mListener)
    }

    override fun showDismissDialog(activity: Activity, mListener: (() -> Unit)?): Dialog {
        // Same three-step host search as the other factories, building a GrabOrderDialog with the
        // listener.
        val dialog = ActivityLifecycleManager.activityStack.peek()?.let {
            if (!it.isFinishing && !it.isDestroyed) {
                return@let GrabOrderDialog(it, mListener)
            }
            return@let null
        } ?: ActivityLifecycleManager.getForegroundActivity()
            ?.let { if (!it.isFinishing && !it.isDestroyed) {
                return@let GrabOrderDialog(it, mListener)
            }
                return@let null } ?: GrabOrderDialog(activity, mListener)
        return dialog
    }
}
