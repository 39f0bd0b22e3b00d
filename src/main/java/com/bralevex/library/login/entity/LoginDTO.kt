/*
 * Carries a logged-in user's identity, city, status codes and token, and flattens them to and from
 * an Android Parcel by hand. writeToParcel and Creator.createFromParcel must walk the fields in
 * the same order, since a Parcel stores no field names. The two nullable status ints travel as a
 * presence flag followed by the value.
 */
package com.bralevex.library.login.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LoginDTO(
        var uid: String? = null,
        var phone: String? = null,
        var name: String? = null,
        var city: String? = null,
        var cityCode: String? = null,
        var driverStatus: Int? = 0,
        var auditStatus: Int? = 0,
        var token: String? = null,
) : Parcelable {

        /**
         * Each nullable Int takes one or two ints: driverStatus 3 writes 1 then 3, while null
         * writes only 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(uid)
                parcel.writeString(phone)
                parcel.writeString(name)
                parcel.writeString(city)
                parcel.writeString(cityCode)
                // A flag of 1 precedes a present value, 0 marks null
                driverStatus?.let {
                        parcel.writeInt(1)
                        parcel.writeInt(it)
                }?:parcel.writeInt(0)
                auditStatus?.let {
                        parcel.writeInt(1)
                        parcel.writeInt(it)
                }?:parcel.writeInt(0)
                parcel.writeString(token)
        }

        override fun describeContents(): Int {
                return 0
        }

        class Creator : Parcelable.Creator<LoginDTO> {
                /**
                 * Arguments evaluate left to right, so each flag is read before its value; a
                 * nonzero flag pulls the next int, otherwise the field stays null.
                 */
                override fun createFromParcel(parcel: Parcel): LoginDTO {
                        return LoginDTO(
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                if (parcel.readInt() != 0) parcel.readInt() else null,
                                if (parcel.readInt() != 0) parcel.readInt() else null,
                                parcel.readString()
                        )
                }

                override fun newArray(size: Int): Array<LoginDTO?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<LoginDTO> = Creator()
        }
}
