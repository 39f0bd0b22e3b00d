/*
 * Holds the order list plus memoList, a duplicate-free record of order numbers that getOrderList
 * rebuilds.
 */
package com.bralevex.library.appeal.edit.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @class name：OrderBean
 */
@Parcelize
data class OrderBean(var list: List<OrderDetail>, var memoList: MutableList<String> = ArrayList()) : Parcelable {
    fun addMemoRecord(orderNo: String) {
        if (!memoList.contains(orderNo)) {
            memoList.add(orderNo)
        }
    }

    /**
     * Orders whose number is in memo get withdrawn false and are recorded; e.g. memo [A] with
     * orders A, B gives A false, B true, memoList [A].
     */
    fun getOrderList(memo: List<String>): List<OrderDetail> {
        memoList = ArrayList()
        this.list.forEach {

            it.withdrawn = memo.contains(it.orderNo).apply {
                if (this) {
                    memoList.add(it.orderNo ?: "")
                }
            }.not()
        }
        return list
    }

    fun removeMemoRecord(orderNo: String) {
        if (memoList.contains(orderNo)) {
            memoList.remove(orderNo)
        }
    }
}
