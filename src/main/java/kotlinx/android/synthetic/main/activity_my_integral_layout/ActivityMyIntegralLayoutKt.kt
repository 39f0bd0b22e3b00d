// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_my_integral_layout
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_my_integral_layout

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.activity.R

/**
 * header_bg is typed plain View, so any class at its id passes; the others narrow the type and
 * fail the cast if the layout holds something else.
 */
val Activity.header_bg: View
    get() = findViewById(R.id.header_bg)

/**
 * heade is looked up exactly as spelled, so the layout id must match this name.
 */
val Activity.heade: LinearLayout
    get() = findViewById(R.id.heade)

val Activity.iv_back: ImageView
    get() = findViewById(R.id.iv_back)

val Activity.total_integral: TextView
    get() = findViewById(R.id.total_integral)

val Activity.integral_details: TextView
    get() = findViewById(R.id.integral_details)

val Activity.integral_mall: TextView
    get() = findViewById(R.id.integral_mall)

/**
 * list resolves from the activity root like the rest, and every read repeats the search.
 */
val Activity.list: RecyclerView
    get() = findViewById(R.id.list)
