package com.torsavio.module.business.webview

import android.os.Bundle
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.business.presenters.EventMessageDetailPresenter

/**
 * The web page of an event message: given a messageNo it fetches the message detail and shows its
 * content (context, else its summary) as a page, titled with the given title or the message title.
 */
class WebViewFragmentFactory : WebViewFragment() {

    private val presenter by lazy { EventMessageDetailPresenter(api) }

    override fun isHyperTextFragment(): Boolean {
        return true
    }

    override fun getEventMsgDetail(messageNo: String) {
        presenter.loadDetail(this, messageNo)
    }

    fun showEventMessage(message: EventMessage) {
        load(null, message.context ?: message.summary, arguments?.getString("title") ?: message.title)
    }

    companion object {
        fun newInstanceByMessageNo(
            url: String?,
            data: String?,
            messageNo: String,
            title: String?,
            toolbarColor: Int,
            navigationBarColor: Int,
            titleColor: Int,
            menuColor: Int
        ): WebViewFragmentFactory {
            val fragment = WebViewFragmentFactory()
            val args = Bundle()
            args.putString("url", url)
            args.putString("data", data)
            args.putString("messageNo", messageNo)
            args.putString("title", title)

            args.putInt("toolbarColor", toolbarColor)
            args.putInt("navigationBarColor", navigationBarColor)
            args.putInt("titleColor", titleColor)
            args.putInt("menuColor", menuColor)

            fragment.arguments = args
            return fragment
        }
    }
}
