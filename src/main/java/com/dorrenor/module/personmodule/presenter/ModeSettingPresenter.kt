/*
 * Loads and saves the mode settings through LxApi for a ModeSettingView. The load is wrapped in
 * the view's loading indicator, and both failure callbacks of each call end in showError. setApi
 * must be called first, because load and save make no request while api is null.
 */
package com.dorrenor.module.personmodule.presenter

import androidx.lifecycle.LifecycleOwner
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.entity.ModeSetEntity
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.ModeSettingView
import com.bralevex.library.baselibrary.http.exec

class ModeSettingPresenter : BasePresenter<ModeSettingView>() {

    private var api: LxApi? = null

    fun loadModeSetting() {
        mvpView?.showMvpLoading()
        api?.loadModeSetting()
                ?.exec(
                        host as LifecycleOwner?,
                        {
                            mvpView?.dismissMvpLoading()
                            // The view receives the response before the loop below copies each
                            // filter order type's enable and orderTypeShow values onto its child
                            // orders. A null response or null order lists skip the loop.
                            mvpView?.showSettings(it)
                            //处理设置筛选单和订单顺序同个值的
                            it?.filterOrders?.forEach {orderType->
                                orderType.childrenOrders?.forEach {order->
                                    order.filterEnable =orderType.enable
                                    order.filterOrderTypeShow = orderType.orderTypeShow
                                }

                            }

                        },
                        {
                            mvpView?.dismissMvpLoading()
                            mvpView?.showError(it.msg)
                        },
                        {
                            mvpView?.dismissMvpLoading()
                            mvpView?.showError(it.msg)
                        }
                )
    }

    fun setApi(lxApi: LxApi) {
        api = lxApi
    }

    fun saveModeSetting(request: ModeSetEntity, mListener: (() -> Unit)?) {
        api?.saveModeSetting(request)
                ?.exec(
                        host as LifecycleOwner?,
                        {
                              // Success only notifies the caller and touches no loading state, so
                              // a null listener makes a successful save silent.
                              mListener?.invoke()
                        },
                        {
                            mvpView?.showError(it.msg)
                        },
                        {
                            mvpView?.showError(it.msg)
                        }
                )
    }
}
