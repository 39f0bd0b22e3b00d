package com.torsavio.module.business.ui.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.business.R
import com.bralevex.library.MessageListFragment
import com.bralevex.library.SystemMessageFragment

/**
 * Host of the message lists: system messages and notifications (event messages). The
 * KEY_GOTO_NOTIFICATION extra opens the notifications. Once messages were read the home page is
 * told through RESULT_OK, so it clears its unread count.
 */
class MessagesActivity : BaseKoinActivity() {

    override fun getLayoutId(): Int = R.layout.activity_messages

    override fun getBarTitle(): String = getString(R.string.home_messages_title)

    override fun getNavigationIcon(): Int? = R.drawable.ic_black_back

    override fun getNavigationListener(): (() -> Unit)? = { finish() }

    override fun isGradientStatusBar(): Boolean = false

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // The lists learn that they are shown through setUserVisibleHint (MessageListFragment
        // clears the notification count then), so the pager tells each page of its visibility.
        @Suppress("DEPRECATION")
        viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT
        ) {
            override fun getCount(): Int = 2

            override fun getItem(position: Int): Fragment = createPage(position)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        val gotoNotification = intent.getBooleanExtra("KEY_GOTO_NOTIFICATION", false)
        showPage(if (gotoNotification) 1 else 0)
    }

    override fun registerListener() {
        findViewById<TextView>(R.id.tv_tab_system).setOnClickListener { showPage(0) }
        findViewById<TextView>(R.id.tv_tab_notification).setOnClickListener { showPage(1) }
    }

    private fun showPage(page: Int) {
        selectTab(page)
        findViewById<ViewPager>(R.id.viewPager).currentItem = page
    }

    private fun selectTab(page: Int) {
        findViewById<TextView>(R.id.tv_tab_system).isSelected = page == 0
        findViewById<TextView>(R.id.tv_tab_notification).isSelected = page == 1
    }

    private fun createPage(page: Int): Fragment =
        if (page == 0) SystemMessageFragment() else MessageListFragment()

    /**
     * Called by the lists when unread messages were read.
     */
    fun updateMessageCount() {
        setResult(Activity.RESULT_OK)
    }
}
