// Stand-in for the kotlin-android-extensions synthetic properties of layout accident_dialog_options
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.accident_dialog_options

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorrenor.module.personmodule.R

/**
 * requireView() throws IllegalStateException while the fragment has no view, and !! throws
 * NullPointerException if the id is absent; each read searches the view tree again.
 */
val Fragment.options_title_tv: TextView
    get() = requireView().findViewById<TextView>(R.id.options_title_tv)!!

val Fragment.options_title_recycler: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.options_title_recycler)!!

/**
 * Read these only between onCreateView and onDestroyView.
 */
val Fragment.confirm_btn: Button
    get() = requireView().findViewById<Button>(R.id.confirm_btn)!!
