/*
 * Holds one agreement entry, parsed from JSON by Moshi and passed between components as a
 * Parcelable. Each nullable Int goes into the parcel as a flag of 1 or 0, followed by the value
 * only when the flag is 1; the URL string is written as it is. createFromParcel must read the
 * fields in the same order that writeToParcel writes them.
 */
package com.torsavio.module.basecommon.response.driver

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class DriverProtocolResponse(
    @Json(name = "protocolType") var protocolType: Int? = null, // 协议类型
    @Json(name = "protocolUrl") var protocolUrl: String? = null, //协议地址
    @Json(name = "protocolVersion") var protocolVersion: Int? = null,   //协议版本
    @Json(name = "status") var status: Int? = null // 签署状态，1-已签署
): Parcelable  {


    companion object CREATOR : Parcelable.Creator<DriverProtocolResponse> {
        override fun createFromParcel(parcel: Parcel): DriverProtocolResponse {
            return DriverProtocolResponse(
                parcel.readInt().takeIf { it != 0}?.let { parcel.readInt() },
                parcel.readString(),
                parcel.readInt().takeIf { it != 0}?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0}?.let { parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<DriverProtocolResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The result is true only when status equals 1; a null status or any other value gives false.
     */
    fun hasGranted():Boolean{
        return status?.let {
            return 1 == it
        } ?:false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        protocolType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(protocolUrl)

        protocolVersion?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        status?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }
}
