/*
 * Shows a paged list of points-detail records with pull-to-refresh and load-more. The screen only
 * drives the UI: it asks IntegralDetailsListPresenter for a first page (refresh) or the next page,
 * and the presenter answers through one of four View callbacks. Each callback first resets the
 * spinner and re-enables both triggers via setRefreshStatus(false). It then replaces the list,
 * appends to it, shows the empty view, or marks load-more as ended or failed. While one kind of
 * request runs, the other trigger is disabled so a refresh and a load-more are not in flight
 * together.
 */
package com.bralevex.library.activity.tianpeng.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bralevex.library.LoadMoreListener
import com.bralevex.library.ItemChildClickListener
import com.bralevex.library.activity.R
import com.bralevex.library.activity.tianpeng.ui.adapter.IntegralDetailsListAdapter
import com.bralevex.library.activity.tianpeng.ui.bean.IntegralDetail
import com.bralevex.library.activity.tianpeng.ui.presenter.IntegralDetailsListContract
import com.bralevex.library.activity.tianpeng.ui.presenter.IntegralDetailsListPresenter
import com.bralevex.library.activity.utils.Utils
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.baselibrary.base.BaseBarActivity
import kotlinx.android.synthetic.main.activity_integral_details_list_layout.*

@Route(path = "/integral/details")
class IntegralDetailsListActivity : BaseBarActivity(), IntegralDetailsListContract.View {

    // Created with this screen as its view and set to null in onDestroy, so later calls made
    // through mPresenter?. do nothing.
    private var mPresenter: IntegralDetailsListPresenter? = IntegralDetailsListPresenter(this)

    override fun getBarTitle(): String {
        return "积分明细"
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_integral_details_list_layout
    }

    private val mAdapter = IntegralDetailsListAdapter()

    override fun initView() {
        initRecycleView()
        // The spinner is turned on by hand because setting isRefreshing does not fire the refresh
        // listener, so the first page is requested directly on the next line.
        setRefreshStatus(true)
        mPresenter?.startRequest(true)
    }

    private fun initRecycleView() {
        val view = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        view?.apply {
            val iconView = findViewById<ImageView>(R.id.emptyIcon)
            if (iconView != null) {
                iconView.setImageResource(R.drawable.ic_empty_integral)
            }
        }
        view?.findViewById<TextView>(R.id.emptyText)?.text = "暂无积分明细"
        // The adapter shows this view whenever its data is empty, for example after setEmptyView
        // clears the list.
        mAdapter.setEmptyView(view)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter = null
    }

    override fun registerListener() {
        listRefresh.setOnRefreshListener (
            object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Load-more is switched off while refreshing; setRefreshStatus(false) turns it
                    // back on once any result or error comes back.
                    mAdapter.loadMoreModule.isEnableLoadMore = false
                    mPresenter?.startRequest(true)
                }
            }
        )

        mAdapter.loadMoreModule.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                // This mirrors the refresh case: pull-to-refresh stays blocked until the next
                // page's result arrives.
                listRefresh?.isEnabled = false
                mPresenter?.startRequest(false)
            }

        })

        mAdapter.setOnItemChildClickListener(object : ItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                when (view.id){
                    R.id.reward_item -> {
                        val bean = adapter.data[i] as ActivityItemBean
                        Utils.jumpActivityDetail(bean)
                    }
                }
            }

        })
    }

    private fun setEmptyView(msg: String?) {
        // Clearing the data is what makes the adapter show the empty layout; the text falls back
        // to the default when msg is null or empty.
        mAdapter.setNewInstance(null)
        mAdapter.emptyLayout?.findViewById<TextView>(R.id.emptyText)?.also {
            it.text = if (msg.isNullOrEmpty()) "暂无积分明细" else msg
        }
    }

    // Passing true only starts the spinner. Passing false re-enables both triggers and hides the
    // spinner 500 ms later; the posted lambda null-checks listRefresh again for that delay.
    private fun setRefreshStatus(enable: Boolean) {
        if (listRefresh != null) {
            if (enable) {
                listRefresh.isRefreshing = true
            } else {
                listRefresh.isEnabled = true
                mAdapter.loadMoreModule.isEnableLoadMore = true
                listRefresh.postDelayed({ listRefresh?.isRefreshing = false }, 500)
            }
        }
    }

    // An empty first page shows the empty view, while an empty later page means there is nothing
    // more to load, so load-more is ended.
    override fun queryIntegralDetailsEmpty(refresh: Boolean) {
        setRefreshStatus(false)
        if (refresh) {
            setEmptyView(null)
        } else {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    // On a refresh, an error replaces the list with the empty view showing msg; on load-more, the
    // adapter switches to its failed state instead.
    override fun queryIntegralDetailsError(msg: String?, refresh: Boolean) {
        setRefreshStatus(false)
        if (refresh) {
            setEmptyView(msg)
        } else {
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun queryIntegralDetailsLoadSuccess(data: MutableList<IntegralDetail>) {
        setRefreshStatus(false)
        mAdapter.addData(data)
        // Elvis binds tighter than <, so this reads size < (pageSize ?: 0). With a page size of
        // 10, 7 items end loading and 10 items allow another page. A null presenter compares
        // against 0, so loading never ends here.
        if (data.size < mPresenter?.pageSize ?: 0) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun queryIntegralDetailsRefreshSuccess(data: MutableList<IntegralDetail>) {
        setRefreshStatus(false)
        mAdapter.setNewInstance(data)
        // Only a short first page ends loading; a full page leaves load-more as
        // setRefreshStatus(false) just enabled it.
        if (data.size < mPresenter?.pageSize ?: 0) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
