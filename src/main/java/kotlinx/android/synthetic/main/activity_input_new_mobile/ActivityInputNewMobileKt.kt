// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_input_new_mobile
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_input_new_mobile

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.bralevex.library.login.R

/**
 * Both properties are nullable, so a missing id yields null instead of throwing, and callers must
 * use ?. or a null check.
 */
val Activity.et_mobile: EditText?
    get() = findViewById(R.id.et_mobile)

val Activity.btn_get_verify_code: Button?
    get() = findViewById(R.id.btn_get_verify_code)
