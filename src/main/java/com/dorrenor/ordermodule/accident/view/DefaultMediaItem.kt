/*
 * Carries a media item's optional id, url and path across Android parcels. writeToParcel writes a
 * presence flag, then the id only when it is non-null, then url and path. The Parcel constructor
 * reads them back in that same order, so the two must change together.
 */
package com.dorrenor.ordermodule.accident.view

import android.os.Parcel
import android.os.Parcelable

data class DefaultMediaItem(
        override val id: Long? = 0,
        override val url: String? = null,
        override val path: String? = null,
) : MediaItem, Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (id != null) 1 else 0)
        id?.let { parcel.writeLong(it) }
        parcel.writeString(url)
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DefaultMediaItem> {
        override fun createFromParcel(parcel: Parcel): DefaultMediaItem {
            return DefaultMediaItem(parcel)
        }

        override fun newArray(size: Int): Array<DefaultMediaItem?> {
            return arrayOfNulls(size)
        }
    }
}
