// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_appeal_select_order_list_layout
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_appeal_select_order_list_layout

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.appeal.R

/**
 * The type argument is inferred from the declared property type, and every read reruns the search.
 */
val Activity.list: RecyclerView
    get() = findViewById(R.id.list)

/**
 * commit_btn is typed TextView, so any TextView subclass, such as Button, passes at this id.
 */
val Activity.commit_btn: TextView
    get() = findViewById(R.id.commit_btn)
