// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_integral_details_list_layout
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_integral_details_list_layout

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bralevex.library.activity.R

/**
 * listRefresh and list are separate lookups from the activity root; each read searches again, with
 * the type argument taken from the declared property type.
 */
val Activity.listRefresh: SwipeRefreshLayout
    get() = findViewById(R.id.listRefresh)

val Activity.list: RecyclerView
    get() = findViewById(R.id.list)
