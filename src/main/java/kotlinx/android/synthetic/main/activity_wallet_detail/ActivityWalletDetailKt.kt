// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_wallet_detail
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_wallet_detail

import android.app.Activity
import android.widget.TextView
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.toolbar.CustomToolbar
import com.dorrenor.widget.viewgroup.tab.SettingTabLayout

/**
 * Each read calls findViewById again, and !! throws NullPointerException when the id is missing,
 * such as before setContentView has run.
 */
val Activity.toolbar: CustomToolbar
    get() = findViewById<CustomToolbar>(R.id.toolbar)!!

/**
 * tv_bill_amount and tv_bill_status are plain TextViews, while every row from ll_bill_type onward
 * is typed SettingTabLayout.
 */
val Activity.tv_bill_amount: TextView
    get() = findViewById<TextView>(R.id.tv_bill_amount)!!

val Activity.tv_bill_status: TextView
    get() = findViewById<TextView>(R.id.tv_bill_status)!!

/**
 * A view of any other class at one of these ids fails with ClassCastException on read.
 */
val Activity.ll_bill_type: SettingTabLayout
    get() = findViewById<SettingTabLayout>(R.id.ll_bill_type)!!

val Activity.ll_bill_account: SettingTabLayout
    get() = findViewById<SettingTabLayout>(R.id.ll_bill_account)!!

val Activity.ll_create_time: SettingTabLayout
    get() = findViewById<SettingTabLayout>(R.id.ll_create_time)!!

val Activity.ll_related_order_number: SettingTabLayout
    get() = findViewById<SettingTabLayout>(R.id.ll_related_order_number)!!

val Activity.ll_transaction_serial_number: SettingTabLayout
    get() = findViewById<SettingTabLayout>(R.id.ll_transaction_serial_number)!!

val Activity.ll_reason_deduction: SettingTabLayout
    get() = findViewById<SettingTabLayout>(R.id.ll_reason_deduction)!!

/**
 * Adding a row means a new id in the layout and a property here of the same name and matching
 * type.
 */
val Activity.ll_transaction_desc: SettingTabLayout
    get() = findViewById<SettingTabLayout>(R.id.ll_transaction_desc)!!
