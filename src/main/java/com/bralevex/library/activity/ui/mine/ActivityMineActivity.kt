/*
 * Builds a reward screen with two tabs, each holding a RewardFragment inside a ViewPager, driven
 * by the base activity's callbacks. initView calls initTab, which creates the pager adapter, links
 * the tab layout to it, swaps each tab's view for an inflated label and gives the tab strip an
 * indicator background sized from the screen width. Labels are applied by index, so the tab label
 * order and the fragment order must match.
 */
package com.bralevex.library.activity.ui.mine

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.bralevex.library.DensityUtil
import com.bralevex.library.activity.R
import com.bralevex.library.activity.ui.mine.adapter.RewardPagerAdapter
import com.bralevex.library.activity.ui.mine.fragment.RewardFragment
import com.bralevex.library.appeal.view.ProxyDrawable
import com.bralevex.library.baselibrary.base.BaseBarActivity
import kotlinx.android.synthetic.main.activity_mine.*

class ActivityMineActivity : BaseBarActivity() {

    // Position 0 holds the status-1 fragment and position 1 the status-0 fragment, matching the
    // label order in initTab.
    private fun getFragmentList(): ArrayList<RewardFragment> {
        val fragmentList = ArrayList<RewardFragment>()
        fragmentList.add(getRewardStatusFragment(1))
        fragmentList.add(getRewardStatusFragment(0))
        return fragmentList
    }

    // Centres a 75dp indicator within half the screen width: with a 1080px display and 75dp
    // converting to 225px, each side gets (540 - 225) / 2 = 157px.
    private fun getIndicatorPadding(): Int {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        return (display.width / 2 - DensityUtil.dip2px(
            this,
            75F
        )) / 2
    }

    // Status travels under the "current_type" argument key rather than through a constructor, so
    // the fragment framework can restore it when the fragment is recreated.
    private fun getRewardStatusFragment(status: Int): RewardFragment {
        val rewardFragment = RewardFragment()
        val bundle = Bundle()
        bundle.putInt("current_type", status)
        rewardFragment.arguments = bundle
        return rewardFragment
    }

    private fun initTab() {
        val tabStr = arrayOf("已达标活动", "未达标活动")
        view_pager.adapter = RewardPagerAdapter(getFragmentList(), supportFragmentManager)
        // setupWithViewPager creates the tabs, so getTabAt only returns tabs for the custom views
        // after this call.
        tab_layout.setupWithViewPager(view_pager)
        for (i in tabStr.indices) {
            tab_layout.getTabAt(i)?.let {
                val view = View.inflate(this, R.layout.item_reward_tab_layout, null)
                val title = view.findViewById<TextView>(R.id.title)
                title.text = tabStr[i]
                it.customView = view
            }
        }
        // The tab layout's first child is the strip that holds the tab views; its background is
        // replaced below.
        val tabLayoutParent: LinearLayout = tab_layout.getChildAt(0) as LinearLayout
        // 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so dividers appear only between tabs.
        tabLayoutParent.showDividers = 2  //显示分割线
        var indicatorHeight = DensityUtil.dip2px(this, 4F)
        val tempDrawableProxy = ProxyDrawable(tabLayoutParent, 4)
        tempDrawableProxy.setShapeDrawable(R.drawable.activity_lib_shape_tab_indicator)
        tempDrawableProxy.setIndicatorPaddingLeft(getIndicatorPadding())
        tempDrawableProxy.setIndicatorPaddingRight(getIndicatorPadding())
        tempDrawableProxy.setIndicatorPaddingTop(indicatorHeight)
        tabLayoutParent.background = tempDrawableProxy

    }

    override fun getLayoutId(): Int = R.layout.activity_mine

    override fun getBarTitle(): String = "我的奖励"

    override fun isBarDarkMode(): Boolean = true

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return { finish() }
    }

    override fun initView() {
        initTab()
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun registerListener() {
        tab_layout
    }

}
