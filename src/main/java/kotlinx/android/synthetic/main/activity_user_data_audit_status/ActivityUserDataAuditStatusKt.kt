// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_user_data_audit_status
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_user_data_audit_status

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.toolbar.CustomToolbar

/**
 * Each read repeats findViewById, and !! throws NullPointerException when the id is absent from
 * the current content view.
 */
val Activity.toolbar: CustomToolbar
    get() = findViewById<CustomToolbar>(R.id.toolbar)!!

val Activity.status_icon: ImageView
    get() = findViewById<ImageView>(R.id.status_icon)!!

val Activity.status_hint: TextView
    get() = findViewById<TextView>(R.id.status_hint)!!

/**
 * status_info is typed LinearLayout, while status_icon, status_hint and tv_support are looked up
 * from the activity root independently of it.
 */
val Activity.status_info: LinearLayout
    get() = findViewById<LinearLayout>(R.id.status_info)!!

val Activity.tv_support: TextView
    get() = findViewById<TextView>(R.id.tv_support)!!
