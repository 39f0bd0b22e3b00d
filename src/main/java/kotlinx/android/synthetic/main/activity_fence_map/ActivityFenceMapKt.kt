// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_fence_map
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_fence_map

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bralevex.library.activity.R

/**
 * Type arguments are inferred from each declared type, and every read repeats the search in the
 * activity's current content view.
 */
val Activity.map_view: FrameLayout
    get() = findViewById(R.id.map_view)

val Activity.iv_back: ImageView
    get() = findViewById(R.id.iv_back)

/**
 * tv_fence_name and tv_show_location are both TextView lookups with no caching.
 */
val Activity.tv_fence_name: TextView
    get() = findViewById(R.id.tv_fence_name)

val Activity.tv_show_location: TextView
    get() = findViewById(R.id.tv_show_location)
