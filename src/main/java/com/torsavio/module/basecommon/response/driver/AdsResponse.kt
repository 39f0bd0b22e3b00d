/*
 * Holds an ad list response mapped from JSON by Moshi, and lets it and its nested Ads items be
 * written to and rebuilt from an Android Parcel. Each writeToParcel writes fields in a fixed
 * order, and the matching CREATOR.createFromParcel reads them back in exactly that order. A field
 * that is added or moved must therefore change on both sides together. AdsResponse hands each
 * non-null list element to Ads.writeToParcel and reads it back through Ads.createFromParcel.
 */
package com.torsavio.module.basecommon.response.driver

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.ArrayList

/**
 *广告列表 - 返回参数对象
 */
data class AdsResponse(
        @Json(name = "adList") var adList: List<Ads?>? = null,
        @Json(name = "stayTime") var stayTime: Int? = null //广告显示时长
) : Parcelable {

    /**
     * The constructor parameter order matters: createFromParcel passes the values it reads
     * positionally, in the same order they are written.
     */
    data class Ads(
            @Json(name = "showAdFlag") var showAdFlag: Int? = null, //展示广告信息标志：1 展示
            @Json(name = "pictureUrl") var pictureUrl: String? = null, //图片url
            @Json(name = "jumpUrl") var jumpUrl: String? = null,    //跳转url
            @Json(name = "startTime") var startTime: Long? = null, //开始时间
            @Json(name = "endTime") var endTime: Long? = null,    //结束时间
            @Json(name = "jumpLinkType") var jumpLinkType: Int? = null  //跳转链接类型
    ) : Parcelable {

        // Each nullable number is written as a presence flag (1/0) followed by its value
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Copying the var property into a local val lets Kotlin smart-cast it to non-null for
            // writeInt.
            val showAdFlag = this.showAdFlag
            if (showAdFlag != null) {
                parcel.writeInt(1)
                parcel.writeInt(showAdFlag)
            } else {
                parcel.writeInt(0)
            }
            // The strings need no flag, because writeString and readString carry null themselves.
            parcel.writeString(pictureUrl)
            parcel.writeString(jumpUrl)
            val startTime = this.startTime
            if (startTime != null) {
                parcel.writeInt(1)
                parcel.writeLong(startTime)
            } else {
                parcel.writeInt(0)
            }
            val endTime = this.endTime
            if (endTime != null) {
                parcel.writeInt(1)
                parcel.writeLong(endTime)
            } else {
                parcel.writeInt(0)
            }
            val jumpLinkType = this.jumpLinkType
            if (jumpLinkType != null) {
                parcel.writeInt(1)
                parcel.writeInt(jumpLinkType)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**是否展示广告信息*/
        fun isShowAdTag(): Boolean {
            // Null and any value other than 1 both give false.
            return showAdFlag != null && 1 == showAdFlag
        }

        /**是否广告图片URL*/
        fun isPictureUrl(): Boolean {
            // This checks jumpLinkType, not the picture URL itself; only the value 2 gives true,
            // and null gives false.
            return jumpLinkType != null && 2 == jumpLinkType
        }

        /**
         * Android looks up the static CREATOR field to rebuild Ads from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<Ads> {
            override fun createFromParcel(parcel: Parcel): Ads {
                // Kotlin evaluates arguments left to right, so each flag int is consumed just
                // before its value, mirroring writeToParcel.
                return Ads(
                        if (parcel.readInt() != 0) parcel.readInt() else null,
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) parcel.readLong() else null,
                        if (parcel.readInt() != 0) parcel.readLong() else null,
                        if (parcel.readInt() != 0) parcel.readInt() else null)
            }

            override fun newArray(size: Int): Array<Ads?> {
                return arrayOfNulls(size)
            }
        }
    }

    // The list and every element are preceded by a presence flag (1/0)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val adList = this.adList
        if (adList != null) {
            parcel.writeInt(1)
            parcel.writeInt(adList.size)
            for (ads in adList) {
                if (ads != null) {
                    parcel.writeInt(1)
                    // The element's fields follow its flag inline, with no header of their own, so
                    // the reader must call Ads.createFromParcel at exactly this point.
                    ads.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        val stayTime = this.stayTime
        if (stayTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(stayTime)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdsResponse> {
        override fun createFromParcel(parcel: Parcel): AdsResponse {
            val adList: ArrayList<Ads?>?
            if (parcel.readInt() != 0) {
                // The element count follows the list flag; the loop counts it down to zero. For
                // example, [a, null] is written as 1, 2, 1, a's fields, 0.
                var size = parcel.readInt()
                adList = ArrayList<Ads?>(size)
                while (size != 0) {
                    adList.add(if (parcel.readInt() != 0) Ads.createFromParcel(parcel) else null)
                    size--
                }
            } else {
                adList = null
            }
            // stayTime is read only after every list element, because writeToParcel writes it
            // last.
            val stayTime = if (parcel.readInt() != 0) parcel.readInt() else null
            return AdsResponse(adList, stayTime)
        }

        override fun newArray(size: Int): Array<AdsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
