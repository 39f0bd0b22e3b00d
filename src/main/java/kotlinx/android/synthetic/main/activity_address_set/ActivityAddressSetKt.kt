// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_address_set
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_address_set

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.toolbar.CustomToolbar

/**
 * Each read repeats the lookup, and !! throws NullPointerException when the id is missing from the
 * current layout.
 */
val Activity.toolbar: CustomToolbar
    get() = findViewById<CustomToolbar>(R.id.toolbar)!!

val Activity.city_tv: TextView
    get() = findViewById<TextView>(R.id.city_tv)!!

/**
 * address_tv is typed EditText, so a plain TextView at this id fails the cast when read.
 */
val Activity.address_tv: EditText
    get() = findViewById<EditText>(R.id.address_tv)!!

val Activity.recycler_view: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recycler_view)!!
