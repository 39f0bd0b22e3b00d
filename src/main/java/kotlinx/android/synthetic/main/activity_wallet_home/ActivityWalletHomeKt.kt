// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_wallet_home
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_wallet_home

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.toolbar.CustomToolbar

/**
 * Each read repeats findViewById, and !! throws NullPointerException when the id is missing from
 * the current content view.
 */
val Activity.toolbar: CustomToolbar
    get() = findViewById<CustomToolbar>(R.id.toolbar)!!

val Activity.tv_amount: TextView
    get() = findViewById<TextView>(R.id.tv_amount)!!

/**
 * iv_frozen_cash_desc is an ImageView, unlike the TextViews around it, so a class mismatch with
 * the layout fails the cast on read.
 */
val Activity.iv_frozen_cash_desc: ImageView
    get() = findViewById<ImageView>(R.id.iv_frozen_cash_desc)!!

val Activity.tv_frozen_cash: TextView
    get() = findViewById<TextView>(R.id.tv_frozen_cash)!!

val Activity.tv_withdraw_cash: TextView
    get() = findViewById<TextView>(R.id.tv_withdraw_cash)!!

/**
 * btn_withdraw is typed Button, so the layout must hold a Button or subclass at this id.
 */
val Activity.btn_withdraw: Button
    get() = findViewById<Button>(R.id.btn_withdraw)!!

/**
 * ll_bill_detail is typed TextView while the property after it is a LinearLayout; each type must
 * match the layout's view class at that id.
 */
val Activity.ll_bill_detail: TextView
    get() = findViewById<TextView>(R.id.ll_bill_detail)!!

val Activity.ll_alipay_account: LinearLayout
    get() = findViewById<LinearLayout>(R.id.ll_alipay_account)!!

val Activity.tv_alipay_account: TextView
    get() = findViewById<TextView>(R.id.tv_alipay_account)!!

val Activity.ll_bill_analysis: TextView
    get() = findViewById<TextView>(R.id.ll_bill_analysis)!!
