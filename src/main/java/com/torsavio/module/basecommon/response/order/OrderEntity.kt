/*
 * Holds one order's data, with a Moshi-generated JSON adapter, and carries it between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel walk the fields in the
 * same fixed order, so the two must change together. Each nullable number is written as an int
 * presence marker followed by its value. Computed properties turn the pricing, deduction and
 * dispatch codes into booleans.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderEntity(
    var driverNo: String = "",
    var startAddr: String? = "",
    var endAddr: String? = "",
    var orderNo: String? = "",
    var orderStatus: Int? = 0,
    var mixedDispatchOrder: Int? = 0,
    var distance: String? = null,
    var priceType: Int? = null ,// 计价类型 1-一口价 2-一口价(可见价格)  3-非一口价
    var companyDeductType: Int? = null,
    var sendOrderType: Int = 0, // 1.网约车派单 2.预约单派单 3.三方接单
    var helpTheElderlyFlag: Int = 2, // 是否是代老单  1是 2否
    var time: Long? = 0L,
    var serviceFareType: Int? = null,  // 有值代表是出租车专享单
    var endLon: String? = null,  // 终点经度
    var endLat: String? = null,  // 终点纬度
    var remainDistance: Int? = null,  // 剩余行驶里程（米）
    var remainTime: Int? = null,  // 剩余行驶时间（秒）
    var pickupSecond: Int? = null,  // 剩余到达时间（秒）
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel, so a new field must go at the
     * same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(driverNo)
        dest.writeString(startAddr)
        dest.writeString(endAddr)
        dest.writeString(orderNo)
        // For example, orderStatus = 3 writes 1 then 3, while null writes only 0, so the reader
        // takes one int and skips the value.
        orderStatus?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        mixedDispatchOrder?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        dest.writeString(distance)
        priceType?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        companyDeductType?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        // These two fields are non-null Ints, so they are written without a presence marker.
        dest.writeInt(sendOrderType)
        dest.writeInt(helpTheElderlyFlag)
        time?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: dest.writeInt(0)
        serviceFareType?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        dest.writeString(endLon)
        dest.writeString(endLat)
        remainDistance?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        remainTime?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        pickupSecond?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<OrderEntity> {
        override fun createFromParcel(parcel: Parcel): OrderEntity {
            return OrderEntity(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) {
                    // time is the one Long, so it is read with readLong to match writeLong.
                    parcel.readLong()
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
            )
        }

        override fun newArray(size: Int): Array<OrderEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        // Only a subset of the fields appears in this text.
        return "OrderEntity(driverNo='$driverNo', startAddr='$startAddr', endAddr='$endAddr', orderNo='$orderNo', orderStatus='$orderStatus', distance=$distance')"
    }

    fun containsServiceFee(): Boolean {
        // Any non-null serviceFareType counts, including 0.
        return serviceFareType != null
    }

    /**
     * 非一口价 时代表开通了车企抽佣
     */
    val isDeduct: Boolean get() {
        // Only code 1 means deduction is on; null or any other code gives false.
        return companyDeductType == 1
    }

    /**
     * 是否是一口价
     */
    val isOneTimePrice: Boolean get() {
        // Codes 1 and 2 both count as a one-price order, while 3 or null give false.
        return priceType == 1 || priceType == 2
    }

    /**
     * 是否显示标签
     * 1.三方接单  2. 混合调度  3.代老单
     */
    val isShowFlag: Boolean get() {

        // Any one condition is enough: mixedDispatchOrder null with sendOrderType 3 gives true,
        // while the default helpTheElderlyFlag of 2 adds no label.
        return ((mixedDispatchOrder == 1 && mixedDispatchOrder != null) || sendOrderType == 3 || helpTheElderlyFlag == 1)
    }
}
