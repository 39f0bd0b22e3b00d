/*
 * Shows a paged list of reward activity items for one type taken from the fragment arguments, with
 * pull-to-refresh and load-more. Setup waits until the fragment first becomes visible, then
 * requests the first page. The presenter answers through the RewardContract.View callbacks, which
 * either replace the list after a refresh or append to it after a load. A refresh and a load-more
 * each disable the other until a result arrives.
 */
package com.bralevex.library.activity.ui.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralevex.library.activity.R
import com.bralevex.library.activity.ui.mine.adapter.RewardAdapter
import com.bralevex.library.activity.ui.mine.fragment.presenter.RewardContract
import com.bralevex.library.activity.ui.mine.fragment.presenter.RewardPresenter
import com.bralevex.library.activity.utils.Utils
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.baselibrary.base.BaseFragment
import com.bralevex.library.baselibrary.utils.EmptyViewUtil
import kotlinx.android.synthetic.main.reward_status_fragment.*

class RewardFragment : BaseFragment(), RewardContract.View {

    private var mPresenter: RewardPresenter? = null
    private var mAdapter: RewardAdapter? = null
    // Read from CURRENT_TYPE; 1 selects the "up to standard" empty text, and any other value
    // selects the other text.
    private var mType: Int = 0


    // The order matters: initPresenter sets mType before initRecyclerView reads it, and the
    // adapter must exist before initListener attaches to its load-more module.
    override fun onFirstUserVisible() {
        initPresenter()
        initRecyclerView()
        initListener()
        setRefreshStatus(true)
        mPresenter?.startRequest(true)
    }

    private fun initPresenter() {
        requireArguments().let {
            this.mType = it.getInt(CURRENT_TYPE, 0)
        }
        mPresenter = RewardPresenter(view = this, status = mType)
    }

    private fun initRecyclerView() {
        mAdapter = RewardAdapter(mType)
        val emptyView: View = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null)
        EmptyViewUtil.initEmptyView(
            emptyView,
            R.drawable.ic_empty_activity,
            resources.getString(if (mType == 1) R.string.empty_up_to_standard else R.string.empty_did_not_make_it))
        mAdapter?.setEmptyView(emptyView)
        list.layoutManager =
            LinearLayoutManager(mContext)
        list.adapter = mAdapter
    }

    private fun initListener() {
        listRefresh
            .setOnRefreshListener {
                // This is turned back on by setRefreshStatus(false) when any result callback runs.
                mAdapter?.loadMoreModule?.isEnableLoadMore = false
                mPresenter?.startRequest(true)

            }
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            listRefresh?.isEnabled = false
            mPresenter?.startRequest(false)


        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.reward_item) {
                val activityItem = adapter.data[position] as ActivityItemBean
                Utils.jumpActivityDetail(item = activityItem)
            }

        }
    }

    // Passing true only shows the spinner. Passing false re-enables both refresh and load-more and
    // hides the spinner after 500 ms. It does nothing once the view is gone.
    private fun setRefreshStatus(isRefresh: Boolean) {
        if (listRefresh == null) {
            return
        }
        if (isRefresh) {
            listRefresh.isRefreshing = true
        } else {
            listRefresh.isEnabled = true
            mAdapter?.loadMoreModule?.isEnableLoadMore = true
            listRefresh.postDelayed({
                listRefresh?.isRefreshing =
                    false
            }, 500)

        }
    }

    private fun setEmptyView(msg: String?) {
        // Clearing the data lets the adapter show its empty view, whose text is then set to msg.
        mAdapter?.setNewInstance(null)
        listRefresh
            ?.setBackgroundColor(resources.getColor(R.color.white))
        EmptyViewUtil.setEmptyText(mAdapter?.emptyLayout, msg)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.reward_status_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter = null
        }
    }

    override fun queryRewardListRefreshSuccess(data: MutableList<ActivityItemBean>) {
        listRefresh
            ?.setBackgroundColor(resources.getColor(R.color.common_bg))
        setRefreshStatus(false)
        mAdapter?.setNewInstance(data)
        // A page shorter than pageSize means there are no more pages; for example, with pageSize
        // 10, a result of 7 items ends loading. With no presenter the threshold is 0, so the end
        // is never marked.
        if (data.size < (mPresenter?.pageSize ?: 0)) {
            mAdapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    override fun queryRewardListLoadSuccess(data: MutableList<ActivityItemBean>) {
        setRefreshStatus(false)
        mAdapter?.addData(data)
        if (data.size < (mPresenter?.pageSize ?: 0)) {
            mAdapter?.loadMoreModule?.loadMoreEnd()
        } else {
            mAdapter?.loadMoreModule?.loadMoreComplete()

        }
    }

    override fun queryRewardListError(msg: String?, isRefresh: Boolean) {
        setRefreshStatus(false)
        // A failed refresh replaces the list with the empty view and the error text. A failed
        // load-more keeps the loaded items and shows a load failure instead.
        if (isRefresh) {
            setEmptyView(msg)
        } else {
            mAdapter?.loadMoreModule?.loadMoreFail()
        }
    }

    override fun queryRewardListEmpty(isRefresh: Boolean) {
        setRefreshStatus(false)
        if (isRefresh) {
            setEmptyView(null)
        } else {
            mAdapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    companion object {
        const val CURRENT_TYPE = "current_type"
    }

}
