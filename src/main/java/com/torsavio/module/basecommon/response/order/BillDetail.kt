/*
 * Holds the price breakdown of one order, read from JSON by Moshi and passed between Android
 * components as a Parcelable. The outer class holds the totals, the surcharges, the added and
 * refunded amounts and the commission fields. It nests fee blocks for start, wait, time, distance,
 * long-distance and cancellation. Each nested class writes its own fields and has its own CREATOR.
 * The outer writeToParcel calls into the nested writers in a fixed order. The outer CREATOR reads
 * everything back in that same order, so writer and reader have to change together. A few helper
 * methods turn the type codes and the nullable amounts into display decisions.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class BillDetail(
    @Json(name = "totalAmount")
    var totalAmount: BigDecimal? = null,     //总价格（乘客）
    @Json(name = "driverTotalAmount")
    var driverTotalAmount: BigDecimal? = null,    // 订单总价（司机）
    @Json(name = "orderCapFee")
    var orderCapFee: BigDecimal? = null,    // 订单限价
    @Json(name = "driverUndertakeTotalAlertSun")
    var driverUndertakeTotalAlertSun: BigDecimal? = null,
    @Json(name = "startFare")
    var startFare: StartFare? = null,
    @Json(name = "timeFee")
    var timeFee: TimeFee? = null,
    @Json(name = "distanceFee")
    var distanceFee: DistanceFee? = null,
    @Json(name = "longDistanceFare")
    var longDistanceFee: LongDistanceFee? = null,
    @Json(name = "parkingFare")
    var parkingFare: BigDecimal? = null,
    @Json(name = "roadFare")
    var roadFare: BigDecimal? = null,
    @Json(name = "highSpeedFare")
    var highSpeedFare: BigDecimal? = null,
    @Json(name = "otherFare")
    var otherFare: BigDecimal? = null,
    @Json(name = "driverUndertakeTotalRefund")
    var driverUndertakeTotalRefund: BigDecimal? = null,
    @Json(name = "driverUndertakeTotalRefundSun")
    var driverUndertakeTotalRefundSun: BigDecimal? = null,
    @Json(name = "driverUndertakeTotalAlert")
    var driverUndertakeTotalAlert: BigDecimal? = null,
    @Json(name = "priceType")
    var priceType: Int? = null,           // 价格类型  1 一口价；2 限价
    @Json(name = "capPrice")
    var capPrice: BigDecimal? = null,
    @Json(name = "surchargeFee")
    var surchargeFee: BigDecimal? = null,
    @Json(name = "serviceFareType")
    var serviceFareType: Int? = null,     //1-节假日服务费/暂无
    @Json(name = "serviceFare")
    var serviceFare: BigDecimal? = null,  //服务费

    //-------------------- 下方为计算抽成相关字段（注意｜预留字段｜） --------------------//

    @Json(name = "sunDeduct")
    var sunDeduct: Boolean? = false,       // 阳光基金是否抽成 true-抽成；false-不抽成；注意：默认为false。即对抽成没有做出选择的赋值为false
    @Json(name = "deductRate")
    var deductRate: BigDecimal? = null,    //抽成比例 值为10表示10%
    @Json(name = "alteredParkingFare")
    var alteredParkingFare: BigDecimal? = null,      // 追加停车费
    @Json(name = "refundedParkingFare")
    var refundedParkingFare: BigDecimal? = null,     // 退款停车费
    @Json(name = "alteredRoadFare")
    var alteredRoadFare: BigDecimal? = null,         // 追加路桥费
    @Json(name = "refundedRoadFare")
    var refundedRoadFare: BigDecimal? = null,        // 退款路桥费
    @Json(name = "alteredHighSpeedFare")
    var alteredHighSpeedFare: BigDecimal? = null,    // 追加高速费
    @Json(name = "refundedHighSpeedFare")
    var refundedHighSpeedFare: BigDecimal? = null,   // 退款高速费
    @Json(name = "alteredServiceFare")
    var alteredServiceFare: BigDecimal? = null,      // 追加服务费
    @Json(name = "refundedServiceFare")
    var refundedServiceFare: BigDecimal? = null,     // 退款服务费
    @Json(name = "operatedType")
    var operatedType: Int? = null,               // 3: "追加", 2: "退款"
    @Json(name = "operatedTypeShow")
    var operatedTypeShow: String? = null,             // 3: "追加", 2: "退款"
    @Json(name = "providerFromHXZ")
    var providerFromHXZ: Boolean? = false,     // 是否来自HXZ
    @Json(name = "spendTotal")
    var spendTotal: BigDecimal? = null,        //表示消耗额度(被钱包抵扣的额度) only乘客端有此字段

    @Json(name = "waitFareResp")
    var waitFareResp: StartFare? = null,  //等待费

    @Json(name = "cancelFareInfo")
    var cancelFareInfo: CancelFeeInfo? = null,  //取消费信息
) : Parcelable {
    // Only serviceFareType 1 gives the holiday service-fee label "节假日服务费". Null or any other code
    // gives an empty string, so a caller can show the result as is without checking the type
    // first.
    fun getServiceFeeName(): String {
        return if (serviceFareType != 1) "" else "节假日服务费"
    }

    // True only when operatedType is 2, a refund; 3 is an added charge. Null and other values
    // give false.
    fun hasRefunded(): Boolean {
        return when (operatedType) {
            2 -> true
            else -> false
        }
    }

    /**
     * 订单是否是一口价
     */
    fun isOneTimePrice(): Boolean {
        // Both 1 and 2 return true. Null and any other priceType return false.
        return when (priceType) {
            1, 2 -> true
            else -> false
        }
    }

    // Returning 0 tells the platform this parcel holds no file descriptors. None of the fields,
    // nested ones included, carry any.
    override fun describeContents(): Int {
        return 0
    }

    // A Parcel stores no field names, only a stream of values. Every write here must match, one
    // for one and in the same order, a read in CREATOR.createFromParcel below. Adding, removing or
    // reordering a field on one side only makes every later read take the wrong bytes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeSerializable stores each BigDecimal through Java serialization and accepts null,
        // and readSerializable gives null back. That is why the BigDecimal fields need no separate
        // presence flag, unlike the boxed Int, Boolean and nested fields.
        parcel.writeSerializable(this.totalAmount)
        parcel.writeSerializable(this.driverTotalAmount)
        parcel.writeSerializable(this.orderCapFee)
        parcel.writeSerializable(this.driverUndertakeTotalAlertSun)
        // A nullable nested object is written as a flag, 1 followed by the object's own fields, or
        // just 0 when it is null. The reader checks the flag before calling StartFare.CREATOR,
        // because calling it on a null slot would eat the next field's bytes.
        if (this.startFare != null) {
            parcel.writeInt(1)
            this.startFare!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (this.timeFee != null) {
            parcel.writeInt(1)
            this.timeFee!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (this.distanceFee != null) {
            parcel.writeInt(1)
            this.distanceFee!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (this.longDistanceFee != null) {
            parcel.writeInt(1)
            this.longDistanceFee!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeSerializable(this.parkingFare)
        parcel.writeSerializable(this.roadFare)
        parcel.writeSerializable(this.highSpeedFare)
        parcel.writeSerializable(this.otherFare)
        parcel.writeSerializable(this.driverUndertakeTotalRefund)
        parcel.writeSerializable(this.driverUndertakeTotalRefundSun)
        parcel.writeSerializable(this.driverUndertakeTotalAlert)
        // A boxed Int gets a flag so that null stays apart from 0. For example, priceType 2 writes
        // 1 then 2, priceType 0 writes 1 then 0, and null writes only 0.
        if (this.priceType != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.priceType!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeSerializable(this.capPrice)
        parcel.writeSerializable(this.surchargeFee)
        if (this.serviceFareType != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.serviceFareType!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeSerializable(this.serviceFare)
        // A Boolean? takes two ints: true writes 1,1, false writes 1,0, and null writes just 0.
        // The reader turns any nonzero second int back into true.
        if (this.sunDeduct != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (this.sunDeduct!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeSerializable(this.deductRate)
        parcel.writeSerializable(this.alteredParkingFare)
        parcel.writeSerializable(this.refundedParkingFare)
        parcel.writeSerializable(this.alteredRoadFare)
        parcel.writeSerializable(this.refundedRoadFare)
        parcel.writeSerializable(this.alteredHighSpeedFare)
        parcel.writeSerializable(this.refundedHighSpeedFare)
        parcel.writeSerializable(this.alteredServiceFare)
        parcel.writeSerializable(this.refundedServiceFare)
        if (this.operatedType != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.operatedType!!)
        } else {
            parcel.writeInt(0)
        }

        // writeString handles null by itself, so the display text needs no flag.
        parcel.writeString(this.operatedTypeShow)
        if (this.providerFromHXZ != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (this.providerFromHXZ!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeSerializable(this.spendTotal)

        // waitFareResp uses the StartFare layout and is read back with StartFare.CREATOR, so the
        // two share one wire format.
        if (this.waitFareResp != null) {
            parcel.writeInt(1)
            this.waitFareResp!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // cancelFareInfo is the last entry in the stream. Its own writer adds a flag for its
        // CancelFeeRule, and then for the rule's list of items, after the three amounts.
        if (this.cancelFareInfo != null) {
            parcel.writeInt(1)
            this.cancelFareInfo!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * 是否显示抽成解释
     */
    fun isShowCommissionFree(): Boolean {
        // An amount counts as present when it is non-null, whatever its value. For example,
        // parkingFare = 0 with the other three null still returns true. otherFare, surchargeFee
        // and the added or refunded amounts are not checked.
        return highSpeedFare != null || roadFare != null || parkingFare != null || serviceFare != null
    }

    // Used both for the start fare and for the wait fare. All its fields are String or BigDecimal,
    // and both kinds carry null through the parcel by themselves, so its writer has no flags.
    data class StartFare(
        @Json(name = "startFareShow")
        var startFareShow: String? = null,
        @Json(name = "price")
        var price: BigDecimal? = null,
        @Json(name = "invariablePrice")
        var invariablePrice: BigDecimal? = null,
        @Json(name = "alteredPrice")
        var alteredPrice: BigDecimal? = null,        // 追加起步价
        @Json(name = "refundedPrice")
        var refundedPrice: BigDecimal? = null    // 退款起步价
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The field order here must match the reads in createFromParcel below: show text, price,
         * invariablePrice, alteredPrice, refundedPrice.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.startFareShow)
            parcel.writeSerializable(this.price)
            parcel.writeSerializable(this.invariablePrice)
            parcel.writeSerializable(this.alteredPrice)
            parcel.writeSerializable(this.refundedPrice)
        }

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<StartFare> {
                    // The cast to BigDecimal? holds because the writer only ever stores a
                    // BigDecimal or null in these slots.
                    override fun createFromParcel(parcel: Parcel): StartFare {
                        val startFareShow = parcel.readString()
                        val price = parcel.readSerializable() as BigDecimal?
                        val invariablePrice = parcel.readSerializable() as BigDecimal?
                        val alteredPrice = parcel.readSerializable() as BigDecimal?
                        val refundedPrice = parcel.readSerializable() as BigDecimal?
                        return StartFare(startFareShow, price, invariablePrice, alteredPrice, refundedPrice)
                    }

                    // The platform uses this to size typed arrays of this class. Each slot starts
                    // as null.
                    override fun newArray(size: Int): Array<StartFare?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    // The time-based charge. In this class startMinute comes before startMile, both in the
    // constructor and in the parcel stream.
    data class TimeFee(
        @Json(name = "spendDetail")
        var spendDetail: BigDecimal? = null,         //时间费用
        @Json(name = "spendTotal")
        var spendTotal: BigDecimal? = null,		    //单次消费总额（乘客端不管总额，以这里为准）
        @Json(name = "typeShow")
        var typeShow: String? = null,       //操作替换 3:'追加', 2:'退款'格式如下：时长费 (操作)
        @Json(name = "price")
        var price: BigDecimal? = null,              //单次消费总额（追加/退款）
        @Json(name = "invariablePrice")
        var invariablePrice: BigDecimal? = null,	//	原始追加/退款
        @Json(name = "startMinute")
        var startMinute: BigDecimal? = null,       // 起步分钟数
        @Json(name = "startMile")
        var startMile: BigDecimal? = null,       // 起步里程数
        @Json(name = "alteredPrice")
        var alteredPrice: BigDecimal? = null,        // 追加时长费
        @Json(name = "refundedPrice")
        var refundedPrice: BigDecimal? = null,   // 退款时长费
        @Json(name = "cubePrice")
        var cubePrice: BigDecimal? = null,       // 阶梯计费价格
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * This order is the contract with createFromParcel below: spendDetail, spendTotal,
         * typeShow, price, invariablePrice, startMinute, startMile, alteredPrice, refundedPrice,
         * cubePrice.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(this.spendDetail)
            parcel.writeSerializable(this.spendTotal)
            parcel.writeString(this.typeShow)
            parcel.writeSerializable(this.price)
            parcel.writeSerializable(this.invariablePrice)
            parcel.writeSerializable(this.startMinute)
            parcel.writeSerializable(this.startMile)
            parcel.writeSerializable(this.alteredPrice)
            parcel.writeSerializable(this.refundedPrice)
            parcel.writeSerializable(this.cubePrice)
        }

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<TimeFee> {
                    // The reads follow the writer. The positional constructor call after them must
                    // also follow the declaration order. Nine of the ten values are BigDecimal?,
                    // so a swapped argument still compiles and quietly puts an amount in the wrong
                    // field.
                    override fun createFromParcel(parcel: Parcel): TimeFee {
                        val spendDetail = parcel.readSerializable() as BigDecimal?
                        val spendTotal = parcel.readSerializable() as BigDecimal?
                        val typeShow = parcel.readString()
                        val price = parcel.readSerializable() as BigDecimal?
                        val invariablePrice = parcel.readSerializable() as BigDecimal?
                        val startMinute = parcel.readSerializable() as BigDecimal?
                        val startMile = parcel.readSerializable() as BigDecimal?
                        val alteredPrice = parcel.readSerializable() as BigDecimal?
                        val refundedPrice = parcel.readSerializable() as BigDecimal?
                        val cubePrice = parcel.readSerializable() as BigDecimal?
                        return TimeFee(
                            spendDetail, spendTotal, typeShow, price, invariablePrice, startMinute, startMile,
                            alteredPrice, refundedPrice, cubePrice
                        )
                    }

                    override fun newArray(size: Int): Array<TimeFee?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    // The distance charge has almost the same fields as TimeFee, but startMile comes before
    // startMinute and startMinute is last. The two parcel layouts therefore cannot stand in for
    // each other.
    data class DistanceFee(
        @Json(name = "spendDetail")
        var spendDetail: BigDecimal? = null,		        //里程费用
        @Json(name = "spendTotal")
        var spendTotal: BigDecimal? = null, 			    //单次消费总额（乘客端不管总额，以这里为准）
        @Json(name = "typeShow")
        var typeShow: String? = null, 			//操作替换 3:'追加', 2:'退款'	格式如下：里程费 (操作)
        @Json(name = "price")
        var price: BigDecimal? = null,            //	单次消费总额（追加/退款）
        @Json(name = "invariablePrice")
        var invariablePrice: BigDecimal? = null,	    //	原始追加/退款
        @Json(name = "startMile")
        var startMile: BigDecimal? = null,       // 起步里程数
        @Json(name = "alteredPrice")
        var alteredPrice: BigDecimal? = null,        // 追加里程费
        @Json(name = "refundedPrice")
        var refundedPrice: BigDecimal? = null,   // 退款里程费
        @Json(name = "cubePrice")
        var cubePrice: BigDecimal? = null,     // 阶梯计费价格
        @Json(name = "startMinute")
        var startMinute: BigDecimal? = null        // 起步分钟数
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order is spendDetail, spendTotal, typeShow, price, invariablePrice, startMile,
         * alteredPrice, refundedPrice, cubePrice, startMinute, and createFromParcel reads in that
         * order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(this.spendDetail)
            parcel.writeSerializable(this.spendTotal)
            parcel.writeString(this.typeShow)
            parcel.writeSerializable(this.price)
            parcel.writeSerializable(this.invariablePrice)
            parcel.writeSerializable(this.startMile)
            parcel.writeSerializable(this.alteredPrice)
            parcel.writeSerializable(this.refundedPrice)
            parcel.writeSerializable(this.cubePrice)
            parcel.writeSerializable(this.startMinute)
        }

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<DistanceFee> {
                    // Each read lines up with one write in writeToParcel above. The constructor
                    // call passes them by position in the declared order, which ends with
                    // startMinute.
                    override fun createFromParcel(parcel: Parcel): DistanceFee {
                        val spendDetail = parcel.readSerializable() as BigDecimal?
                        val spendTotal = parcel.readSerializable() as BigDecimal?
                        val typeShow = parcel.readString()
                        val price = parcel.readSerializable() as BigDecimal?
                        val invariablePrice = parcel.readSerializable() as BigDecimal?
                        val startMile = parcel.readSerializable() as BigDecimal?
                        val alteredPrice = parcel.readSerializable() as BigDecimal?
                        val refundedPrice = parcel.readSerializable() as BigDecimal?
                        val cubePrice = parcel.readSerializable() as BigDecimal?
                        val startMinute = parcel.readSerializable() as BigDecimal?
                        return DistanceFee(
                            spendDetail, spendTotal, typeShow, price, invariablePrice, startMile, alteredPrice,
                            refundedPrice, cubePrice, startMinute
                        )
                    }

                    override fun newArray(size: Int): Array<DistanceFee?> {
                        return arrayOfNulls(size)
                    }

                }
        }
    }

    // The long-distance block. On the outer class it is bound to the JSON key longDistanceFare,
    // while the property is named longDistanceFee.
    data class LongDistanceFee(
        @Json(name = "longDistanceFareShow")
        var longDistanceFareShow: String? = null,	//超程费
        @Json(name = "price")
        var price: BigDecimal? = null,			//单次消费总额（追加/退款）
        @Json(name = "invariablePrice")
        var invariablePrice: BigDecimal? = null,   //原始追加/退款
        @Json(name = "longDistanceMileage")
        var longDistanceMileage: BigDecimal? = null,        // 超程里程
        @Json(name = "alteredPrice")
        var alteredPrice: BigDecimal? = null,        // 追加超程费
        @Json(name = "refundedPrice")
        var refundedPrice: BigDecimal? = null   // 退款超程费
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order is show text, price, invariablePrice, longDistanceMileage, alteredPrice,
         * refundedPrice, and the CREATOR below reads them back in that order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.longDistanceFareShow)
            parcel.writeSerializable(this.price)
            parcel.writeSerializable(this.invariablePrice)
            parcel.writeSerializable(this.longDistanceMileage)
            parcel.writeSerializable(this.alteredPrice)
            parcel.writeSerializable(this.refundedPrice)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<LongDistanceFee> {

                // The six reads mirror the writer above and go to the constructor by position.
                override fun createFromParcel(parcel: Parcel): LongDistanceFee {
                    val longDistanceFareShow = parcel.readString()
                    val price = parcel.readSerializable() as BigDecimal?
                    val invariablePrice = parcel.readSerializable() as BigDecimal?
                    val longDistanceMileage = parcel.readSerializable() as BigDecimal?
                    val alteredPrice = parcel.readSerializable() as BigDecimal?
                    val refundedPrice = parcel.readSerializable() as BigDecimal?
                    return BillDetail.LongDistanceFee(
                        longDistanceFareShow, price, invariablePrice, longDistanceMileage, alteredPrice,
                        refundedPrice
                    )
                }

                override fun newArray(size: Int): Array<LongDistanceFee?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // The cancellation charge: the base, added and refunded amounts, plus an optional rule. The
    // rule is written as a flag followed by its own fields.
    @JsonClass(generateAdapter = true)
    data class CancelFeeInfo(
        @Json(name = "cancelFare")
        var cancelFare: BigDecimal? = null,  //原价
        @Json(name = "alteredCancelFare")
        var alteredCancelFare: BigDecimal? = null,  //追加
        @Json(name = "refundedCancelFare")
        var refundedCancelFare: BigDecimal? = null, //退款
        @Json(name = "cancelFareRule")
        var cancelFareRule: CancelFeeRule? = null, //取消规则
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeSerializable(cancelFare)
            parcel.writeSerializable(alteredCancelFare)
            parcel.writeSerializable(refundedCancelFare)

            // The flag lets the reader know whether a CancelFeeRule follows. Without it, a null
            // rule could not be told apart from the start of the next data.
            if (cancelFareRule != null) {
                parcel.writeInt(1)
                cancelFareRule!!.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<BillDetail.CancelFeeInfo> {
                    // The three amounts are read first, then the rule flag. CancelFeeRule.CREATOR
                    // goes on reading from the same parcel position.
                    override fun createFromParcel(parcel: Parcel): CancelFeeInfo {
                        val cancelFare = parcel.readSerializable() as BigDecimal?
                        val alteredCancelFare = parcel.readSerializable() as BigDecimal?
                        val refundedCancelFare = parcel.readSerializable() as BigDecimal?

                        val cancelFareRule = if ((parcel.readInt() != 0)) {
                            CancelFeeRule.CREATOR.createFromParcel(parcel)
                        } else {
                            null
                        }

                        return CancelFeeInfo(
                            cancelFare,
                            alteredCancelFare,
                            refundedCancelFare,
                            cancelFareRule
                        )
                    }

                    override fun newArray(size: Int): Array<CancelFeeInfo?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    // freeWaitTime is a non-null Int with default 0, so it is written without a flag. subItems
    // defaults to an empty list, but JSON can still set it to null, which is why its writer keeps
    // a flag.
    @JsonClass(generateAdapter = true)
    data class CancelFeeRule(
        @Json(name = "freeWaitTime")
        var freeWaitTime: Int = 0,  //订单取消
        @Json(name = "subItems")
        var subItems: List<SubItems>? = ArrayList(),  //分段规则

        ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeInt(freeWaitTime)

            // A list is written as a flag, then the size, then each item's fields one after
            // another. For example, two items give 1, 2, then item one's two strings, then item
            // two's. A null list writes only 0. An empty list writes 1, 0 and comes back as an
            // empty list, not null.
            if (subItems != null) {
                parcel.writeInt(1)
                parcel.writeInt(subItems!!.size)
                subItems!!.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<BillDetail.CancelFeeRule> {
                    override fun createFromParcel(parcel: Parcel): CancelFeeRule {
                        val freeWaitTime = parcel.readInt()

                        val list =
                            if (parcel.readInt() != 0) {
                                // The size read here is used both as the list capacity and as the
                                // countdown, so exactly that many SubItems are read, in their
                                // original order.
                                val firstItemCount = parcel.readInt()
                                val list = ArrayList<SubItems>(firstItemCount)
                                var index = firstItemCount

                                while (index != 0) {
                                    list.add(SubItems.CREATOR.createFromParcel(parcel))
                                    index--
                                }
                                list
                            } else {
                                null
                            }

                        return CancelFeeRule(freeWaitTime, list)
                    }

                    override fun newArray(size: Int): Array<CancelFeeRule?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    // One tier of the cancellation rule, holding an interval text and a fee text. Both are
    // Strings, so they are written with writeString, which keeps null.
    @JsonClass(generateAdapter = true)
    data class SubItems(
        @Json(name = "timeInterval")
        var timeInterval: String? = null,
        @Json(name = "cancelFee")
        var cancelFee: String? = null,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeString(timeInterval)
            parcel.writeString(cancelFee)
        }

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<BillDetail.SubItems> {
                    override fun createFromParcel(parcel: Parcel): SubItems {
                        // Kotlin evaluates arguments left to right, so the first readString fills
                        // timeInterval and the second fills cancelFee, matching the write order.
                        return SubItems(parcel.readString(), parcel.readString())
                    }

                    override fun newArray(size: Int): Array<SubItems?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    // Naming the companion CREATOR gives BillDetail the static CREATOR field that the platform
    // looks up when unparcelling this class.
    companion object CREATOR : Parcelable.Creator<BillDetail> {
        override fun createFromParcel(parcel: Parcel): BillDetail {
            // These reads mirror writeToParcel above step for step. The first four BigDecimal
            // slots come before the flag for the start-fare block.
            val totalAmount = parcel.readSerializable() as BigDecimal?
            val driverTotalAmount = parcel.readSerializable() as BigDecimal?
            val orderCapFee = parcel.readSerializable() as BigDecimal?
            val driverUndertakeTotalAlertSun = parcel.readSerializable() as BigDecimal?
            var startFare: StartFare? = null
            // A flag of 0 means the writer found startFare null, and nothing more was written for
            // it. The same pattern holds for timeFee, distanceFee and longDistanceFee below.
            if (parcel.readInt() != 0) {
                startFare = StartFare.CREATOR.createFromParcel(parcel)
            }

            var timeFee: TimeFee? = null
            if (parcel.readInt() != 0) {
                timeFee = TimeFee.CREATOR.createFromParcel(parcel)
            }

            var distanceFee: DistanceFee? = null
            if (parcel.readInt() != 0) {
                distanceFee = DistanceFee.CREATOR.createFromParcel(parcel)
            }

            var longDistanceFee: LongDistanceFee? = null
            if (parcel.readInt() != 0) {
                longDistanceFee = LongDistanceFee.CREATOR.createFromParcel(parcel)
            }

            val parkingFare = parcel.readSerializable() as BigDecimal?
            val roadFare = parcel.readSerializable() as BigDecimal?
            val highSpeedFare = parcel.readSerializable() as BigDecimal?
            val otherFare = parcel.readSerializable() as BigDecimal?
            val driverUndertakeTotalRefund = parcel.readSerializable() as BigDecimal?
            val driverUndertakeTotalRefundSun = parcel.readSerializable() as BigDecimal?
            val driverUndertakeTotalAlert = parcel.readSerializable() as BigDecimal?
            var priceType: Int? = null
            // The value int is read only when the flag is nonzero. Otherwise priceType stays null,
            // which keeps null and 0 apart.
            if (parcel.readInt() != 0) {
                priceType = parcel.readInt()
            }

            val capPrice = parcel.readSerializable() as BigDecimal?
            val surchargeFee = parcel.readSerializable() as BigDecimal?
            var serviceFareType: Int? = null
            if (parcel.readInt() != 0) {
                serviceFareType = parcel.readInt()
            }

            val serviceFare = parcel.readSerializable() as BigDecimal?
            var sunDeduct: Boolean? = null
            // When the flag is 0, sunDeduct stays null. It is passed on explicitly, so the
            // constructor default false does not apply and a null written out comes back as null.
            if (parcel.readInt() != 0) {
                sunDeduct = parcel.readInt() != 0
            }

            val deductRate = parcel.readSerializable() as BigDecimal?
            val alteredParkingFare = parcel.readSerializable() as BigDecimal?
            val refundedParkingFare = parcel.readSerializable() as BigDecimal?
            val alteredRoadFare = parcel.readSerializable() as BigDecimal?
            val refundedRoadFare = parcel.readSerializable() as BigDecimal?
            val alteredHighSpeedFare = parcel.readSerializable() as BigDecimal?
            val refundedHighSpeedFare = parcel.readSerializable() as BigDecimal?
            val alteredServiceFare = parcel.readSerializable() as BigDecimal?
            val refundedServiceFare = parcel.readSerializable() as BigDecimal?
            var operatedType: Int? = null
            if (parcel.readInt() != 0) {
                operatedType = parcel.readInt()
            }

            val operatedTypeShow = parcel.readString()
            var providerFromHXZ: Boolean? = null
            // This works like sunDeduct: flag, then 1 or 0, and a missing flag leaves null rather
            // than the default false.
            if (parcel.readInt() != 0) {
                providerFromHXZ = parcel.readInt() != 0
            }

            val spendTotal = parcel.readSerializable() as BigDecimal?

            var waitFareResp: StartFare? = null
            // The wait fare is read with StartFare.CREATOR, matching the writer's use of
            // StartFare.writeToParcel.
            if (parcel.readInt() != 0) {
                waitFareResp = StartFare.CREATOR.createFromParcel(parcel)
            }

            // This is the last entry in the stream. CancelFeeInfo.CREATOR in turn reads its rule
            // and the rule's items.
            val cancelFareInfo =
                if ((parcel.readInt() != 0)) {
                    CancelFeeInfo.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }

            // The arguments go by position in the order the properties are declared, not in read
            // order. Most of them are BigDecimal?, so a shift by one still compiles and silently
            // moves amounts into the wrong fields.
            return BillDetail(
                totalAmount, driverTotalAmount, orderCapFee, driverUndertakeTotalAlertSun, startFare,
                timeFee, distanceFee, longDistanceFee, parkingFare, roadFare, highSpeedFare, otherFare,
                driverUndertakeTotalRefund, driverUndertakeTotalRefundSun, driverUndertakeTotalAlert, priceType,
                capPrice, surchargeFee, serviceFareType, serviceFare, sunDeduct, deductRate, alteredParkingFare,
                refundedParkingFare, alteredRoadFare, refundedRoadFare, alteredHighSpeedFare, refundedHighSpeedFare,
                alteredServiceFare, refundedServiceFare, operatedType, operatedTypeShow, providerFromHXZ, spendTotal,
                waitFareResp, cancelFareInfo
            )
        }

        /**
         * The platform calls this to allocate typed arrays of BillDetail. Every slot starts as
         * null.
         */
        override fun newArray(size: Int): Array<BillDetail?> {
            return arrayOfNulls(size)
        }
    }
}
