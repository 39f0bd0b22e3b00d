/*
 * Holds one order's details as mapped from JSON by the Moshi @Json names, mostly as nullable
 * strings, with a few boolean helpers that read numeric flags. The nested WaitFeeRule takes the
 * waiting-fee settings, turns a waiting time into a yuan string and formats the free waiting time.
 * It also writes itself to a Parcel, and its CREATOR reads the fields back in the same order.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.math.BigDecimal

/**
 * 订单详情
 */
data class OrderDetail(
    @Json(name="startAddr")
    var startAddr: String? = null, // 起始地址

    @Json(name="endAddr")
    var endAddr: String? = null, // 终点地址

    @Json(name="startLon")
    var startLon: String? = null, //经度

    @Json(name="startLat")
    var startLat: String? = null, //纬度

    @Json(name="endLon")
    var endLon: String? = null, //结束经度

    @Json(name="endLat")
    var endLat: String? = null, //结束纬度

    @Json(name="tripStartAddr")
    var tripStartAddr: String? = null, //行程起点地址

    @Json(name="tripStartLon")
    var tripStartLon: String? = null, //行程起点经度

    @Json(name="tripStartLat")
    var tripStartLat: String? = null, //行程起点纬度

    @Json(name="tripEndAddr")
    var tripEndAddr: String? = null, //行程结束地址

    @Json(name="tripEndLon")
    var tripEndLon: String? = null, //行程结束经度

    @Json(name="tripEndLat")
    var tripEndLat: String? = null, //行程结束纬度

    @Json(name="orderBelongTime")
    var orderBelongTime: String? = null, //订单完成时间

    @Json(name="distance")
    var distance: String? = null, //计费里程

    @Json(name="distanceFare")
    var distanceFare: String? = null, //里程费

    @Json(name="time")
    var time: String? = null, //计费时长

    @Json(name="timeFare")
    var timeFare: String? = null, //计费时长费 and 等时费

    @Json(name="startFare")
    var startFare: String? = null, //起步价

    @Json(name="longDistanceFare")
    var longDistanceFare: String? = null, //远途费

    @Json(name="highSpeedFare")
    var highSpeedFare: String? = null, //高速费

    @Json(name="roadFare")
    var roadFare: String? = null, //过路费

    @Json(name="totalAmount")
    var totalAmount: String? = null, //总计

    @Json(name="driverTotalAmount")
    var driverTotalAmount: String? = null, //司机实得金额

    @Json(name="orderNo")
    var orderNo: String? = null, //订单号

    @Json(name="parkingFare")
    var parkingFare: String? = null, //停车费

    @Json(name="otherFare")
    var otherFare: String? = null, //其它金额

    @Json(name="orderStatus")
    var orderStatus: Int? = null, //订单的状态

    @Json(name="orderStatusShow")
    var orderStatusShow: String? = null, //订单的状态 描述

    @Json(name="passengerName")
    var passengerName: String? = null, //乘客姓名

    @Json(name="passengerMobile")
    var passengerMobile: String? = null,

    @Json(name="predictFare")
    var predictFare: String? = null,

    @Json(name="predictTime")
    var predictTime: String? = null,

    @Json(name="predictDistance")
    var predictDistance: String? = null,

    /**
     * 司机到达始发地时间
     */
    @Json(name="driverArriveTime")
    var driverArriveTime: String? = null,

    /**
     * 计费大概规则
     */
    var waitFareRule: WaitFeeRule? = null,

    /**
     * 是否预约
     * 0 实时；1预约
     */
    @Json(name="advance")
    var advance: Int? = null,

    /**
     * 计价方式
     * 0 计次价；1 一口价（已包含取最小值的逻辑）；2 无条件一口价（也就是司机就按这个一口价）
     */
    @Json(name="priceType")
    var priceType: Int? = null,

    /**
     * 一口价封顶价
     */
    @Json(name="capPrice")
    var capPrice: String? = null,

    /**
     * 联运编号
     */
    @Json(name="providerNo")
    var providerNo: String? = null,

    /**
     * 第三方订单号
     */
    @Json(name="providerOrderNo")
    var providerOrderNo: String? = null,

    /**
     * 1有，其他没有
     */
    @Json(name="source")
    var source: Int? = null,

    /**
     * 联运商id
     */
    @Json(name="providerId")
    var providerId: Int? = null,

    /**
     * 联运商名称
     */
    @Json(name="providerName")
    var providerName: String? = null,

    /**
     * 是否含附加费
     * 1：含附加费，0：不含附加费
     */
    @Json(name="surcharge")
    var surcharge: Int? = null,


    /**
     * 近期一次性扣费（签名）标识
     * 1需要签名（1.非无条件一口价，2.负的附加费，3.司机少计时勾选）
     */
    @Json(name="flag")
    var flag: Int = 0,

    /**
     * 扣费类型，1 扣费
     */
    @Json(name="companyDeductType")
    var companyDeductType: Int? = null,

    /**
     * 改终点，0不可改，1可改
     */
    @Json(name="modifyDestFlag")
    var modifyDestFlag: Int? = null,

    /**
     * 美团封顶价
     */
    @Json(name = "meituanCapPriceFlag")
    var meituanCapPriceFlag: Int? = null
) : Serializable {

    // True only when companyDeductType is exactly 1; null or any other value gives false.
    val isDeduct: Boolean
        get() = companyDeductType != null && companyDeductType == 1

    // True only when meituanCapPriceFlag is 1; a missing flag gives false.
    fun isMeiTuanOneTimePrice(): Boolean {
        if (meituanCapPriceFlag == null) {
            return false
        }
        return (meituanCapPriceFlag != null) && meituanCapPriceFlag == 1
    }

    // True for priceType 1 or 2; priceType 0 and null both give false.
    val isOneTimePrice: Boolean get() {
        return (priceType == 1) || (priceType == 2)
    }

    /**
     * 改终点
     */
    val isModifyDestination get() = modifyDestFlag != null && modifyDestFlag!! > 0

    /**
     * 是否含附加费
     */
    val isPriceNoAppend get() = surcharge != null && surcharge == 1

    /**
     * 计费规则
     */
    @JsonClass(generateAdapter = true)
    data class WaitFeeRule(
        @Json(name="freeWaitTime") //免费等待时间（单位/秒）
        var freeWaitTime: Int? = 0,

        @Json(name="maxWaitPrice") //最大等时费
        var maxWaitPrice: BigDecimal? = null,

        @Json(name="price") //每分钟等时费
        var price: Long? = 0L
    ) : Parcelable, Serializable {

        fun computeWaitFee(waitingTime: Long): String {
            // A null freeWaitTime counts as no free time, so every second of waiting is charged.
            val freeTime = freeWaitTime?.toLong() ?: 0L
            // At or below the free time the fee is zero, which matches hasExceededFreeWaitTime
            // returning false at equality.
            if (waitingTime <= freeTime) {
                return "0.00元"
            }
            // Charged time is rounded up to whole minutes: 250 s waiting with 180 s free gives (70
            // + 59) / 60 = 2 minutes, and exactly 60 s over also gives 1.
            val paidTime = (waitingTime - freeTime + 59) / 60
            // price times minutes is divided by 10000 and floored to 4 decimals; with price 5000
            // and 2 minutes this is 1.0000. A null price gives zero.
            val waitFeeValue = BigDecimal((price ?: 0L)*paidTime).divide(BigDecimal(10000), 4, BigDecimal.ROUND_FLOOR)

            // The cap is scaled by the same 10000 divisor, so both values are compared in the same
            // unit; a null maxWaitPrice means no cap.
            val maxFeeValue = maxWaitPrice?.divide(BigDecimal(10000), 4, BigDecimal.ROUND_FLOOR)
            // Once the computed fee reaches the cap, the cap is shown instead; with maxWaitPrice
            // 8000, the fee of 1.0000 above becomes "0.80元".
            return if (maxFeeValue != null && waitFeeValue >= maxFeeValue) {
                return maxFeeValue.setScale(2, BigDecimal.ROUND_FLOOR).toString() + "元"
            } else {
                // The shown amount is floored to 2 decimals, never rounded up, so 1.2399 shows as
                // "1.23元".
                return waitFeeValue.setScale(2, BigDecimal.ROUND_FLOOR).toString() + "元"
            }
        }

        fun hasExceededFreeWaitTime(waitingTime: Long): Boolean {
            // Uses the same null-as-zero free time as computeWaitFee, so both methods agree on
            // when charging starts.
            return waitingTime > (freeWaitTime?.toLong() ?: 0L)
        }

        /**
         * freeWaitTime is in seconds: 150 gives "2分钟30秒", 120 gives "2分钟", and null gives "0分钟".
         */
        fun getFreeWaitTimeText(): String {
            val waitTimeSeconds = freeWaitTime ?: 0
            val waitMinutes = waitTimeSeconds / 60
            val leftSeconds = waitTimeSeconds % 60
            return if (leftSeconds == 0) {
                "${waitMinutes}分钟"
            } else {
                "${waitMinutes}分钟${leftSeconds}秒"
            }
        }

        override fun describeContents(): Int {
            // No file descriptors are written, so this returns 0.
            return 0
        }

        /**
         * Each nullable primitive gets a 1/0 presence marker before its value, so null survives
         * the round trip; createFromParcel must read in this exact order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (freeWaitTime != null) {
                dest.writeInt(1)
                dest.writeInt(freeWaitTime!!)
            } else {
                dest.writeInt(0)
            }

            // writeSerializable accepts null, so maxWaitPrice needs no marker of its own.
            dest.writeSerializable(maxWaitPrice)

            if (price != null) {
                dest.writeInt(1)
                dest.writeLong(price!!)
            } else {
                dest.writeInt(0)
            }
        }

        companion object CREATOR : Parcelable.Creator<WaitFeeRule> {
            override fun createFromParcel(parcel: Parcel): WaitFeeRule {
                // If the marker is 0, no value follows, so the next int read belongs to the next
                // field.
                val freeWaitTime = if (parcel.readInt() != 0) parcel.readInt() else null

                // The cast is to a nullable type, so a null written for maxWaitPrice reads back as
                // null.
                val maxWaitPrice = parcel.readSerializable() as BigDecimal?

                val price = if (parcel.readInt() != 0) parcel.readLong() else null

                // Fields read back as null stay null here; the constructor defaults are not used
                // for them.
                return WaitFeeRule(freeWaitTime, maxWaitPrice, price)
            }

            override fun newArray(size: Int): Array<WaitFeeRule?> {
                // Android uses this when it rebuilds arrays of WaitFeeRule; the slots start as
                // null.
                return arrayOfNulls(size)
            }
        }
    }
}
