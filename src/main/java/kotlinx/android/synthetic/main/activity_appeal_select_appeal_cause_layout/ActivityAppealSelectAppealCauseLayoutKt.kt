// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_appeal_select_appeal_cause_layout
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_appeal_select_appeal_cause_layout

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.appeal.R

/**
 * The type argument to findViewById is inferred from the declared RecyclerView type, and the
 * search reruns on every read.
 */
val Activity.list: RecyclerView
    get() = findViewById(R.id.list)
