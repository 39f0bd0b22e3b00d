/*
 * Carries one banner entry mapped from JSON and lets it travel through an Android Parcel.
 * writeToParcel writes the six fields in a fixed order, and CREATOR.createFromParcel reads them
 * back positionally in the same order. Reordering either side shifts every later field.
 */
package com.torsavio.module.basecommon.response.driver

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**轮播图返回参数对象*/
data class BannerResponse(
        @Json(name = "activityUrl") var activityUrl: String? = null,//活动链接
        @Json(name = "imageUrl") var imageUrl: String? = null,//图片地址
        @Json(name = "sort") var sort: Int? = null,//排序字段
        @Json(name = "cityName") var cityName: String? = null,//城市名称
        @Json(name = "cityCode") var cityCode: String? = null,//城市编码
        @Json(name = "id") var id: String? = null//编码ID
) : Parcelable {

    /**
     * The five strings go through writeString, which carries null itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.activityUrl)
        parcel.writeString(this.imageUrl)
        // sort is written as a presence flag (1/0) followed by its value
        val sort = this.sort
        if (sort != null) {
            parcel.writeInt(1)
            parcel.writeInt(sort)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.cityName)
        parcel.writeString(this.cityCode)
        parcel.writeString(this.id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerResponse> {
        override fun createFromParcel(parcel: Parcel): BannerResponse {
            // Arguments are read left to right: activityUrl, imageUrl, the sort flag and value,
            // cityName, cityCode, then id. This matches both the write order and the constructor
            // parameter order.
            return BannerResponse(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<BannerResponse?> {
            return arrayOfNulls(size)
        }
    }
}
