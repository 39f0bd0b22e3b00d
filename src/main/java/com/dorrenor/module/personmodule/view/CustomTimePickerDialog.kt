/*
 * Bottom-anchored dialog for picking a date range on one of two swipeable pages, a monthly picker
 * and a custom picker, which TimePagerAdapter hosts and a TabLayout mirrors. onCreate inflates the
 * layout, stretches it to screen width and then calls bindConfirm. bindConfirm builds the tabs
 * before it wires the confirm button, so the pager and adapter exist before any click. On confirm,
 * the visible page is asked for its start and end dates, and a valid pair goes to rangeCallback
 * before the dialog closes.
 */
package com.dorrenor.module.personmodule.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dorrenor.module.personmodule.R
import com.dorrenor.module.personmodule.view.layout.DateRangeSelector
import com.dorrenor.module.personmodule.view.layout.TimePickCustomLayout
import com.dorrenor.module.personmodule.view.layout.TimePickMonthlyLayout
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.ViewClickHelper
import java.util.Date

/**
 * defaultValue picks the opening page: true opens page 0, and false or null opens page 1 (see
 * setupTabs).
 */
class CustomTimePickerDialog(context: Context,private var defaultValue : Boolean?) : Dialog(context, R.style.common_dialog) {
    /**
     * Receives the start and end dates once confirm has checked them; if it is unset, a valid
     * confirm still closes the dialog.
     */
    var rangeCallback : ((Date,Date) ->Unit)? = null

    /**
     * Set by setupTabs; the confirm handler reads its viewList to find the page currently shown.
     */
    private var pagerAdapter : TimePagerAdapter? = null


    init {
        when (context) {
            is Activity -> setOwnerActivity(context)
        }
    }
    /**
     * Serves a fixed list of prebuilt page views: instantiateItem adds the view at that index to
     * the pager and returns the view itself as the page key, and destroyItem removes it again.
     * Titles are matched to views by index, so list must be at least as long as viewList.
     */
    inner class TimePagerAdapter(private val list : List<String>,val viewList : List<ViewGroup>) : PagerAdapter(){
        override fun getCount(): Int {
            return viewList.size
        }
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Compares by runtime class rather than identity; the two pages here are of different
            // classes, so each key matches only its own view.
            return `object`::class.java == view::class.java
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return list[position]
        }
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)

            container.removeView(`object` as View)

        }
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = viewList[position]
            container.addView(view)
            return view
        }
    }
    /**
     * A selected tab gets bold 16sp near-black text and an unselected tab gets normal 14sp gray
     * text; a null TextView is ignored.
     */
    private fun styleTab(text : TextView? ,isSelect : Boolean){
        if(isSelect){
            text?.setTypeface(null, Typeface.BOLD)

            text?.setTextColor(ContextCompat.getColor(context, R.color.black_191919))
            text?.setTextSize(16f)
        }else{
            text?.setTypeface(null, Typeface.NORMAL)
            text?.setTextColor(ContextCompat.getColor(context, R.color.gray_777777))
            text?.setTextSize(14f)
        }
    }
    private fun setupTabs() {
        val tabLayout: TabLayout? = findViewById(R.id.tab_layout)
        val viewPager: ViewPager? = findViewById(R.id.view_pager)

        val titles = arrayOf("月份选择","自定义")
        // Pages are in the same index order as titles: index 0 is the monthly layout and index 1
        // is the custom layout.
        val pages = arrayOf(TimePickMonthlyLayout(context), TimePickCustomLayout(context))
        pagerAdapter = TimePagerAdapter(titles.toList(),pages.toList())
        viewPager?.adapter = pagerAdapter
        viewPager?.offscreenPageLimit = 0
        tabLayout?.setupWithViewPager(viewPager)

        // tabLayout!! throws if the inflated layout has no tab_layout. Tab 0 starts styled as
        // selected, which matches the TabLayout's first selection after setupWithViewPager.
        for (i in 0 until tabLayout!!.tabCount) {
            tabLayout.getTabAt(i)?.apply {
                val textView = TextView(context)
                // The title is shown in a custom view so its style can be switched on selection
                customView = textView
                // layoutParams are read only after customView is set, because the tab adds the
                // TextView to its own view at that point and gives it params.
                textView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                textView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // text here is the tab's own title, which setupWithViewPager took from
                // getPageTitle.
                textView.text = text
                if(i==0){
                    styleTab(textView,true)
                }else{
                    styleTab(textView,false)
                }
            }
        }

        // The listener is registered before currentItem is set below, so a move to page 1 restyles
        // both tabs through these callbacks.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val textView = tab?.customView as TextView?
                styleTab(textView,true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val textView = tab?.customView as TextView?
                styleTab(textView,false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        viewPager?.currentItem = if(true==defaultValue) 0 else 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_time_picker, null)
        setContentView(view)
        // The view is inflated without a parent, so the cast relies on setContentView having
        // placed it in the window's FrameLayout content area. Reassigning the params then applies
        // the full display width in pixels.
        val params = view.layoutParams as FrameLayout.LayoutParams
        //设置宽度
        params.width = context.resources.displayMetrics.widthPixels

        view.layoutParams = params

        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.BottomDialog_Animation)
        }

        bindConfirm()
    }

    /**
     * Calls setupTabs, so it must run after setContentView; calling it again would rebuild the
     * pages and the adapter.
     */
    fun bindConfirm(){

        setupTabs()

        findViewById<TextView>(R.id.tv_confirm)?.let {
            ViewClickHelper.click(it){
                // Stays null when the adapter is missing or the visible page is not a
                // DateRangeSelector; in that case the dialog closes without calling rangeCallback.
                var selector : DateRangeSelector? = null
                if(null != pagerAdapter) {
                    val pages = pagerAdapter?.viewList
                    if (pages != null) {
                        // Indexes by the pager's current item into the same list the adapter was
                        // built from.
                        val currentView = pages[findViewById<ViewPager>(R.id.view_pager)!!.currentItem]
                        if(currentView is DateRangeSelector){
                            selector = currentView
                        }
                    }
                    selector?.let {
                        val start = it.selectedStartDate
                        val end = it.selectedEndDate
                        // Each failed check shows a toast and leaves only the click handler, so
                        // the dialog stays open. The checks are a missing start, a missing end, or
                        // a start later than the end; equal dates pass because after is strict.
                        if(null==start){
                            ToastUtils.show("请选择开始时间")
                            return@click
                        }
                        if(null==end){
                            ToastUtils.show("请选择结束时间")
                            return@click
                        }
                        if(start.after(end)){
                            ToastUtils.show("结束时间不可早于开始时间")
                            return@click
                        }

                        // rangeCallback is copied to a local before it is invoked; with no
                        // callback the dialog still closes.
                        val callback = rangeCallback
                        callback?.invoke(start,end)
                        dismiss()
                    }
                }

                if(null==selector) {
                    dismiss()
                }
            }
        }
    }
}
