// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_account
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_account

import android.app.Activity
import android.widget.TextView
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.toolbar.CustomToolbar

/**
 * Each read calls findViewById afresh, and !! raises NullPointerException if the current content
 * view lacks the id; toolbar is typed CustomToolbar, so another class there fails the cast.
 */
val Activity.toolbar: CustomToolbar
    get() = findViewById<CustomToolbar>(R.id.toolbar)!!

val Activity.ll_personal_information: TextView
    get() = findViewById<TextView>(R.id.ll_personal_information)!!

val Activity.ll_car_information: TextView
    get() = findViewById<TextView>(R.id.ll_car_information)!!

val Activity.ll_change_mobile: TextView
    get() = findViewById<TextView>(R.id.ll_change_mobile)!!

val Activity.ll_home_address: TextView
    get() = findViewById<TextView>(R.id.ll_home_address)!!

/**
 * Cache a result in a local when reading it repeatedly, since each access repeats the search.
 */
val Activity.ll_account_cancel: TextView
    get() = findViewById<TextView>(R.id.ll_account_cancel)!!
