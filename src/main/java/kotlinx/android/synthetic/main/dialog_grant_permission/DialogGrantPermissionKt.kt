// Stand-in for the kotlin-android-extensions synthetic properties of layout dialog_grant_permission
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.dialog_grant_permission

import android.app.Dialog
import android.widget.Button
import android.widget.ImageView
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.window.SuspendWindowLayout

/**
 * Every read searches the dialog's window again, and type arguments come from the declared types,
 * so a class mismatch at an id fails the cast.
 */
val Dialog.iv_close: ImageView
    get() = findViewById<ImageView>(R.id.iv_close)

/**
 * Only a SuspendWindowLayout or a subclass at this id passes the cast.
 */
val Dialog.suspendWindowLayout: SuspendWindowLayout
    get() = findViewById<SuspendWindowLayout>(R.id.suspendWindowLayout)

val Dialog.btn_confirm: Button
    get() = findViewById<Button>(R.id.btn_confirm)
