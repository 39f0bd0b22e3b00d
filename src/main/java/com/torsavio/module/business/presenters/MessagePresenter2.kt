package com.torsavio.module.business.presenters

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.MessageIdRequest
import com.torsavio.module.basecommon.request.MessageNoRequest
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.response.driver.HomePageMessageResponse
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.MessagesFragment
import com.bralevex.library.baselibrary.http.exec

/**
 * Latest messages of the home card: the pinned event message first, then event (push) messages
 * and system (route) messages, newest first. Deleting removes the item once the server agreed.
 */
class MessagePresenter2(private val fragment: MessagesFragment, private val api: LxApi) {

    fun loadMessages() {
        exec(api.getHomepageMessageList(), fragment, request = { data ->
            fragment.showMessages(toMessages(data))
        }, error = { fragment.showError(it.msg ?: "暂无数据") },
            apiException = { fragment.showError(it.msg ?: "暂无数据") })
    }

    /**
     * A system message is deleted by its msgId, an event message by its messageNo.
     */
    fun deleteMessage(msg: CommonMessage, position: Int) {
        val call = when (msg) {
            is SystemMessage -> api.deletePushMsg(MessageIdRequest(msg.msgId))
            is EventMessage -> api.deleteTcpMsg(MessageNoRequest(msg.messageNo))
            else -> return
        }
        exec(call, fragment, request = {
            fragment.removeItem(position)
        }, error = { ToastUtils.show(it.msg) }, apiException = { ToastUtils.show(it.msg) })
    }

    private fun toMessages(data: HomePageMessageResponse?): List<CommonMessage> {
        if (data == null) return arrayListOf()
        val messages = ArrayList<CommonMessage>()
        data.pushMsgList?.forEach {
            it.type = CommonMessage.TYPE_PUSH
            it.sortTime = it.sendTime ?: it.messageTime
            messages.add(it)
        }
        data.routeMsgList?.forEach {
            it.type = CommonMessage.TYPE_TCP
            it.sortTime = it.msgDate
            messages.add(it)
        }
        messages.sortByDescending { it.sortTime ?: 0L }
        data.topping?.let { topping ->
            topping.top = true
            topping.type = CommonMessage.TYPE_PUSH
            messages.removeAll { it is EventMessage && it.messageNo == topping.messageNo }
            messages.add(0, topping)
        }
        return messages
    }
}
