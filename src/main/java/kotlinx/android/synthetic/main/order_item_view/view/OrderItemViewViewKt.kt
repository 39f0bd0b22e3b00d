// Stand-in for the kotlin-android-extensions synthetic properties of layout order_item_view
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.order_item_view.view

import android.view.View
import android.widget.TextView
import com.dorrenor.widget.tag.TagView
import com.dorrenor.ordermodule.R

/**
 * Each getter's declared type fixes the type argument of findViewById, so call sites need no cast.
 * A view of another class under the id fails with ClassCastException when read.
 */
val View.orderDate: TextView
    get() = findViewById(R.id.orderDate)

val View.orderTime: TextView
    get() = findViewById(R.id.orderTime)

val View.orderStatus: TextView
    get() = findViewById(R.id.orderStatus)

val View.orderAddressStart: TextView
    get() = findViewById(R.id.orderAddressStart)

val View.orderAddressEnd: TextView
    get() = findViewById(R.id.orderAddressEnd)

/**
 * The six TagView properties are found the same way, each by its own id in the receiver's subtree,
 * with a fresh search on every read.
 */
val View.orderTag: TagView
    get() = findViewById(R.id.orderTag)

val View.orderSource: TagView
    get() = findViewById(R.id.orderSource)

val View.continuousOrderTag: TagView
    get() = findViewById(R.id.continuousOrderTag)

val View.mixedSchedulingTag: TagView
    get() = findViewById(R.id.mixedSchedulingTag)

val View.modifyDestinationTag: TagView
    get() = findViewById(R.id.modifyDestinationTag)

val View.containsServerFeeTag: TagView
    get() = findViewById(R.id.containsServerFeeTag)

val View.tag_no_load: TagView
    get() = findViewById(R.id.tag_no_load)
