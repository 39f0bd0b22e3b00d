/*
 * Shows a paged list of report records, reached through the "/report/list" route, and opens a
 * record's detail when it is tapped. The activity asks ReportListPresenter for data with a flag:
 * true means reload the first page and false means fetch the next page. The presenter answers
 * through the four query callbacks at the bottom, which replace or append adapter data and end the
 * load-more state. Pull-to-refresh and load-more turn each other off while a request runs, and
 * setRefreshStatus(false) turns both back on when any callback arrives.
 */
package com.bralevex.library.order.report

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.RouteInjector
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.order.R
import com.bralevex.library.order.report.adapter.ReportListAdapter
import com.bralevex.library.order.report.contract.ReportListContract
import com.bralevex.library.order.report.entity.ReportListItemBean
import com.bralevex.library.order.report.presenter.ReportListPresenter
import com.bralevex.library.order.report.view.ReportListItemDecoration

@Route(path = "/report/list")
class ReportListActivity : BaseBarActivity(), ReportListContract.View {

    /**
     * The adapter is created on first use, so the same instance serves the empty view, the
     * RecyclerView and the load-more listeners.
     */
    private val mAdapter by lazy { ReportListAdapter() }
    private val mPresenter by lazy { ReportListPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 注入路由参数
        RouteInjector.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getBarTitle(): String {
        return "报备记录"
    }

    override fun getLayoutId(): Int {
        return R.layout.report_list
    }

    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit) {
        return {
            finish()
        }
    }

    /**
     * The first load shows the spinner at once and requests a refresh, so the reply goes to the
     * refresh branch of each callback.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setRefreshStatus(true)
        mPresenter.startRequest(true)
    }

    override fun dealIntent(intent: Intent) {

    }

    override fun initView() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The view is inflated with no parent because the adapter adds it as its own empty layout.
        val view = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        view.findViewById<ImageView>(R.id.emptyIcon)?.setImageResource(R.drawable.ic_empty_report)
        view.findViewById<TextView>(R.id.emptyText)?.text = "暂无报备记录"
        mAdapter.setEmptyView(view)
        findViewById<RecyclerView>(R.id.reportListRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.reportListRecycler).addItemDecoration(ReportListItemDecoration())
        findViewById<RecyclerView>(R.id.reportListRecycler).adapter = mAdapter
    }

    private fun setEmptyView(msg: String?) {
        // Clearing the data with null leaves the adapter empty, which makes its empty layout show.
        mAdapter.setNewInstance(null)
        // A null or empty message falls back to the default "no records" text, so an error with no
        // text looks like an empty list.
        mAdapter.emptyLayout?.findViewById<TextView>(R.id.emptyText)?.text = if (msg.isNullOrEmpty()) {
            "暂无报备记录"
        } else {
            msg
        }
    }

    /**
     * True only starts the spinner. False re-enables load-more and swipe-refresh, which the
     * listeners turned off, and stops the spinner after 500 ms.
     */
    private fun setRefreshStatus(isRefresh: Boolean) {
        if (isRefresh) {
            findViewById<SwipeRefreshLayout>(R.id.reportListRefresh).isRefreshing = true
        } else {
            mAdapter.loadMoreModule.isEnableLoadMore = true
            findViewById<SwipeRefreshLayout>(R.id.reportListRefresh).isEnabled = true
            findViewById<SwipeRefreshLayout>(R.id.reportListRefresh).postDelayed({
                findViewById<SwipeRefreshLayout>(R.id.reportListRefresh).isRefreshing = false
            }, 500)
        }
    }

    override fun registerListener() {
        findViewById<SwipeRefreshLayout>(R.id.reportListRefresh).setOnRefreshListener {
            // Load-more is turned off during a refresh, so a next-page request can't overlap a
            // first-page reload.
            mAdapter.loadMoreModule.isEnableLoadMore = false
            mPresenter.startRequest(true)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Swipe-refresh is turned off during load-more for the same reason, the other way
            // round.
            findViewById<SwipeRefreshLayout>(R.id.reportListRefresh).isEnabled = false
            mPresenter.startRequest(false)
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as ReportListItemBean
            // Only the record's no is passed to the detail screen, not the whole bean.
            JumpUtil.gotoPath("/report/detail", params = mapOf("EXTRA_REPORT_DATA" to data.no))
        }
    }

    /**
     * 显示空页面
     */
    override fun queryReportListEmpty(refresh: Boolean) {
        setRefreshStatus(false)
        // An empty first page shows the empty view, and an empty later page only marks that there
        // is nothing more to load.
        if (refresh) {
            setEmptyView(null)
        } else {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * 显示错误页面
     */
    override fun queryReportListError(msg: String?, refresh: Boolean) {
        setRefreshStatus(false)
        // A failed refresh shows the error text in the empty view, while a failed page lets the
        // load-more footer offer a retry.
        if (refresh) {
            setEmptyView(msg)
        } else {
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * 刷新成功
     */
    override fun queryReportListRefreshSuccess(data: MutableList<ReportListItemBean>, loadMoreEnd: Boolean) {
        setRefreshStatus(false)
        // Refresh replaces all rows; loadMoreEnd set true means this first page was also the last.
        mAdapter.setNewInstance(data)
        if (loadMoreEnd) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * 加载成功
     */
    override fun queryReportListLoadSuccess(data: MutableList<ReportListItemBean>, loadMoreEnd: Boolean) {
        setRefreshStatus(false)
        mAdapter.addData(data)
        if (loadMoreEnd) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }
}
