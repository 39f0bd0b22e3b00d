/*
 * Drives an order detail screen: each load method sends one request through lxApi, which must be
 * set with setLxApi first, and passes the result to a matching OrderDetailView callback. Every
 * request goes through exec, which takes a success handler and separate handlers for business
 * errors and other errors. The cancel-check and cancel-count calls show a loading indicator before
 * the request and use doFinally to dismiss it. Every view callback is skipped when getMvpView()
 * returns null.
 */
package com.dorrenor.ordermodule.presenter

import android.text.TextUtils
import androidx.core.app.ComponentActivity
import com.torsavio.module.basecommon.LxApi
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.contract.OrderDetailView
import com.dorrenor.ordermodule.contract.showError
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.http.exec

class OrderDetailPresenter : BasePresenter<OrderDetailView>() {

    /**
     * Stays null until setLxApi is called, and every load method does nothing while it is null.
     */
    private var lxApi: LxApi? = null

    /**
     * Must be called before any load method, and a later call replaces the client used by the
     * requests that follow.
     */
    fun setLxApi(api: LxApi) {
        lxApi = api
    }

    fun loadOrderDetail(orderId: String) {
        // An empty id shows the default error without sending a request. loadOrderStatic instead
        // returns silently.
        if (TextUtils.isEmpty(orderId)) {
            getMvpView()?.showError(BaseApplication.appContext.getString(R.string.str_exception_default))
            return
        }
        lxApi?.run {
            // The cast gives null when host is not a ComponentActivity, and exec then receives
            // that null.
            orderDetail(orderId)?.exec(host as? ComponentActivity, true, onSuc = {
                // A missing detail (or a detached view) falls back to the default error message
                it?.let {
                    getMvpView()?.showOrderDetail(it)
                } ?: getMvpView()?.showError(BaseApplication.appContext.getString(R.string.str_exception_default))
            }, onBizError = {
                getMvpView()?.showError(it.msg)
            }, onError = {
                getMvpView()?.showError(it.msg)
            })
        }
    }

    fun checkCancelOrder(orderId: String, cancelType: Int) {
        getMvpView()?.showMvpLoading()
        // cancelType is sent as text, so a cancelType of 2 is sent as "2".
        val params = mapOf("orderNo" to orderId, "cancelType" to cancelType.toString())
        lxApi?.run {
            // doFinally dismisses the loading indicator after success, after either kind of error,
            // or on disposal.
            driverCancelOrder(RequestUtil.create(params))?.doFinally {
                getMvpView()?.dismissMvpLoading()
            }?.exec(host,
                onSuc = {
                    it?.run {
                        // cancelType is passed back so the view can tell which cancellation this
                        // result belongs to. A null body shows nothing.
                        getMvpView()?.showCancelResult(it, cancelType)
                    }
                },
                onBizError = {
                    getMvpView()?.showCancelError(it.msg, it.errorCode)
                },
                onError = {
                    getMvpView()?.showCancelError(it.msg, it.code)
                }
            )
        }
    }

    /**
     * 查询取消规则
     */
    fun loadCancelRule(orderNo: String) {
        lxApi?.run {
            // Both error handlers are empty, so a failed query leaves the view unchanged.
            this.queryCancelRule(orderNo)?.exec(host, onSuc = {
                getMvpView()?.showCancelRule(it)
            }, onBizError = {
            }, onError = {
            })
        }
    }

    /**
     * 查询取消次数
     */
    fun loadCancelRuleCount(ruleId: String) {
        getMvpView()?.showMvpLoading()
        lxApi?.queryCancelTimes(ruleId)?.doFinally {
            getMvpView()?.dismissMvpLoading()
        }?.exec(host, onSuc = {
            it?.run {
                // The boolean marks success. Here it is true, with the count and no message. The
                // error handlers below pass false, a null count and the error message.
                getMvpView()?.showCancelTimes(true, it, null)
            }
        }, onBizError = {
            getMvpView()?.showCancelTimes(false, null, it.msg)
        }, onError = {
            getMvpView()?.showCancelTimes(false, null, it.msg)
        })
    }

    fun loadOrderPreview(orderNo: String, providerNo: String) {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo
        map["providerNo"] = providerNo
        lxApi?.run {
            // Unlike driverCancelOrder, this body is built with RequestUtil.JSON.
            getOrderPreview(RequestUtil.create(map, RequestUtil.JSON))?.exec(host, onSuc = {
                it?.run {
                    getMvpView()?.showOrderPreview(this)
                }
            }, onBizError = {

            }, onError = {

            })
        }
    }

    fun loadCheckReport(orderNo: String?) {
        // A null or blank number returns without any view callback, and after this check orderNo
        // is smart-cast to a non-null String.
        if (orderNo.isNullOrBlank()) {
            return
        }
        lxApi?.run {
            this.checkIfReportOrder(orderNo)?.exec(host as? ComponentActivity, true, onSuc = {
                getMvpView()?.showReportOrder(it)
            }, onBizError = {
                getMvpView()?.showError(it.msg)
            }, onError = {
                getMvpView()?.showError(it.msg)
            })
        }
    }

    fun loadOrderStatic(orderId: String) {
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        lxApi?.run {
            // A null track body is ignored, while either kind of error calls showLoadError.
            this.getTripTrack(orderId)?.exec(host, onSuc = {
                it?.run {
                    getMvpView()?.showOrderTrack(this)
                }
            }, onBizError = {
                getMvpView()?.showLoadError()
            }, onError = {
                getMvpView()?.showLoadError()
            })
        }
    }

}
