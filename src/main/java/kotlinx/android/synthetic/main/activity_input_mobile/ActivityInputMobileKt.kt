// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_input_mobile
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_input_mobile

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bralevex.library.login.R

/**
 * Each read repeats the lookup, and !! throws NullPointerException if the id is absent from the
 * current layout.
 */
val Activity.et_mobile: EditText
    get() = findViewById<EditText>(R.id.et_mobile)!!

/**
 * The checked state is read from the live CheckBox each time, because nothing here stores it.
 */
val Activity.cb_protocol_stuff: CheckBox
    get() = findViewById<CheckBox>(R.id.cb_protocol_stuff)!!

val Activity.tv_protocol_stuff: TextView
    get() = findViewById<TextView>(R.id.tv_protocol_stuff)!!

/**
 * btn_next_step is typed Button, so a plain TextView at this id would fail the cast on read.
 */
val Activity.btn_next_step: Button
    get() = findViewById<Button>(R.id.btn_next_step)!!

val Activity.tv_support: TextView
    get() = findViewById<TextView>(R.id.tv_support)!!

val Activity.setting_img: ImageView
    get() = findViewById<ImageView>(R.id.setting_img)!!
