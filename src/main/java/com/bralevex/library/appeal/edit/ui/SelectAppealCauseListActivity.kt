/*
 * Shows a list of appeal causes at route "/appeal/cause" and returns the tapped one to the caller.
 * initData asks the presenter for the list, and the presenter answers through setCauseList, which
 * hides the loading dialog and fills the adapter. A tap on a row puts that AppealCauseBean into
 * the result intent under APPEAL_CAUSE with RESULT_OK and closes the screen. Leaving by the back
 * icon only calls finish, so no result is set here.
 */
package com.bralevex.library.appeal.edit.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bralevex.arch.mvp.BindPresenter
import com.bralevex.library.ItemClickListener
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.edit.adapter.AppealCauseAdapter
import com.bralevex.library.appeal.edit.bean.AppealCauseBean
import com.bralevex.library.appeal.edit.presenter.SelectAppealCauseListContract
import com.bralevex.library.appeal.edit.presenter.SelectAppealCauseListPresenter
import com.bralevex.library.baselibrary.base.mvp.MvpBaseBarActivity
import com.bralevex.library.baselibrary.utils.EmptyViewUtil
import kotlinx.android.synthetic.main.activity_appeal_select_appeal_cause_layout.*

/**
 * @Desc 申诉原因-选择页
 */
@BindPresenter(presenter = [SelectAppealCauseListPresenter::class])
@Route(path = "/appeal/cause")
class SelectAppealCauseListActivity : MvpBaseBarActivity<SelectAppealCauseListContract.View, SelectAppealCauseListPresenter>(), SelectAppealCauseListContract.View {
    // Created at construction, so initRecycleView, registerListener and setCauseList all work on
    // this one instance.
    private val mAdapter = AppealCauseAdapter()

    companion object {
        /**
         * 申诉标识
         */
        const val APPEAL_CAUSE = "appeal_cause"
    }

    override fun dismissMvpLoading() {
        dismissLoading()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_appeal_select_appeal_cause_layout
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): () -> Unit {
        return {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The presenter is nullable, so when it is absent no request is sent and no list arrives.
        presenter?.getCauseList()
    }

    override fun initView() {
        initRecycleView()
    }

    /**
     * init recycleView
     */
    private fun initRecycleView() {
        // Inflated without a parent and handed to the adapter, which shows it in place of rows
        // while its data is empty.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        EmptyViewUtil.initEmptyView(emptyView, R.drawable.ic_empty_complain, "暂无可选择原因")
        mAdapter.setEmptyView(emptyView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
    }

    override fun registerListener() {
        mAdapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position)
                // The cast assumes every row of this adapter holds an AppealCauseBean.
                val appealCauseBean = item as AppealCauseBean
                val intent = Intent().apply {
                    putExtra(APPEAL_CAUSE, appealCauseBean)
                }
                // The result is set before finish so that it reaches the caller when this screen
                // closes.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun setCauseList(list: MutableList<AppealCauseBean>?) {
        dismissLoading()
        // A null list is passed straight in; the adapter then has no rows, so the empty view set
        // up in initRecycleView appears.
        mAdapter.setNewInstance(list)
    }

    override fun showMvpLoading() {
        showLoadingDialog()
    }

    override fun getBarTitle(): String {
        return "选择申诉原因"
    }
}
