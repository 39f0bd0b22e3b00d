/*
 * Makes FileUploadEntity, with five nullable properties, Parcelable by writing them to a Parcel
 * and reading them back in the same order through Creator, exposed as CREATOR.
 */
package com.bralevex.library.baselibrary.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * @params
 * description 描述
 * fileName  文件名称
 * */
@JsonClass(generateAdapter = true)
data class FileUploadEntity (var key: String? = null,
                             var validUrl: String? = null,
                             var description: String? = null,
                             var fileName: String? = null,
                             var success: Boolean? = null): Parcelable {

    /**
     * Writes key, validUrl, description and fileName, then the success flag pair; createFromParcel
     * must read in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(validUrl)
        parcel.writeString(description)
        parcel.writeString(fileName)
        // Nullable boolean: presence flag, then the value when present
        val success = this.success
        if (success != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (success) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FileUploadEntity> {
        override fun createFromParcel(parcel: Parcel): FileUploadEntity {
            // A false success is written as 1 then 0 and read back as false; null is written as a
            // single 0, so no second int is read.
            return FileUploadEntity(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
        }

        override fun newArray(size: Int): Array<FileUploadEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android finds the creator through a static field named CREATOR, which JvmField provides.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FileUploadEntity> = Creator()
    }
}
