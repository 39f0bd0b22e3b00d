// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_list_fragment
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_list_fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bralevex.library.activity.R

/**
 * Unlike requireView(), fragmentView does not throw while the fragment lacks a view, so the null
 * surfaces at the caller's first use, and a view of the wrong class fails the cast where the
 * property is read.
 */
val Fragment.listRefresh: SwipeRefreshLayout
    get() = fragmentView(R.id.listRefresh)

val Fragment.listRecyclerView: RecyclerView
    get() = fragmentView(R.id.listRecyclerView)

// Like the plugin: null once the fragment has no view.
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.fragmentView(id: Int): T = view?.findViewById<android.view.View>(id) as T
