/*
 * Feeds a replaceable list of activity list fragments to a view pager. updateData swaps the whole
 * list and notifies the pager, and getItem reads straight from that list.
 */
package com.bralevex.library.activity.ui.list.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bralevex.library.activity.ui.list.fragment.ActivityListFragment

internal class ActivityListPagerAdapter(fragmentManager: FragmentManager): FragmentPagerAdapter(fragmentManager) {
    private val mList = ArrayList<ActivityListFragment>()
    override fun getCount(): Int {
        return mList.size
    }

    fun updateData(list:List<ActivityListFragment>){
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): ActivityListFragment {
        // Position must be in 0 until getCount(), or this throws IndexOutOfBoundsException.
        return mList[position]
    }
}
