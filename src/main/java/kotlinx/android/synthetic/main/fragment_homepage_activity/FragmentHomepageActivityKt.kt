// Stand-in for the kotlin-android-extensions synthetic properties of layout fragment_homepage_activity
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.fragment_homepage_activity

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.module.business.R

/**
 * fragmentView returns null unchecked when the fragment has no view, so the failure appears at the
 * caller's first dereference; a non-RecyclerView at the id fails the cast on read.
 */
val Fragment.recyclerView: RecyclerView
    get() = fragmentView(R.id.recyclerView)

// Like the plugin: null once the fragment has no view.
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.fragmentView(id: Int): T = view?.findViewById<android.view.View>(id) as T
