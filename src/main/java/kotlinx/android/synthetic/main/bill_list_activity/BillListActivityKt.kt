// Stand-in for the kotlin-android-extensions synthetic properties of layout bill_list_activity
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.bill_list_activity

import android.app.Activity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.toolbar.CustomToolbar
import com.google.android.material.tabs.TabLayout

/**
 * Each read repeats findViewById, and !! throws NullPointerException when the id is missing from
 * the current content view.
 */
val Activity.toolbar: CustomToolbar
    get() = findViewById<CustomToolbar>(R.id.toolbar)!!

/**
 * tv_select_month, tv_select_period and the two money fields are TextViews whose text lives only
 * in the view; nothing is kept here.
 */
val Activity.tv_select_month: TextView
    get() = findViewById<TextView>(R.id.tv_select_month)!!

val Activity.tv_select_period: TextView
    get() = findViewById<TextView>(R.id.tv_select_period)!!

val Activity.tv_income_money: TextView
    get() = findViewById<TextView>(R.id.tv_income_money)!!

val Activity.tv_remain_money: TextView
    get() = findViewById<TextView>(R.id.tv_remain_money)!!

/**
 * tab and view_pager are each found from the activity root by their own ids, and each read
 * searches again.
 */
val Activity.tab: TabLayout
    get() = findViewById<TabLayout>(R.id.tab)!!

val Activity.view_pager: ViewPager
    get() = findViewById<ViewPager>(R.id.view_pager)!!
