/*
 * Hosts two PunishFragment pages, created with 0 and 1, in a ViewPager tied to a TabLayout under
 * the route "/appeal/order". Each tab gets a custom title view. The tab strip's background is a
 * ProxyDrawable that draws the indicator, with its horizontal insets from getIndicatorPadding.
 * Both fragments are kept as fields so that onRestart can refresh them when the user returns to
 * this screen.
 */
package com.bralevex.library.appeal.list.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.bralevex.library.DensityUtil
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.list.adapter.RewardPagerAdapter
import com.bralevex.library.appeal.view.ProxyDrawable
import com.bralevex.library.baselibrary.base.BaseBarActivity

@Route(path = "/appeal/order")
class NewAppealOrderListActivity : BaseBarActivity() {

    companion object {
        /**
         * Has the same string value as the key declared in AppealOrderListActivity.
         */
        const val POSITION_DATA = "POSITION_DATA"
    }

    override fun getBarTitle(): String {
        return "处置与申诉"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_appeal_order_list_layout_2
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): () -> Unit {
        return { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Created with the activity and reused by onRestart. The list order from getFragmentList sets
     * the tab order, so fragment1 is tab 0.
     */
    val fragment1 = PunishFragment(0);
    val fragment2 = PunishFragment(1);


    private fun getFragmentList(): ArrayList<PunishFragment> {
        val fragmentList = arrayListOf<PunishFragment>()
        fragmentList.add(fragment1)
        fragmentList.add(fragment2)
        return fragmentList;
    }

    // Horizontal inset that centers the 75dp indicator within each half of the screen
    private fun getIndicatorPadding(): Int {
        // With a screen 1080 px wide and 75dp equal to 225 px, the result is (540 − 225) / 2 = 157
        // px.
        return (getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
            defaultDisplay.width / 2 - DensityUtil.dp2px(this@NewAppealOrderListActivity, 75f)
        } / 2
    }

    private fun initTab() {
        // Indexed by tab position. The loop bound of 2 must match both this array and the fragment
        // list.
        val titles = arrayOf("账户处罚", "订单处罚")
        val pagerAdapter = RewardPagerAdapter(getFragmentList(), supportFragmentManager);
        findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        // setupWithViewPager builds the tabs from the adapter, so the custom views can only be set
        // after this call.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))

        for (i in 0 until 2) {
            val tab = findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)
            tab?.apply {
                val view = View.inflate(this@NewAppealOrderListActivity, R.layout.item_reward_tab_layout, null)
                val title = view.findViewById<TextView>(R.id.title)
                title.text = titles[i]
                customView = view
            }
        }

        // The cast assumes that TabLayout's first child is the LinearLayout holding the tabs.
        val tabStrip = findViewById<TabLayout>(R.id.tab_layout).getChildAt(0) as LinearLayout

        tabStrip.apply {
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            // Both horizontal insets come from getIndicatorPadding, and the top inset is 4dp.
            val dividerDrawable = ProxyDrawable(tabStrip, 4);
            dividerDrawable.setShapeDrawable(R.drawable.activity_lib_shape_tab_indicator);
            dividerDrawable.setIndicatorPaddingLeft(getIndicatorPadding());
            dividerDrawable.setIndicatorPaddingRight(getIndicatorPadding());
            dividerDrawable.setIndicatorPaddingTop(DensityUtil.dp2px(this@NewAppealOrderListActivity, 4f));
            background = dividerDrawable;
        }
    }

    override fun initView() {
        initTab()
    }

    override fun registerListener() {

    }

    /**
     * Called only when returning from the stopped state, not on first launch, so both pages reload
     * after another screen was on top.
     */
    override fun onRestart() {
        super.onRestart()
        fragment1.refresh()
        fragment2.refresh()
    }

    override fun isBarDarkMode(): Boolean {
        return true
    }
}
