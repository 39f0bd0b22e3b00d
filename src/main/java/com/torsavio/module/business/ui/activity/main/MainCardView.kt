/*
 * Builds, in code, a vertical card with a row of tab texts above a MainViewPager. The pager gets
 * its adapter only when setFragmentManager is called. A tab click moves the pager, and each page
 * change stores the position in MainPageState, marks the matching tab, and calls onPageSelected on
 * every PageSelectionListener fragment held by the manager. refreshCard replays those steps for
 * the stored page, and refresh reloads the message and activity fragments that are added.
 */
package com.torsavio.module.business.ui.activity.main

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torsavio.module.business.R
import com.bralevex.library.ActivityListFragment2
import com.bralevex.library.MessagesFragment

/**
 * Card of the home page with two pages: the latest messages (MessagesFragment, page 0) and the
 * current activities (ActivityListFragment2, page 1). The selected page is kept in MainPageState
 * and every page that is a PageSelectionListener is told of each selection.
 */
class MainCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The size of this array sets the number of tabs, the adapter's page count and the clamp range
     * in refreshCard.
     */
    private val titles = arrayOf(
        context.getString(R.string.home_card_messages),
        context.getString(R.string.home_card_activities)
    )
    private val tabs = ArrayList<TextView>()
    private val viewPager = MainViewPager(context)
    /**
     * This stays null until setFragmentManager is called, so before then the listener
     * notifications and refresh do nothing.
     */
    private var fragmentManager: FragmentManager? = null

    init {
        orientation = VERTICAL
        val tabBar = LinearLayout(context)
        tabBar.orientation = HORIZONTAL
        titles.forEachIndexed { index, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.textSize = 15f
            tab.setTextColor(Color.parseColor("#FF333333"))
            tab.setOnClickListener { viewPager.currentItem = index }
            tabBar.addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tabs.add(tab)
        }
        val density = resources.displayMetrics.density
        // The tab bar is 40 dp tall, converted to pixels; for example, density 3 gives 120 px.
        addView(tabBar, LayoutParams(LayoutParams.MATCH_PARENT, (40 * density).toInt()))
        // FragmentPagerAdapter tags its fragments by the pager's id. This pager is not inflated,
        // so it needs a generated id.
        viewPager.id = View.generateViewId()
        // A height of 0 with weight 1 makes the pager fill whatever height the tab bar leaves.
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                MainPageState.INSTANCE.page = position
                selectTab(position)
                // This reaches every fragment in the manager, not only the pages of this card.
                fragmentManager?.fragments?.forEach {
                    (it as? PageSelectionListener)?.onPageSelected(position)
                }
            }
        })
    }

    /**
     * Sets up the pages with the activity's fragment manager and shows the saved page.
     */
    fun setFragmentManager(manager: FragmentManager) {
        fragmentManager = manager
        @Suppress("DEPRECATION")
        viewPager.adapter = object : FragmentPagerAdapter(manager) {
            override fun getCount(): Int = titles.size

            override fun getItem(position: Int): Fragment =
                if (position == 0) MessagesFragment() else ActivityListFragment2()

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        refreshCard()
    }

    /**
     * Shows the page kept in MainPageState (page 0 on a fresh start).
     */
    fun refreshCard() {
        // The clamp keeps a stored value inside the page range; with two titles, 5 becomes 1 and
        // -1 becomes 0.
        val page = MainPageState.INSTANCE.page.coerceIn(0, titles.size - 1)
        if (viewPager.adapter != null && viewPager.currentItem != page) {
            viewPager.currentItem = page
        }
        selectTab(page)
        // Listeners are told even when the pager already shows the page, so newly created pages
        // still learn the current selection.
        fragmentManager?.fragments?.forEach {
            (it as? PageSelectionListener)?.onPageSelected(page)
        }
    }

    /**
     * Reloads the pages that are already shown.
     */
    fun refresh() {
        // Only fragments that are added are asked to reload; a detached one is skipped.
        fragmentManager?.fragments?.forEach {
            when (it) {
                is MessagesFragment -> if (it.isAdded) it.refreshData()
                is ActivityListFragment2 -> if (it.isAdded) it.loadData()
            }
        }
    }

    private fun selectTab(position: Int) {
        tabs.forEachIndexed { index, tab ->
            tab.isSelected = index == position
            // Fake bold changes the weight without a new typeface. invalidate redraws the tab,
            // because changing its paint does not trigger a redraw.
            tab.paint.isFakeBoldText = index == position
            tab.invalidate()
        }
    }
}
