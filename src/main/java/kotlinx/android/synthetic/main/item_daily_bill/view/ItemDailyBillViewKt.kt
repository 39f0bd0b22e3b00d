// Stand-in for the kotlin-android-extensions synthetic properties of layout item_daily_bill
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.item_daily_bill.view

import android.view.View
import android.widget.TextView
import com.dorrenor.module.personmodule.R

/**
 * The !! makes a read throw NullPointerException at once when the receiver holds no view with this
 * id, rather than handing null to the caller. The other two properties behave the same way.
 */
val View.tv_bill_type: TextView
    get() = findViewById<TextView>(R.id.tv_bill_type)!!

val View.tv_bill_time: TextView
    get() = findViewById<TextView>(R.id.tv_bill_time)!!

val View.tv_bill_amount: TextView
    get() = findViewById<TextView>(R.id.tv_bill_amount)!!
