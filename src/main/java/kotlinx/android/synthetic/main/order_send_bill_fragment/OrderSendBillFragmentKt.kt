// Stand-in for the kotlin-android-extensions synthetic properties of layout order_send_bill_fragment
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.order_send_bill_fragment

import androidx.fragment.app.Fragment
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrenor.widget.text.NumEditText
import com.dorrenor.widget.toolbar.CustomToolbar
import com.dorrenor.ordermodule.R

/**
 * Fragment.view is null before the fragment's view is created and after it is destroyed, so each
 * property here returns null then, as well as when the id is absent. Callers use ?. or a null
 * check.
 */
val Fragment.ed_highway_fee: NumEditText?
    get() = view?.findViewById(R.id.ed_highway_fee)

val Fragment.ed_bridge_fee: NumEditText?
    get() = view?.findViewById(R.id.ed_bridge_fee)

val Fragment.ed_parking_fee: NumEditText?
    get() = view?.findViewById(R.id.ed_parking_fee)

val Fragment.ed_other_fee: NumEditText?
    get() = view?.findViewById(R.id.ed_other_fee)

/**
 * The three _content containers are looked up apart from the NumEditText fields, and nothing here
 * ties a field to its container.
 */
val Fragment.ed_highway_fee_content: LinearLayout?
    get() = view?.findViewById(R.id.ed_highway_fee_content)

val Fragment.ed_bridge_fee_content: LinearLayout?
    get() = view?.findViewById(R.id.ed_bridge_fee_content)

val Fragment.ed_parking_fee_content: LinearLayout?
    get() = view?.findViewById(R.id.ed_parking_fee_content)

val Fragment.ll_append_fare: LinearLayout?
    get() = view?.findViewById(R.id.ll_append_fare)

val Fragment.ll_no_append_fare_desc: TextView?
    get() = view?.findViewById(R.id.ll_no_append_fare_desc)

val Fragment.tv_detail: TextView?
    get() = view?.findViewById(R.id.tv_detail)

val Fragment.tv_total_fee: TextView?
    get() = view?.findViewById(R.id.tv_total_fee)

val Fragment.tv_one_time_price_desc: TextView?
    get() = view?.findViewById(R.id.tv_one_time_price_desc)

/**
 * Typed as the project's CustomToolbar, so a view of another class under this id fails with
 * ClassCastException when read.
 */
val Fragment.toolbar: CustomToolbar?
    get() = view?.findViewById(R.id.toolbar)
