// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_update_cancel_reason
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_update_cancel_reason

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dorrenor.ordermodule.R

/**
 * Both are extension properties with no backing field; each read runs findViewById again, with the
 * type argument inferred from the declared type.
 */
val Activity.mRecyclerView: RecyclerView
    get() = findViewById(R.id.mRecyclerView)

val Activity.mSubmitBtn: Button
    get() = findViewById(R.id.mSubmitBtn)
