// Stand-in for the kotlin-android-extensions synthetic properties of layout layout_time_pick_monthly
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.layout_time_pick_monthly

import android.view.View
import android.widget.FrameLayout
import com.dorrenor.module.personmodule.R

/**
 * This has the same name and receiver as view_root in layout_time_pick_custom. A missing id throws
 * NullPointerException at read through !!.
 */
val View.view_root: FrameLayout
    get() = findViewById<FrameLayout>(R.id.view_root)!!
