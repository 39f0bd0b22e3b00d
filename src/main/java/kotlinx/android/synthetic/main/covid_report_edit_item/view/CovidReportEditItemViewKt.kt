// Stand-in for the kotlin-android-extensions synthetic properties of layout covid_report_edit_item
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.covid_report_edit_item.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bralevex.library.covid.R
import com.bralevex.library.covid.view.CovidReportDividerItemView

/**
 * Each property searches the receiver and its descendants, so read it on the item view itself; on
 * a parent holding several such items the first match found wins.
 */
val View.covidReportEditItemMust: TextView
    get() = findViewById(R.id.covidReportEditItemMust)

val View.covidReportEditItemName: TextView
    get() = findViewById(R.id.covidReportEditItemName)

/**
 * The EditText's text is the live input, read fresh on each access.
 */
val View.covidReportEditItemEdit: EditText
    get() = findViewById(R.id.covidReportEditItemEdit)

val View.covidReportEditItemDivider: CovidReportDividerItemView
    get() = findViewById(R.id.covidReportEditItemDivider)
