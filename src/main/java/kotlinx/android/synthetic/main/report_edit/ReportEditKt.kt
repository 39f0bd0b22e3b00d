// Stand-in for the kotlin-android-extensions synthetic properties of layout report_edit
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.report_edit

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevex.library.baselibrary.viewgroup.gallerycamera.GalleryCameraView
import com.bralevex.library.order.R
import com.bralevex.library.order.report.view.ReportListItemView

/**
 * Every property here searches the activity's window for its id on each read. Until a content view
 * holding this layout is set, the views are not found.
 */
val Activity.reportEditItem: ReportListItemView
    get() = findViewById(R.id.reportEditItem)

val Activity.reportEditReasonContainer: LinearLayout
    get() = findViewById(R.id.reportEditReasonContainer)

val Activity.reportEditReason: TextView
    get() = findViewById(R.id.reportEditReason)

val Activity.reportEditDescContainer: LinearLayout
    get() = findViewById(R.id.reportEditDescContainer)

val Activity.reportEditDesc: EditText
    get() = findViewById(R.id.reportEditDesc)

val Activity.reportEditDescNum: TextView
    get() = findViewById(R.id.reportEditDescNum)

val Activity.reportEditImgNum: TextView
    get() = findViewById(R.id.reportEditImgNum)

/**
 * The declared GalleryCameraView type decides the class the lookup result is cast to, so a view of
 * another class under this id fails with ClassCastException.
 */
val Activity.reportEditImgRecycler: GalleryCameraView
    get() = findViewById(R.id.reportEditImgRecycler)

/**
 * Typed as TextView, so any TextView subclass under this id, a Button included, is accepted.
 */
val Activity.reportEditCommit: TextView
    get() = findViewById(R.id.reportEditCommit)
