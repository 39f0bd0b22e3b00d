// Stand-in for the kotlin-android-extensions synthetic properties of layout covid_report_check_item
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.covid_report_check_item.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevex.library.covid.R
import com.bralevex.library.covid.view.CovidReportDividerItemView

/**
 * Every property searches the receiver view and its descendants, so called on one row's item view
 * it finds that row's child even when several rows share the layout.
 */
val View.covidReportCheckItemMust: TextView
    get() = findViewById(R.id.covidReportCheckItemMust)

val View.covidReportCheckItemName: TextView
    get() = findViewById(R.id.covidReportCheckItemName)

val View.covidReportCheckItemDesc: TextView
    get() = findViewById(R.id.covidReportCheckItemDesc)

/**
 * covidReportCheckItemYes and covidReportCheckItemNo are LinearLayouts, but their image and name
 * children are looked up from the receiver too, not from inside these groups.
 */
val View.covidReportCheckItemYes: LinearLayout
    get() = findViewById(R.id.covidReportCheckItemYes)

val View.covidReportCheckItemYesImg: ImageView
    get() = findViewById(R.id.covidReportCheckItemYesImg)

val View.covidReportCheckItemYesName: TextView
    get() = findViewById(R.id.covidReportCheckItemYesName)

val View.covidReportCheckItemNo: LinearLayout
    get() = findViewById(R.id.covidReportCheckItemNo)

val View.covidReportCheckItemNoImg: ImageView
    get() = findViewById(R.id.covidReportCheckItemNoImg)

val View.covidReportCheckItemNoName: TextView
    get() = findViewById(R.id.covidReportCheckItemNoName)

val View.covidReportCheckItemDetail: TextView
    get() = findViewById(R.id.covidReportCheckItemDetail)

/**
 * The layout must hold a CovidReportDividerItemView at this id, or the cast fails on read.
 */
val View.covidReportCheckItemDivider: CovidReportDividerItemView
    get() = findViewById(R.id.covidReportCheckItemDivider)
