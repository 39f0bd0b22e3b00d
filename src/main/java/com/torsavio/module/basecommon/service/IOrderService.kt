package com.torsavio.module.basecommon.service

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.torsavio.module.basecommon.response.order.OrderEntity

/**
 * Dialogs of the order module offered to the other modules through ARouter
 * (navigation(IOrderService::class.java)); the order module registers the implementation.
 */
interface IOrderService : IProvider {

    /**
     * Mixed-scheduling consent: the listener gets whether the driver agreed.
     */
    fun showConfirmDialog(activity: Activity, mListener: ((Boolean) -> Unit)?): Dialog

    /**
     * New assigned order.
     */
    fun createOrderDialog(activity: Activity, orderEntity: OrderEntity?): Dialog

    /**
     * Order assigned while serving another (continuous assignment): the listener gets the choice.
     */
    fun showOrderDialog(activity: Activity, orderEntity: OrderEntity?, mListener: ((Boolean) -> Unit)?): Dialog

    /**
     * Dispatch offer that is taken back.
     */
    fun showDismissDialog(activity: Activity, mListener: (() -> Unit)?): Dialog
}
