/*
 * Holds one optional env string, defaulting to "aliyun", that can be carried both in JSON and in
 * Android parcels.
 */
package com.torsavio.module.basecommon.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StorageEvent(
    var env: String? = "aliyun"
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(env)
    }

    override fun describeContents(): Int = 0

    class StorageEventCreator : Parcelable.Creator<StorageEvent> {
        /**
         * The read value is passed explicitly, so a parcelled null stays null instead of taking
         * the default.
         */
        override fun createFromParcel(parcel: Parcel): StorageEvent = StorageEvent(parcel.readString())

        override fun newArray(size: Int): Array<StorageEvent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StorageEvent> = StorageEventCreator()
    }
}
