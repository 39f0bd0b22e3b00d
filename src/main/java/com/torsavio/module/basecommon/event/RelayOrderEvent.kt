/*
 * Carries the result of relaying an order, with every field nullable, and parcels itself by hand.
 * Each nullable Boolean is written as a presence int, followed only when present by a value int of
 * 1 or 0. RelayEventCreator reads the same sequence back.
 */
package com.torsavio.module.basecommon.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelayOrderEvent (
    val orderNo: String?,
    val success: Boolean?,
    val failReason: String?,
    val confirm: Boolean?,
    val offline: Boolean?,
    val target: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderNo)
        // Example: true writes 1 then 1, false writes 1 then 0, and null writes a single 0.
        if (success != null) {
            dest.writeInt(1)
            dest.writeInt(if (success) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(failReason)
        if (confirm != null) {
            dest.writeInt(1)
            dest.writeInt(if (confirm) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        if (offline != null) {
            dest.writeInt(1)
            dest.writeInt(if (offline) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(target)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelayOrderEvent> = RelayEventCreator()
    }

    class RelayEventCreator : Parcelable.Creator<RelayOrderEvent> {
        override fun createFromParcel(source: Parcel): RelayOrderEvent {
            // Kotlin evaluates these arguments left to right, so the reads follow the write order;
            // the second readInt runs only when the presence flag is nonzero.
            return RelayOrderEvent(
                source.readString(),
                if (source.readInt() != 0) source.readInt() != 0 else null,
                source.readString(),
                if (source.readInt() != 0) source.readInt() != 0 else null,
                if (source.readInt() != 0) source.readInt() != 0 else null,
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<RelayOrderEvent?> {
            return arrayOfNulls(size)
        }
    }
}
