// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_advertisement
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_advertisement

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.torsavio.module.business.R

/**
 * Every read searches the activity's view tree again, and !! throws NullPointerException if the id
 * is absent, for example before setContentView.
 */
val Activity.iv_advertisement: ImageView
    get() = findViewById<ImageView>(R.id.iv_advertisement)!!

val Activity.iv_app_logo: ImageView
    get() = findViewById<ImageView>(R.id.iv_app_logo)!!

val Activity.tv_advertisement_identity: TextView
    get() = findViewById<TextView>(R.id.tv_advertisement_identity)!!

/**
 * fl_countdown and tv_countdown are each looked up from the activity root by their own ids, not
 * one inside the other.
 */
val Activity.fl_countdown: FrameLayout
    get() = findViewById<FrameLayout>(R.id.fl_countdown)!!

val Activity.tv_countdown: TextView
    get() = findViewById<TextView>(R.id.tv_countdown)!!
