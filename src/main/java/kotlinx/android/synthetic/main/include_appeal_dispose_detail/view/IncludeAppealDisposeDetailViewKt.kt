// Stand-in for the kotlin-android-extensions synthetic properties of layout include_appeal_dispose_detail
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.include_appeal_dispose_detail.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.appeal.R

/**
 * Each property here calls findViewById on its receiver at every read, with nothing cached, so
 * reading the same view many times repeats the tree search. The search covers the receiver itself
 * and all its descendants.
 */
val View.punish_state: TextView
    get() = findViewById(R.id.punish_state)

val View.punish_cause_title: TextView
    get() = findViewById(R.id.punish_cause_title)

val View.punish_cause: TextView
    get() = findViewById(R.id.punish_cause)

val View.punish_result_title: TextView
    get() = findViewById(R.id.punish_result_title)

val View.punish_result: TextView
    get() = findViewById(R.id.punish_result)

val View.order_list_root: LinearLayout
    get() = findViewById(R.id.order_list_root)

val View.order_no_title: TextView
    get() = findViewById(R.id.order_no_title)

/**
 * Typed as RecyclerView, so a view of another class under this id fails with ClassCastException
 * when it is read.
 */
val View.order_no_list: RecyclerView
    get() = findViewById(R.id.order_no_list)
