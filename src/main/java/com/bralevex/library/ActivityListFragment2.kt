/*
 * Fragment that shows a vertical list of activities and sets it up lazily the first time the user
 * sees it. onFirstUserVisible builds the adapter, with a custom empty view and the shared item
 * click handler, and then creates the presenter, which is given this fragment. setUserVisibleHint
 * starts a load, and onResume and onPause also call it, but it loads only while the last page
 * reported by onPageSelected is 1. Because mAdapter is lateinit, setActivities and setEmptyView
 * must not run before onFirstUserVisible.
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
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.ActivityListPresenter
import com.torsavio.module.business.ui.activity.main.PageSelectionListener
import com.bralevex.library.activity.ui.list.adapter.ActivityListAdapter
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import kotlinx.android.synthetic.main.fragment_homepage_activity.*

class ActivityListFragment2 : BaseKoinFragment(), PageSelectionListener {

    // Last page index from onPageSelected; it starts at 0, so nothing loads until page 1 has been
    // selected.
    private var currentPosition: Int = 0

    private var presenter: ActivityListPresenter? = null

    private lateinit var mAdapter: ActivityListAdapter

    private fun initView() {
        initRecyclerView()
    }

    //创建presenter
    private fun initPresenter() {
        // presenter stays null until this runs, so loadData called earlier does nothing.
        presenter = ActivityListPresenter(this, lxApi)
    }

    private fun initRecyclerView() {
        mAdapter = ActivityListAdapter(true, null)
        var viewEmpty = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null)
        viewEmpty?.findViewById<ImageView>(R.id.iv_empty)
            ?.setImageResource(R.drawable.ic_empty_activity)
        // This default text is reused by setEmptyView when it gets no message.
        viewEmpty?.findViewById<TextView>(R.id.tv_empty)?.text = "暂无最新活动"
        mAdapter.setEmptyView(viewEmpty)
        mAdapter.setOnItemClickListener(ActivityItemClickListener)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.addItemDecoration(SpacingItemDecoration())
        recyclerView?.adapter = mAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_homepage_activity, null)
    }

    //在第一个用户可见的时候调用
    override fun onFirstUserVisible() {
        initView()
        initPresenter()
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
    }

    override fun onPause() {
        super.onPause()
        // Routing pause and resume through setUserVisibleHint means every resume while page 1 is
        // current starts a fresh load.
        setUserVisibleHint(false)
    }

    override fun onResume() {
        super.onResume()
        setUserVisibleHint(true)
    }

    fun setEmptyView(msg: String?) {
        // Clearing the data lets the empty layout from initRecyclerView show; a null or empty msg
        // falls back to the default text.
        mAdapter.setNewInstance(null)
        mAdapter.emptyLayout?.findViewById<TextView>(R.id.tv_empty)?.text =
            if (msg.isNullOrEmpty()) "暂无最新活动"
            else msg
    }


    //Fragment切换的时候会被执行
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // For example, with page 0 current a resume does nothing; after onPageSelected(1), the
        // next true hint calls loadData.
        if (isVisibleToUser && currentPosition == 1) {
            loadData()
        }
    }

    fun setActivities(response: MutableList<ActivityItemBean>?) {
        mAdapter.setNewInstance(response)
    }

    fun loadData() {
        presenter?.loadActivityList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
