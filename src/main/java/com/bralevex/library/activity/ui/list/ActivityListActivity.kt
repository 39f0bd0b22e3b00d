/*
 * Shows reward activities grouped by settlement week: a DateSelectView strip above a ViewPager
 * with one ActivityListFragment per week. initData fetches the weeks behind a loading dialog.
 * showWeeks then fills the strip and the pager from the same list, so their indexes match.
 * registerListener keeps the two controls in step in both directions.
 */
package com.bralevex.library.activity.ui.list

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.activity.R
import com.bralevex.library.activity.rpc.mActivityRpcContract
import com.bralevex.library.activity.ui.list.adapter.ActivityListPagerAdapter
import com.bralevex.library.activity.ui.list.bean.ActivityWeekBean
import com.bralevex.library.activity.ui.list.fragment.ActivityListFragment
import com.bralevex.library.activity.ui.list.view.DateSelectView
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.dorrenor.widget.toast.ToastUtil

/**
 * Reward activities by settlement week: the week strip on top, one ActivityListFragment page per
 * week below it.
 */
@Route(path = "/activity/list")
class ActivityListActivity : BaseBarActivity() {

    /**
     * Lazy, so it is created with the activity's fragment manager on first use; showWeeks hands it
     * the pages.
     */
    private val mPagerAdapter by lazy { ActivityListPagerAdapter(supportFragmentManager) }

    override fun getLayoutId(): Int = R.layout.activity_list

    override fun getBarTitle(): String = "奖励活动"

    override fun isBarDarkMode(): Boolean = true

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit) = { finish() }

    override fun initView() {
        findViewById<ViewPager>(R.id.activityPager).adapter = mPagerAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        showLoadingDialog()
        // Both failure callbacks close the dialog and show the message. showWeeks runs only on
        // success, so after a failure neither the strip nor the pager gets data.
        mActivityRpcContract.queryActivityWeek({ weeks ->
            dismissLoading()
            showWeeks(weeks)
        }, {
            dismissLoading()
            ToastUtil.show(it.msg)
        }, {
            dismissLoading()
            ToastUtil.show(it.msg)
        })
    }

    private fun showWeeks(weeks: List<ActivityWeekBean>) {
        findViewById<DateSelectView>(R.id.activityDateSelect).initData(weeks)
        // Each page receives its position and the week's time as fragment arguments.
        mPagerAdapter.updateData(weeks.mapIndexed { index, week ->
            ActivityListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ActivityListFragment.EXTRA_INDEX, index)
                    putString(ActivityListFragment.EXTRA_DATE, week.time)
                }
            }
        })
        // The strip starts on its first selectable week (status 1 weeks cannot be chosen).
        val first = weeks.indexOfFirst { it.status != 1 }
        // The pager moves without animation. For example, statuses [1, 1, 2] start on page 2, and
        // if every week has status 1 the pager stays where it is.
        if (first >= 0) findViewById<ViewPager>(R.id.activityPager).setCurrentItem(first, false)
    }

    override fun registerListener() {
        val pager = findViewById<ViewPager>(R.id.activityPager)
        val dateSelect = findViewById<DateSelectView>(R.id.activityDateSelect)
        // A tap on the strip moves the pager, and a page change moves the strip's selection, so
        // either control keeps the other in step.
        dateSelect.setClickCallback { index -> pager.currentItem = index }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                dateSelect.updateData(position)
            }
        })
    }
}
