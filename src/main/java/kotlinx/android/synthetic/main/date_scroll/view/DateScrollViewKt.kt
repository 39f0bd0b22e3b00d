// Stand-in for the kotlin-android-extensions synthetic properties of layout date_scroll
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.date_scroll.view

import android.view.View
import android.widget.LinearLayout
import com.bralevex.library.activity.R

/**
 * Searches the receiver and its descendants on every read, with LinearLayout inferred as the type
 * argument from the property.
 */
val View.dateContainer: LinearLayout
    get() = findViewById(R.id.dateContainer)
