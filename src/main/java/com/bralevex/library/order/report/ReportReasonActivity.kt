/*
 * Lets the user pick one report reason and hands it back to the calling screen as the activity
 * result. ReportReasonPresenter loads the whole reason list in one request with no paging. Its
 * three callbacks then either fill the adapter or show an empty view whose text carries the error
 * message. Tapping a row sets RESULT_OK with the chosen ReportReasonItemBean under EXTRA_DATA and
 * closes the screen, so callers read it from their result handler.
 */
package com.bralevex.library.order.report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.order.R
import com.bralevex.library.order.report.adapter.ReportReasonAdapter
import com.bralevex.library.order.report.contract.ReportReasonContract
import com.bralevex.library.order.report.entity.ReportReasonItemBean
import com.bralevex.library.order.report.presenter.ReportReasonPresenter

class ReportReasonActivity : BaseBarActivity(), ReportReasonContract.View {

    private val mAdapter by lazy { ReportReasonAdapter() }
    private val mPresenter by lazy { ReportReasonPresenter(this) }

    companion object {
        /**
         * A request code that a caller can pass when it starts this screen for a result. The code
         * here does not read it.
         */
        const val REQUEST_CODE = 1
        /**
         * The key under which the chosen reason bean is put into the result intent.
         */
        const val EXTRA_DATA = "EXTRA_DATA"
    }

    override fun getBarTitle(): String {
        return "选择报备原因"
    }

    override fun getLayoutId(): Int {
        return R.layout.report_reason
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

    override fun initData(savedInstanceState: Bundle?) {
        setRefreshStatus(true)
        // The spinner is shown before the single request, and every callback hides it again.
        mPresenter.startRequest()
    }

    override fun initView() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The empty view keeps its layout's default icon and text until setEmptyView sets a
        // message.
        val view = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        mAdapter.setEmptyView(view)
        findViewById<RecyclerView>(R.id.reportReasonRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.reportReasonRecycler).adapter = mAdapter
    }

    private fun setEmptyView(msg: String?) {
        mAdapter.setNewInstance(null)
        // A null or empty message shows the default "no reasons" text instead.
        mAdapter.emptyLayout?.findViewById<TextView>(R.id.emptyText)?.text = if (msg.isNullOrEmpty()) {
            "暂无报备原因"
        } else {
            msg
        }
    }

    private fun setRefreshStatus(isRefresh: Boolean) {
        if (isRefresh) {
            findViewById<SwipeRefreshLayout>(R.id.reportReasonRefresh).isRefreshing = true
        } else {
            // The spinner stops 500 ms after the reply rather than at once.
            findViewById<SwipeRefreshLayout>(R.id.reportReasonRefresh).postDelayed({
                findViewById<SwipeRefreshLayout>(R.id.reportReasonRefresh).isRefreshing = false
            }, 500)
        }
    }

    override fun registerListener() {
        findViewById<SwipeRefreshLayout>(R.id.reportReasonRefresh).setOnRefreshListener {
            // Pull-to-refresh reloads the full list; there is no paging state to reset.
            mPresenter.startRequest()
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as ReportReasonItemBean
            // The whole bean goes into the intent, so ReportReasonItemBean must be Parcelable or
            // Serializable to match a putExtra overload.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_DATA, data))
            finish()
        }
    }

    /**
     * 显示空页面
     */
    override fun queryReasonListEmpty() {
        setRefreshStatus(false)
        setEmptyView(null)
    }

    /**
     * 显示错误页面
     */
    override fun queryReasonListError(msg: String?) {
        setRefreshStatus(false)
        // An error is shown the same way as an empty list, with the message in place of the
        // default text.
        setEmptyView(msg)
    }

    /**
     * 刷新成功
     */
    override fun queryReasonListSuccess(data: MutableList<ReportReasonItemBean>) {
        setRefreshStatus(false)
        // The new list replaces any rows from an earlier load.
        mAdapter.setNewInstance(data)
        mAdapter.loadMoreModule.loadMoreComplete()
    }
}
