/*
 * Serves the bill screen's page fragments and titles from two lists that setData replaces
 * together.
 */
package com.bralevex.library

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the bill screen (all / income / expense), each a [BillListFragment].
 */
class BillPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed; the other
     * pages stay started.
     */
    private val fragments = ArrayList<Fragment>()
    private var titles: Array<String> = emptyArray()

    fun setData(list: List<Fragment>, titles: Array<String>) {
        fragments.clear()
        fragments.addAll(list)
        this.titles = titles
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A title array shorter than the fragment list leaves the extra pages without a title instead
     * of throwing.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
