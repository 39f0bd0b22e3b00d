// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_about_us
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_about_us

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.toolbar.CustomToolbar

/**
 * Each read calls findViewById again, so nothing is cached, and !! turns a missing id into a
 * NullPointerException at the read, for example before setContentView has run.
 */
val Activity.view_root: LinearLayout
    get() = findViewById<LinearLayout>(R.id.view_root)!!

val Activity.toolbar: CustomToolbar
    get() = findViewById<CustomToolbar>(R.id.toolbar)!!

val Activity.iv_icon: ImageView
    get() = findViewById<ImageView>(R.id.iv_icon)!!

val Activity.tv_version: TextView
    get() = findViewById<TextView>(R.id.tv_version)!!

/**
 * ll_service_agreement through ll_check_version are typed TextView, so a view of another class at
 * any of these ids fails with ClassCastException when read.
 */
val Activity.ll_service_agreement: TextView
    get() = findViewById<TextView>(R.id.ll_service_agreement)!!

val Activity.ll_software_usage_agreement_and_privacy_policy: TextView
    get() = findViewById<TextView>(R.id.ll_software_usage_agreement_and_privacy_policy)!!

val Activity.ll_secure_protocol: TextView
    get() = findViewById<TextView>(R.id.ll_secure_protocol)!!

val Activity.ll_personal_info_protocol: TextView
    get() = findViewById<TextView>(R.id.ll_personal_info_protocol)!!

val Activity.ll_check_version: TextView
    get() = findViewById<TextView>(R.id.ll_check_version)!!

/**
 * Every property resolves against whatever content view the activity holds at the moment of
 * reading.
 */
val Activity.tv_icp: TextView
    get() = findViewById<TextView>(R.id.tv_icp)!!
