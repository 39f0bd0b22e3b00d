// Stand-in for the kotlin-android-extensions synthetic properties of layout layout_time_pick_custom
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.layout_time_pick_custom

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorrenor.module.personmodule.R

/**
 * Each read searches the subtree again and throws NullPointerException through !! when the id is
 * missing.
 */
val View.tv_start_time: TextView
    get() = findViewById<TextView>(R.id.tv_start_time)!!

val View.tv_end_time: TextView
    get() = findViewById<TextView>(R.id.tv_end_time)!!

/**
 * layout_time_pick_monthly declares a view_root with the same receiver type, so a file importing
 * both packages must alias one of them.
 */
val View.view_root: FrameLayout
    get() = findViewById<FrameLayout>(R.id.view_root)!!
