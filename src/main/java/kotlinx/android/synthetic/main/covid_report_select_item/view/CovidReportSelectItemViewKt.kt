// Stand-in for the kotlin-android-extensions synthetic properties of layout covid_report_select_item
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.covid_report_select_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bralevex.library.covid.R
import com.bralevex.library.covid.view.CovidReportDividerItemView

/**
 * Lookups run on the receiver view's subtree on every read, and on a parent holding several such
 * items they return whichever match the search reaches first.
 */
val View.covidReportSelectItemMust: TextView
    get() = findViewById(R.id.covidReportSelectItemMust)

val View.covidReportSelectItemName: TextView
    get() = findViewById(R.id.covidReportSelectItemName)

val View.covidReportSelectItemText: TextView
    get() = findViewById(R.id.covidReportSelectItemText)

/**
 * covidReportSelectItemArrow is the only ImageView here; the three properties above it are
 * TextViews and the one after it is the divider view.
 */
val View.covidReportSelectItemArrow: ImageView
    get() = findViewById(R.id.covidReportSelectItemArrow)

val View.covidReportSelectItemDivider: CovidReportDividerItemView
    get() = findViewById(R.id.covidReportSelectItemDivider)
