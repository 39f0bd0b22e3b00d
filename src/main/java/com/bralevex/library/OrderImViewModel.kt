/*
 * Backs an order chat screen. Each method builds one request inside an Api block, gives it a
 * service call, and reports back through success and failure callbacks. sendMessage and
 * revokeMessage read imDetail, which only a successful loadImDetail assigns. Calling either of
 * them first throws, because the lateinit field is still unset.
 */
package com.bralevex.library

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.order.OrderImDetail
import com.torsavio.module.basecommon.response.order.OrderImList
import com.torsavio.module.basecommon.response.order.RevokeMsgReq
import com.torsavio.module.basecommon.response.order.SendMsgReq
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.http.Api
import com.bralevex.library.baselibrary.http.RequestUtil.Companion.create

class OrderImViewModel : ViewModel() {

    private val api = ApiManager2.createService(LxApi::class.java)
    /**
     * Assigned only when loadImDetail gets a non-null body. It supplies the order and provider
     * numbers for sending and revoking.
     */
    lateinit var imDetail: OrderImDetail

    fun revokeMessage(msgId: String, call: () -> kotlin.Unit, fail: () -> kotlin.Unit) {
        Api<Any>(this) {
            val req = RevokeMsgReq().apply {
                orderNo = imDetail.orderNo
                // Wraps the single id in a list, so each call revokes exactly one message.
                messageIdList = mutableListOf(msgId)
            }
            method = api.revokeMsg(req)
            onSuccess { call() }
            onFailed {
                ToastUtils.toast(it.msg)
                fail()
            }
        }
    }

    fun loadImList(
        orderNo: String,
        messageId: String?,
        call: (List<OrderImList>) -> kotlin.Unit,
        fail: () -> kotlin.Unit
    ) {
        Api<List<OrderImList>>(this) {
            method = api.getImList(hashMapOf<String, String>().apply {
                set("orderNo", orderNo)
                // TextUtils.isEmpty treats null and "" alike, so the !! below never sees null, and
                // an empty id is left out of the query.
                if (!TextUtils.isEmpty(messageId)) {
                    set("messageId", messageId!!)
                }
            }.create())
            onSuccess {
                // A null body triggers neither callback, so the caller gets no signal in that
                // case.
                it?.run { call(it) }
            }
            onFailed {
                fail()
            }
        }
    }

    fun sendMessage(msg: String, call: () -> kotlin.Unit, fail: () -> kotlin.Unit) {
        Api<Any>(this) {
            val req = SendMsgReq().apply {
                orderNo = imDetail.orderNo
                providerNo = imDetail.providerNo
                brandNo = DriverStateCache.instance.getBrandNo()
                driverNo = DriverStateCache.instance.user2.driverNo
                // Stamped in epoch milliseconds when the request is built, not when the server
                // receives it.
                msgSendTimestamp = System.currentTimeMillis()
                msgContent = msg
            }
            method = api.sendMsg(req)
            onSuccess {
                call()
            }
            onFailed {
                ToastUtils.toast(it.msg)
                fail()
            }
        }
    }

    fun loadImDetail(
        orderNo: String,
        call: (OrderImDetail) -> kotlin.Unit,
        fail: () -> kotlin.Unit
    ) {
        Api<OrderImDetail>(this) {
            method = api.getImDetail(hashMapOf<String, String>().apply {
                set("orderNo", orderNo)
            }.create())
            onSuccess {
                // Stores the detail before call runs, so code inside call can already send or
                // revoke.
                it?.let { imDetail = it }
                it?.run { call(it) }
            }
            onFailed {
                // Unlike loadImList's failure path, this shows the server message before calling
                // fail.
                ToastUtils.toast(it.msg)
                fail()
            }
        }
    }
}
