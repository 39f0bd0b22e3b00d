// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_personal_center
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_personal_center

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorrenor.module.personmodule.R

/**
 * Each read calls findViewById again, and !! throws NullPointerException when the id is missing,
 * for example before setContentView.
 */
val Activity.iv_navigation_icon: ImageView
    get() = findViewById<ImageView>(R.id.iv_navigation_icon)!!

/**
 * user_info is a LinearLayout, but the TextViews below it are looked up from the activity root,
 * not from inside it.
 */
val Activity.user_info: LinearLayout
    get() = findViewById<LinearLayout>(R.id.user_info)!!

val Activity.txt_driver_name: TextView
    get() = findViewById<TextView>(R.id.txt_driver_name)!!

val Activity.txt_driver_num: TextView
    get() = findViewById<TextView>(R.id.txt_driver_num)!!

val Activity.user_info_audit: TextView
    get() = findViewById<TextView>(R.id.user_info_audit)!!

val Activity.audit_hint: TextView
    get() = findViewById<TextView>(R.id.audit_hint)!!

/**
 * rvFunctions and rv_activities are two separate RecyclerViews, each found by its own id.
 */
val Activity.rvFunctions: RecyclerView
    get() = findViewById<RecyclerView>(R.id.rvFunctions)!!

val Activity.rv_activities: RecyclerView
    get() = findViewById<RecyclerView>(R.id.rv_activities)!!
