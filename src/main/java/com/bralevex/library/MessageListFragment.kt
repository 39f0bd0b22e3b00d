package com.bralevex.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.basecommon.extens.dp2px
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.EventMessageListPresenter
import com.torsavio.module.business.ui.activity.MessagesActivity
import com.torsavio.module.business.ui.adapter.OrderNewsAdapter
import com.torsavio.module.business.utils.EventMessageRouter
import com.dorrenor.widget.viewgroup.LoadMoreView
import kotlinx.android.synthetic.main.fragment_event_msg.*

/**
 * 事件消息列表框
 */
class MessageListFragment : BaseKoinFragment() {

    private var presenter: EventMessageListPresenter? = null
    private lateinit var mAdapter: OrderNewsAdapter

    // Stays true until the page first becomes visible. After that, every full reload also clears
    // the push badge.
    private var firstVisibleHint = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_event_msg, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only the first visible transition clears the badge here. Later reloads do it in
        // onDataLoaded.
        if (isVisibleToUser && firstVisibleHint) {
            firstVisibleHint = false
            DriverStateCache.instance.newMessage.pushMessageCount = 0

            if (activity != null) {
                // The cast assumes the host is MessagesActivity; any other host throws
                // ClassCastException.
                val messagesActivity = activity as MessagesActivity
                messagesActivity.updateMessageCount()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
        setupViews()
    }

    private fun setupViews() {
        mAdapter = OrderNewsAdapter().apply {
            loadMoreModule.loadMoreView = LoadMoreView()
        }

        // Refresh turns off load-more, and load-more turns off refresh, so only one request runs
        // at a time. setLoadingState(false) turns both back on.
        swipeRefreshLayout?.setOnRefreshListener {
            requestData()
            mAdapter.loadMoreModule.isEnableLoadMore = false
        }

        mAdapter.loadMoreModule.setOnLoadMoreListener {
            requestNextPage()
            swipeRefreshLayout?.isEnabled = false
        }

        var emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null)

        var emptyImage = emptyView?.findViewById<ImageView>(R.id.iv_empty)

        var emptyTextView = emptyView?.findViewById<TextView>(R.id.tv_empty)

        // The cast assumes tv_empty sits in a LinearLayout. The 100dp bottom margin lifts the
        // empty text.
        var params = emptyTextView?.layoutParams as LinearLayout.LayoutParams?

        params?.bottomMargin = 100f.dp2px()

        emptyTextView?.layoutParams = params

        emptyTextView?.text = getString(R.string.str_no_messages)

        emptyImage?.setImageResource(R.drawable.ic_empty_notify)

        mAdapter.setEmptyView(emptyView)

        recyclerView?.layoutManager = LinearLayoutManager(context)

        recyclerView?.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val message = adapter.getItem(position) as EventMessage
            activity?.let { EventMessageRouter.handleEventMessage(message, it) }
        }
    }

    private fun initData() {
        presenter = EventMessageListPresenter(lxApi)
        setLoadingState(true)
        requestData()
    }

    // true only shows the spinner. false turns both gestures back on and hides the spinner after
    // 500 ms.
    private fun setLoadingState(refresh: Boolean) {
        if (refresh) {
            swipeRefreshLayout?.isRefreshing = true // show refresh progress when loading
        } else {
            swipeRefreshLayout?.isEnabled = true
            mAdapter.loadMoreModule.isEnableLoadMore = true
            swipeRefreshLayout?.let { layout ->
                layout.postDelayed(
                    Runnable { layout.isRefreshing = false },
                    500
                )
            }
        }
    }

    private fun requestData() {
        presenter?.loadMessages(this, true)
    }

    private fun requestNextPage() {
        presenter?.loadMessages(this, false)
    }

    fun onNoMoreData() {
        setLoadingState(false)
        mAdapter.loadMoreModule.loadMoreEnd()
    }

    // A failed refresh clears the list so the empty view shows errMsg. A failed page keeps the
    // loaded items and marks load-more as failed.
    fun onLoadError(errMsg: String, refresh: Boolean) {
        setLoadingState(false)
        if (refresh) {
            mAdapter.setNewInstance(null)
            mAdapter.emptyLayout?.findViewById<TextView>(R.id.tv_empty)?.text = errMsg
        } else {
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    fun onMoreDataLoaded(list: List<EventMessage>) {
        setLoadingState(false)
        mAdapter.addData(list)
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    fun onDataLoaded(list: ArrayList<EventMessage>) {
        setLoadingState(false)
        mAdapter.setNewInstance(list)

        if (!firstVisibleHint) {
            DriverStateCache.instance.newMessage.pushMessageCount = 0

            val messagesActivity = activity as MessagesActivity
            messagesActivity.updateMessageCount()
        }
    }
}
