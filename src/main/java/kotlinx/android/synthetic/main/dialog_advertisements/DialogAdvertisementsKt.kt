// Stand-in for the kotlin-android-extensions synthetic properties of layout dialog_advertisements
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.dialog_advertisements

import android.app.Dialog
import android.widget.ImageView
import com.ms.banner.Banner
import com.torsavio.module.business.R

/**
 * Dialog.findViewById searches the dialog's window, so read these only after the dialog's content
 * is set; each read repeats the search.
 */
val Dialog.banner: Banner
    get() = findViewById<Banner>(R.id.banner)

val Dialog.iv_close: ImageView
    get() = findViewById<ImageView>(R.id.iv_close)
