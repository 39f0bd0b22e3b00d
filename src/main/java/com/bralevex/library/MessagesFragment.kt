/*
 * Shows a list of messages in a RecyclerView with pull-to-refresh, driven by a presenter that
 * calls back into showMessages, showError and removeItem. onViewCreated builds the adapter before
 * it creates the presenter and starts the first load, so the adapter exists before any callback
 * arrives. Each new list is diffed into the adapter with MessageDiffCallback, then the list
 * scrolls to the top. Tapping an item routes event or system messages, and tapping close asks the
 * presenter to delete that message.
 */
package com.bralevex.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.MessagePresenter2
import com.torsavio.module.business.ui.adapter.HomepageMessageAdapter
import com.torsavio.module.business.utils.EventMessageRouter

class MessagesFragment : BaseKoinFragment() {

    /**
     * Assigned in initAdapter during onViewCreated; any callback that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: HomepageMessageAdapter
    /**
     * Stays null until initData runs, so refreshData and close taps do nothing before then.
     */
    private var presenter: MessagePresenter2? = null

    private fun initView() {
        initAdapter()
    }

    /**
     * Passing true only shows the spinner. Passing false re-enables swiping and load-more, then
     * hides the spinner 500 ms later.
     */
    private fun updateRefreshState(active: Boolean) {
        if (active) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        } else {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isEnabled = true
            adapter.loadMoreModule.isEnableLoadMore = true

            val layout = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            layout?.postDelayed({
                layout.isRefreshing = false
            }, 500)
        }
    }

    private fun initData() {
        presenter = MessagePresenter2(this, lxApi)
        updateRefreshState(true)
        refreshData()
    }

    private fun initAdapter() {
        adapter = HomepageMessageAdapter(arrayListOf())
        adapter.setDiffCallback(MessageDiffCallback())
        // The view is already set in onViewCreated, so the listener is attached and each swipe
        // reloads through the presenter.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            refreshData()
        }
        // Load-more stays off until the first result or error re-enables it in
        // updateRefreshState(false).
        adapter.loadMoreModule.isEnableLoadMore = false
        val viewEmpty = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null)
        viewEmpty?.findViewById<ImageView?>(R.id.iv_empty)?.setImageResource(R.drawable.ic_empty_notify)
        viewEmpty?.findViewById<TextView?>(R.id.tv_empty)?.text = getString(R.string.str_no_notify)
        adapter.setEmptyView(viewEmpty)

        adapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
                // Positions whose item is not a CommonMessage are ignored.
                val msg = adapter.getItem(position) as? CommonMessage ?: return

                // The two type checks are independent, so a message matching neither type does
                // nothing on tap.
                if (msg is EventMessage) {
                    activity?.let { EventMessageRouter.handleEventMessage(msg, it) }
                }

                if (msg is SystemMessage) {
                    SystemMessageFragment.jump(msg.appCode, msg.skipId, activity)
                }

            }
        })
        adapter.listener = object : HomepageMessageAdapter.OnCloseClickListener {
            override fun onCloseClick(msg: CommonMessage, position: Int) {
                presenter?.deleteMessage(msg, position)
            }

        }

        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(SpacingItemDecoration())
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
    }

    private fun submitMessages(messages: List<CommonMessage>) {
        // Posting defers the diff until the RecyclerView's queued work has run.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.post {
            kotlin.run {
                // The list is copied because setDiffNewData takes a MutableList. The callback
                // scrolls to the top once the diff has been applied.
                adapter.setDiffNewData(messages.toMutableList()){
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_homepage_msg, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    fun removeItem(position: Int) {
        // A position of -1 or lower leaves the list untouched.
        if (position > -1) {
            adapter.remove(position)
        }
    }


    fun refreshData() {
        presenter?.loadMessages()
    }

    fun showError(errMsg: String) {
        updateRefreshState(false)
        // Clearing the list makes the empty view appear, and its text is then replaced with
        // errMsg.
        submitMessages(arrayListOf())
        adapter.emptyLayout?.findViewById<TextView?>(R.id.tv_empty)?.text = errMsg

    }

    fun showMessages(list: List<CommonMessage>) {
        updateRefreshState(false)
        submitMessages(list)
        // An empty result goes through showError with the default no-notification text, so the
        // empty view never keeps an earlier error message.
        if (list.isEmpty()) {
            showError(getString(R.string.str_no_notify))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
