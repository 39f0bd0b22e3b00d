/*
 * Holds a cancelled-order processing event. It is serialisable to JSON through a generated Moshi
 * adapter and is Parcelable through hand-written code.
 */
package com.torsavio.module.basecommon.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderCancelledProcessingEvent (
    val orderNo: String,
    val msg: String?,
    val orderStatus: Int
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderCancelledProcessingEvent> = ProcessingEventCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Fields are written in this order, and ProcessingEventCreator must read them back in the same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderNo)
        dest.writeString(msg)
        dest.writeInt(orderStatus)
    }

    class ProcessingEventCreator : Parcelable.Creator<OrderCancelledProcessingEvent> {
        override fun createFromParcel(source: Parcel): OrderCancelledProcessingEvent {
            // orderNo is forced non-null because writeToParcel writes a non-null orderNo; a parcel
            // holding null in that slot throws here.
            return OrderCancelledProcessingEvent(
                source.readString()!!,
                source.readString(), source.readInt()
            )
        }

        override fun newArray(size: Int): Array<OrderCancelledProcessingEvent?> {
            return arrayOfNulls(size)
        }
    }
}
