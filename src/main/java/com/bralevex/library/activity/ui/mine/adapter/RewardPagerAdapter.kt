/*
 * Serves a fixed, prebuilt list of RewardFragment pages through FragmentPagerAdapter, so page
 * count and order follow the list exactly, and a position outside it throws.
 */
package com.bralevex.library.activity.ui.mine.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bralevex.library.activity.ui.mine.fragment.RewardFragment

class RewardPagerAdapter(
    private val mList: ArrayList<RewardFragment>,
    manager: FragmentManager
) :
    FragmentPagerAdapter(manager) {
    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): RewardFragment {
        return mList[position]
    }
}
