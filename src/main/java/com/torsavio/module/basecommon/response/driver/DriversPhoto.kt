/*
 * Holds named groups of photo URLs as a two-level list: DriversPhoto holds Photo entries, and each
 * Photo holds PhotoUrls entries. It is parsed from JSON by Moshi and can be written to a Parcel.
 * Each parent writes its children directly with their writeToParcel calls. When reading back, each
 * parent calls the child CREATOR's createFromParcel directly, so no class information is stored.
 * The write order and the read order must match at every level.
 */
package com.torsavio.module.basecommon.response.driver

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class DriversPhoto(
    @Json(name = "photos")var photos: List<Photo>? = null
):Parcelable {
    class Photo(
        @Json(name = "name")var name: String? = null,
        @Json(name = "photoUrls")var photoUrls: List<PhotoUrls>? = null
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            // A null list is written as a single 0. A non-null list is written as 1, then its
            // size, then each item, so an empty list comes back as empty and not as null.
            photoUrls?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach {item ->
                    item.writeToParcel(parcel, 0)
                }
            } ?: parcel.writeInt(0)

        }

        companion object CREATOR : Parcelable.Creator<Photo> {
            override fun createFromParcel(parcel: Parcel): Photo {
                val name = parcel.readString()

                // The size read here decides how many PhotoUrls records come next. Any mismatch
                // with the writer would shift all the fields read after it.
                val photoUrls = parcel.readInt().takeIf {it != 0}?.let{
                    val size = parcel.readInt()
                    val list = ArrayList<PhotoUrls>(size)
                    for (index in  0 until size){
                        list.add(PhotoUrls.createFromParcel(parcel))
                    }
                    list
                }

                return Photo(name, photoUrls)
            }

            override fun newArray(size: Int): Array<Photo?> {
                return arrayOfNulls(size)
            }
        }
    }

    class PhotoUrls(
        @Json(name = "name") var name: String? = null,
        @Json(name = "url") var url: String? = null
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The name is written before the url, and createFromParcel reads them back in the same
            // order.
            parcel.writeString(name)
            parcel.writeString(url)
        }

        companion object CREATOR : Parcelable.Creator<PhotoUrls> {
            override fun createFromParcel(parcel: Parcel): PhotoUrls {
                return PhotoUrls(parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PhotoUrls?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, one Photo with one PhotoUrls gives 1, 1, name, 1, 1, name, url. A null photos
     * list gives just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        photos?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {item ->
                item.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<DriversPhoto> {
        override fun createFromParcel(parcel: Parcel): DriversPhoto {
            // This mirrors writeToParcel: a 0 flag means photos stays null, and otherwise size
            // Photo records are read one after another.
            val photos = parcel.readInt().takeIf {it != 0}?.let{
                val size = parcel.readInt()
                val list = ArrayList<Photo>(size)
                for (index in  0 until size){
                    list.add(Photo.createFromParcel(parcel))
                }
                list
            }
            return DriversPhoto(photos)
        }

        override fun newArray(size: Int): Array<DriversPhoto?> {
            return arrayOfNulls(size)
        }
    }
}
