package com.torsavio.module.business.webview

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
        ): WebViewFragmentFactory = WebViewFragmentFactory().apply {
            // The page arguments as WebViewFragment.newInstance puts them (no bridge name), plus the messageNo.
            arguments = WebViewFragment.newInstance(url, data, title, null, toolbarColor, navigationBarColor, titleColor, menuColor)
                .arguments?.apply { putString("messageNo", messageNo) }
        }
    }
}
