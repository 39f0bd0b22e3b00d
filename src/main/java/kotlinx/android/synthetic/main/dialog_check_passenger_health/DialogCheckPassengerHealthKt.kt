// Stand-in for the kotlin-android-extensions synthetic properties of layout dialog_check_passenger_health
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.dialog_check_passenger_health

import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dorrenor.ordermodule.R

/**
 * Each lookup goes through the dialog's window on every read, so the dialog's content must already
 * be in place.
 */
val Dialog.et_passenger_temperature: EditText
    get() = findViewById(R.id.et_passenger_temperature)

val Dialog.take_pic: TextView
    get() = findViewById(R.id.take_pic)

/**
 * taken_picture_parent is a FrameLayout and taken_picture an ImageView, both found from the dialog
 * root rather than one inside the other.
 */
val Dialog.taken_picture_parent: FrameLayout
    get() = findViewById(R.id.taken_picture_parent)

val Dialog.taken_picture: ImageView
    get() = findViewById(R.id.taken_picture)

/**
 * btn_denied and btn_confirm are both Buttons, and each read repeats the search.
 */
val Dialog.btn_denied: Button
    get() = findViewById(R.id.btn_denied)

val Dialog.btn_confirm: Button
    get() = findViewById(R.id.btn_confirm)
