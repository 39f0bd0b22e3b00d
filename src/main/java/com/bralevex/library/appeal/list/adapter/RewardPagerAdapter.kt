/*
 * Serves a fixed list of PunishFragment pages to a pager, with page count and order taken straight
 * from the list.
 */
package com.bralevex.library.appeal.list.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bralevex.library.appeal.list.ui.PunishFragment

import java.util.ArrayList

class RewardPagerAdapter(private val mList: ArrayList<PunishFragment>, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return mList.size
    }

    /**
     * Returns the instance already in the list instead of creating one.
     */
    override fun getItem(position: Int): PunishFragment {
        return mList[position]
    }
}
