// Stand-in helper of the Android-PickerView customisation code: walks a view tree.
package com.bralevex.library

import android.view.View
import android.view.ViewGroup

object ViewGroupUtils {
    /** Every descendant of [view] (depth first), the view itself excluded. */
    @JvmStatic
    fun getAllChildren(view: View?): List<View?> {
        val out = ArrayList<View?>()
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                out.add(child)
                out.addAll(getAllChildren(child))
            }
        }
        return out
    }
}
