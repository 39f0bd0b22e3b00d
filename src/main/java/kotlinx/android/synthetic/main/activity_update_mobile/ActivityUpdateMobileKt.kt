// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_update_mobile
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_update_mobile

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.bralevex.library.login.R

/**
 * Both are nullable, so a missing id gives null rather than an exception; callers need ?. or a
 * null check, and each read searches again.
 */
val Activity.tv_mobile_info: TextView?
    get() = findViewById(R.id.tv_mobile_info)

val Activity.btn_update_mobile: Button?
    get() = findViewById(R.id.btn_update_mobile)
