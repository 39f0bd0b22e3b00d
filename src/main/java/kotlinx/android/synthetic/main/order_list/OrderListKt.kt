// Stand-in for the kotlin-android-extensions synthetic properties of layout order_list
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.order_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorrenor.ordermodule.R

/**
 * Activity.findViewById searches the window's content, so these reads find the views only after
 * the activity has set a content view that contains this layout.
 */
val Activity.orderRefresh: SwipeRefreshLayout
    get() = findViewById(R.id.orderRefresh)

val Activity.orderRecyclerView: RecyclerView
    get() = findViewById(R.id.orderRecyclerView)
