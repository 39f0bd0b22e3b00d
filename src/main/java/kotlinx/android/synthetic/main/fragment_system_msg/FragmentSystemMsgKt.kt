// Stand-in for the kotlin-android-extensions synthetic properties of layout fragment_system_msg
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.fragment_system_msg

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torsavio.module.business.R

// Like the plugin: null once the fragment has no view.
val Fragment.swipeRefreshLayout: SwipeRefreshLayout?
    get() = view?.findViewById(R.id.swipeRefreshLayout)

/**
 * Even with a view present, an id missing from it yields null here, and every read walks the
 * fragment's view tree again.
 */
val Fragment.recyclerView: RecyclerView?
    get() = view?.findViewById(R.id.recyclerView)
