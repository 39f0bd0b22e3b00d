/*
 * Shows one page of activities in a pull-to-refresh list with load-more, driven by
 * ActivityListPresenter. Setup waits until the page is first visible. It then reads the date and
 * index arguments, builds the presenter, wires the list and listeners, and starts a refreshing
 * request. The presenter answers through the four query callbacks. Each returns early if the view
 * is gone, ends the spinner, and then replaces rows, appends rows, shows the empty view, or marks
 * load-more ended. Refresh and load-more each turn the other off while they run and turn it back
 * on when a result arrives.
 */
package com.bralevex.library.activity.ui.list.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralevex.library.activity.R
import com.bralevex.library.activity.ui.list.adapter.ActivityListAdapter
import com.bralevex.library.activity.utils.Utils
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.baselibrary.base.BaseFragment
import com.bralevex.library.baselibrary.utils.EmptyViewUtil
import kotlinx.android.synthetic.main.activity_list_fragment.*

class ActivityListFragment: BaseFragment(), ActivityListContract.View {

    // Null until onFirstUserVisible, so the safe calls below do nothing before then.
    private var mPresenter: ActivityListPresenter? = null
    // An empty date makes the presenter send no startTime filter.
    private var date = ""
    companion object {
        const val EXTRA_INDEX = "EXTRA_INDEX"
        const val EXTRA_DATE = "EXTRA_DATE"
    }

    private val mAdapter: ActivityListAdapter by lazy {
        // false means rows are not drawn as cards.
        ActivityListAdapter(false)
    }


    private fun initRecyclerView(){
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null)
        EmptyViewUtil.initEmptyView(emptyView,R.drawable.ic_empty_activity,resources.getString(R.string.empty_reward))
        mAdapter.setEmptyView(emptyView)

        listRecyclerView.layoutManager = LinearLayoutManager(mContext)
        listRecyclerView.adapter = mAdapter
    }

    private fun setEmptyView(msg:String?) {
        // Clearing the data makes the adapter show its empty layout. The white background here is
        // swapped for common_bg once a refresh brings rows.
        mAdapter.setNewInstance(null)
        listRefresh.setBackgroundColor(resources.getColor(R.color.white))
        EmptyViewUtil.setEmptyText(mAdapter.emptyLayout, msg)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_list_fragment, container, false)
    }

    override fun onFirstUserVisible() {
        // initPresenter must run first because it sets date and mPresenter, which startRequest
        // below needs.
        initPresenter()
        initRecyclerView()
        initListener()
       // Setting isRefreshing in code does not fire the refresh listener, so the first request is
       // sent by hand on the next line.
       setRefreshStatus(true)
        mPresenter?.startRequest(true,date)
    }

    private fun setRefreshStatus(result:Boolean){
        if(result){
            listRefresh.isRefreshing=true
        }else{
            // Turns pull-to-refresh and load-more back on after initListener turned one of them
            // off for the request in flight.
            listRefresh.isEnabled=true
            mAdapter.loadMoreModule.isEnableLoadMore = true
            listRefresh.postDelayed(object : Runnable {
                override fun run() {
                    // The view may be destroyed during the 500 ms delay, and synthetic view access
                    // then returns null.
                    if (listRefresh != null) {
                        listRefresh.isRefreshing=false
                    }
                }
            }, 500)
        }
    }

    private fun initPresenter(){
        val str = requireArguments().getString(EXTRA_DATE)
        date = str.orEmpty()
        val index = requireArguments().getInt(EXTRA_INDEX)
        // The pager position is zero-based and the presenter gets it plus one, so tab 0 passes 1.
        mPresenter = ActivityListPresenter(this,index+1)
    }


    private fun initListener(){
        listRefresh.setOnRefreshListener {
            // Stops load-more from firing while a refresh runs. setRefreshStatus(false) turns it
            // back on.
            mAdapter.loadMoreModule.isEnableLoadMore = false
            mPresenter?.startRequest(true,date)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Stops pull-to-refresh while a page loads. setRefreshStatus(false) turns it back on.
            listRefresh?.isEnabled=false
            mPresenter?.startRequest(false,date)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item =  adapter.data[position] as ActivityItemBean
            Utils.jumpActivityDetail(item)
        }
    }


    override fun queryActivityListEmpty(refresh: Boolean) {
        // A result can arrive after the view is destroyed, when the synthetic reference is null.
        if(listRefresh==null){
            return
        }
        setRefreshStatus(false)
        if(refresh){
            setEmptyView(null)
        }else{
            // An empty result on load-more means no more pages, so the footer shows its end state.
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun queryActivityListError(msg: String?, refresh: Boolean) {
        if(listRefresh==null){
            return
        }
        setRefreshStatus(false)
        if(refresh){
            setEmptyView(msg)
        }else{
            // Marks only the load-more footer as failed and keeps the rows already shown.
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun queryActivityListLoadSuccess(
        data: MutableList<ActivityItemBean>,
        loadMoreEnd: Boolean
    ) {
        if(listRefresh==null){
            return
        }
        setRefreshStatus(false)
        // Appends the rows. A refresh replaces them instead, in queryActivityListRefreshSuccess.
        mAdapter.addData(data)
        if (loadMoreEnd) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun queryActivityListRefreshSuccess(
        data: MutableList<ActivityItemBean>,
        loadMoreEnd: Boolean
    ) {
        if(listRefresh==null){
            return
        }
        listRefresh.setBackgroundColor(resources.getColor(R.color.common_bg))
        setRefreshStatus(false)
        // Replaces all rows. The end state is set only when loadMoreEnd is true.
        mAdapter.setNewInstance(data)
        if (loadMoreEnd) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
