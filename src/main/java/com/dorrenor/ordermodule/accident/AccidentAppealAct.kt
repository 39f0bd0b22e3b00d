/*
 * Defines a routed full-screen screen that pairs a step indicator with a seven-page ViewPager2 of
 * placeholder text pages. The overrides supply the bar title, back icon, a back action that
 * finishes the activity, and the layout. initView sets the indicator to seven steps starting at
 * step 0, attaches the pager adapter, and keeps the indicator in step with swipes through a
 * page-change callback.
 */
package com.dorrenor.ordermodule.accident

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.accident.view.StepIndicator
import com.bralevex.library.baselibrary.base.BaseFullScreenActivity

@Route(path = "/accident/report/appeal")
class AccidentAppealAct:BaseFullScreenActivity() {
    override fun getBarTitle(): String {
       return "待遇申请"
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
       // The back action just closes this activity.
       return {finish()}
    }

    override fun getLayoutId(): Int {
      return R.layout.accident_appeal
    }

    override fun registerListener() {

    }

    /**
     * Builds an adapter with pageCount pages, each a full-size centred TextView. For example,
     * position 0 shows "Page 1".
     */
    private fun createPageAdapter(pageCount:Int): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = pageCount

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val textView = TextView(parent.context)
                textView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                textView.gravity = Gravity.CENTER
                textView.textSize = 24f
                // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
                return object : RecyclerView.ViewHolder(textView) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "Page ${position + 1}"
            }
        }
    }

    /**
     * The step count and the adapter's page count are both 7, so each page maps to one step.
     * Changing one without the other makes the indicator and the pages disagree.
     */
    override fun initView() {
        findViewById<StepIndicator>(R.id.step_view).setCurrentStep(0)
        findViewById<StepIndicator>(R.id.step_view).setStepCount(7)
        findViewById<ViewPager2>(R.id.viewPager).adapter = createPageAdapter(7)
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The zero-based page position is passed straight through, matching the initial step
            // 0. For example, swiping to the third page selects step 2.
            override fun onPageSelected(position: Int) {
                findViewById<StepIndicator>(R.id.step_view).setCurrentStep(position)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

}
