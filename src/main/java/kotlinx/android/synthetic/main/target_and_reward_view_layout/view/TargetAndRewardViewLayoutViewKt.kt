// Stand-in for the kotlin-android-extensions synthetic properties of layout target_and_reward_view_layout
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.target_and_reward_view_layout.view

import android.view.View
import android.widget.TextView
import com.bralevex.library.activity.R

val View.text_target: TextView
    get() = findViewById(R.id.text_target)

/**
 * Typed as plain View, so whatever class the layout uses under space_point is accepted. The two
 * text properties need a TextView or a subclass.
 */
val View.space_point: View
    get() = findViewById(R.id.space_point)

val View.text_reward: TextView
    get() = findViewById(R.id.text_reward)
