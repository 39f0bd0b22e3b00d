// Stand-in for the kotlin-android-extensions synthetic properties of layout fragment_bill_list
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.fragment_bill_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorrenor.module.personmodule.R

/**
 * requireView() throws IllegalStateException while the fragment has no view, and !! throws
 * NullPointerException when the id is missing; read only between onCreateView and onDestroyView.
 */
val Fragment.swipeRefreshLayout: SwipeRefreshLayout
    get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!

val Fragment.recyclerView: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
