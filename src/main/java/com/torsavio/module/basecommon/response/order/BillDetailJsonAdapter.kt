/*
 * Converts JSON objects to and from BillDetail with Moshi, using child adapters obtained once from
 * the Moshi instance for the money, integer, boolean, string and nested fare types. fromJson
 * matches each of 36 known keys to a local variable and clears one bit per key in two Int masks,
 * 32 keys in maskLow and 4 in maskHigh. When every key was present, it calls the BillDetail
 * constructor directly. Otherwise it calls, through reflection, the constructor variant that takes
 * the masks, and that constructor applies property defaults for the bits still set. toJson writes
 * all 36 properties back under the same key names and in the same order.
 */
package com.torsavio.module.basecommon.response.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2
import java.lang.reflect.Constructor
import java.math.BigDecimal
import kotlin.collections.emptySet

/**
 * All child adapters are requested in the constructor, so the given Moshi must be able to supply
 * adapters for BigDecimal and the nested BillDetail types before this adapter can be built.
 */
class BillDetailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BillDetail>() {
    /**
     * Caches the mask-taking constructor after the first fromJson call that lacks some key.
     * Volatile makes a stored reference visible to other threads; two threads racing on the first
     * miss may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<BillDetail>? = null

    /**
     * Position in this list is the index selectName returns, the when branch in fromJson, the mask
     * bit it clears, and the argument slot in both constructor calls. A new key has to be added in
     * all of these places and in toJson, at the same position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalAmount",
        "driverTotalAmount", "orderCapFee", "driverUndertakeTotalAlertSun", "startFare",
        "timeFee", "distanceFee", "longDistanceFare", "parkingFare", "roadFare", "highSpeedFare",
        "otherFare", "driverUndertakeTotalRefund", "driverUndertakeTotalRefundSun",
        "driverUndertakeTotalAlert", "priceType", "capPrice", "surchargeFee",
        "serviceFareType", "serviceFare", "sunDeduct", "deductRate", "alteredParkingFare",
        "refundedParkingFare", "alteredRoadFare", "refundedRoadFare", "alteredHighSpeedFare",
        "refundedHighSpeedFare", "alteredServiceFare", "refundedServiceFare", "operatedType",
        "operatedTypeShow", "providerFromHXZ", "spendTotal", "waitFareResp", "cancelFareInfo")

    /**
     * One adapter instance is shared by every BigDecimal property. The name string only labels
     * this lookup in Moshi's error messages.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
        emptySet(), "totalAmount")

    /**
     * Also reads and writes waitFareResp, which has the same nested type.
     */
    private val nullableStartFareAdapter: JsonAdapter<BillDetail.StartFare?> =
        moshi.adapter(BillDetail.StartFare::class.java, emptySet(), "startFare")

    private val nullableTimeFeeAdapter: JsonAdapter<BillDetail.TimeFee?> =
        moshi.adapter(BillDetail.TimeFee::class.java,
        emptySet(), "timeFee")

    private val nullableDistanceFeeAdapter: JsonAdapter<BillDetail.DistanceFee?> =
        moshi.adapter(BillDetail.DistanceFee::class.java, emptySet(), "distanceFee")

    /**
     * Serves the JSON key "longDistanceFare", which maps to the longDistanceFee property.
     */
    private val nullableLongDistanceFeeAdapter: JsonAdapter<BillDetail.LongDistanceFee?> =
        moshi.adapter(BillDetail.LongDistanceFee::class.java, emptySet(), "longDistanceFee")

    /**
     * Boxed Integer rather than primitive int, so a missing or null value can be held. It serves
     * priceType, serviceFareType and operatedType.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "priceType")

    /**
     * Serves both sunDeduct and providerFromHXZ.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "sunDeduct")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "operatedTypeShow")

    private val nullableCancelFeeInfoAdapter: JsonAdapter<BillDetail.CancelFeeInfo?> =
        moshi.adapter(BillDetail.CancelFeeInfo::class.java, emptySet(), "cancelFareInfo")

    /**
     * Returns a fixed label naming BillDetail. The builder starts with 32 characters of capacity,
     * which the label fits in.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("BillDetail").append(')')
    }

    /**
     * Reads one JSON object into a BillDetail. A key that is present overrides the constructor
     * default even when its value decodes to null, because the bit is cleared either way. A key
     * that is absent leaves its default in place.
     */
    override fun fromJson(reader: JsonReader): BillDetail {
        // Each property read clears its bit; the masks tell the synthetic constructor which defaults to apply.
        var maskLow = -1
        // Only bits 0 to 3 of maskHigh are ever cleared (indexes 32 to 35). Its upper 28 bits stay
        // set in every case.
        var maskHigh = -1
        // The reader must be positioned at an object start. Any other token makes Moshi throw
        // JsonDataException.
        reader.beginObject()
        // These locals stay null for absent keys. That null still reaches the constructor, but the
        // mask bit tells it to use the default instead.
        var totalAmount: BigDecimal? = null
        var driverTotalAmount: BigDecimal? = null
        var orderCapFee: BigDecimal? = null
        var driverUndertakeTotalAlertSun: BigDecimal? = null
        var startFare: BillDetail.StartFare? = null
        var timeFee: BillDetail.TimeFee? = null
        var distanceFee: BillDetail.DistanceFee? = null
        var longDistanceFare: BillDetail.LongDistanceFee? = null
        var parkingFare: BigDecimal? = null
        var roadFare: BigDecimal? = null
        var highSpeedFare: BigDecimal? = null
        var otherFare: BigDecimal? = null
        var driverUndertakeTotalRefund: BigDecimal? = null
        var driverUndertakeTotalRefundSun: BigDecimal? = null
        var driverUndertakeTotalAlert: BigDecimal? = null
        var priceType: Int? = null
        var capPrice: BigDecimal? = null
        var surchargeFee: BigDecimal? = null
        var serviceFareType: Int? = null
        var serviceFare: BigDecimal? = null
        var sunDeduct: Boolean? = null
        var deductRate: BigDecimal? = null
        var alteredParkingFare: BigDecimal? = null
        var refundedParkingFare: BigDecimal? = null
        var alteredRoadFare: BigDecimal? = null
        var refundedRoadFare: BigDecimal? = null
        var alteredHighSpeedFare: BigDecimal? = null
        var refundedHighSpeedFare: BigDecimal? = null
        var alteredServiceFare: BigDecimal? = null
        var refundedServiceFare: BigDecimal? = null
        var operatedType: Int? = null
        var operatedTypeShow: String? = null
        var providerFromHXZ: Boolean? = null
        var spendTotal: BigDecimal? = null
        var waitFareResp: BillDetail.StartFare? = null
        var cancelFareInfo: BillDetail.CancelFeeInfo? = null
        // Keys may arrive in any order. If a key is repeated, the last value wins, and its bit is
        // already cleared.
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 when the name is not among them.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value are consumed, so the reader stays aligned on the
                    // next key and unknown keys are ignored without error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    totalAmount = nullableBigDecimalAdapter.fromJson(reader)
                    // Index 0 clears bit 0: 0xfffffffe has every bit set except 1 shl 0.
                    maskLow = maskLow and 0xfffffffe.toInt()
                }
                1 -> {
                    driverTotalAmount = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfffffffd.toInt()
                }
                2 -> {
                    orderCapFee = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfffffffb.toInt()
                }
                3 -> {
                    driverUndertakeTotalAlertSun = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfffffff7.toInt()
                }
                4 -> {
                    startFare = nullableStartFareAdapter.fromJson(reader)
                    maskLow = maskLow and 0xffffffef.toInt()
                }
                5 -> {
                    timeFee = nullableTimeFeeAdapter.fromJson(reader)
                    maskLow = maskLow and 0xffffffdf.toInt()
                }
                6 -> {
                    distanceFee = nullableDistanceFeeAdapter.fromJson(reader)
                    maskLow = maskLow and 0xffffffbf.toInt()
                }
                7 -> {
                    // The JSON key is "longDistanceFare", but the constructor parameter is
                    // longDistanceFee.
                    longDistanceFare = nullableLongDistanceFeeAdapter.fromJson(reader)
                    maskLow = maskLow and 0xffffff7f.toInt()
                }
                8 -> {
                    parkingFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfffffeff.toInt()
                }
                9 -> {
                    roadFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfffffdff.toInt()
                }
                10 -> {
                    highSpeedFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfffffbff.toInt()
                }
                11 -> {
                    otherFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfffff7ff.toInt()
                }
                12 -> {
                    driverUndertakeTotalRefund = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xffffefff.toInt()
                }
                13 -> {
                    driverUndertakeTotalRefundSun = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xffffdfff.toInt()
                }
                14 -> {
                    driverUndertakeTotalAlert = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xffffbfff.toInt()
                }
                15 -> {
                    priceType = nullableIntAdapter.fromJson(reader)
                    // Index 15 clears 1 shl 15 = 0x8000, which gives the mask 0xffff7fff.
                    maskLow = maskLow and 0xffff7fff.toInt()
                }
                16 -> {
                    capPrice = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfffeffff.toInt()
                }
                17 -> {
                    surchargeFee = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfffdffff.toInt()
                }
                18 -> {
                    serviceFareType = nullableIntAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfffbffff.toInt()
                }
                19 -> {
                    serviceFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfff7ffff.toInt()
                }
                20 -> {
                    sunDeduct = nullableBooleanAdapter.fromJson(reader)
                    maskLow = maskLow and 0xffefffff.toInt()
                }
                21 -> {
                    deductRate = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xffdfffff.toInt()
                }
                22 -> {
                    alteredParkingFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xffbfffff.toInt()
                }
                23 -> {
                    refundedParkingFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xff7fffff.toInt()
                }
                24 -> {
                    alteredRoadFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfeffffff.toInt()
                }
                25 -> {
                    refundedRoadFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfdffffff.toInt()
                }
                26 -> {
                    alteredHighSpeedFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xfbffffff.toInt()
                }
                27 -> {
                    refundedHighSpeedFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xf7ffffff.toInt()
                }
                28 -> {
                    alteredServiceFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xefffffff.toInt()
                }
                29 -> {
                    refundedServiceFare = nullableBigDecimalAdapter.fromJson(reader)
                    maskLow = maskLow and 0xdfffffff.toInt()
                }
                30 -> {
                    operatedType = nullableIntAdapter.fromJson(reader)
                    maskLow = maskLow and 0xbfffffff.toInt()
                }
                31 -> {
                    operatedTypeShow = nullableStringAdapter.fromJson(reader)
                    // Index 31 clears the sign bit. 0x7fffffff already fits in Int, so it needs no
                    // toInt.
                    maskLow = maskLow and 0x7fffffff
                }
                32 -> {
                    providerFromHXZ = nullableBooleanAdapter.fromJson(reader)
                    // Index 32 moves to maskHigh bit 0. In general index n clears bit n - 32 of
                    // maskHigh.
                    maskHigh = maskHigh and 0xfffffffe.toInt()
                }
                33 -> {
                    spendTotal = nullableBigDecimalAdapter.fromJson(reader)
                    maskHigh = maskHigh and 0xfffffffd.toInt()
                }
                34 -> {
                    waitFareResp = nullableStartFareAdapter.fromJson(reader)
                    // waitFareResp is decoded with the StartFare adapter, the same one used for
                    // startFare.
                    maskHigh = maskHigh and 0xfffffffb.toInt()
                }
                35 -> {
                    cancelFareInfo = nullableCancelFeeInfoAdapter.fromJson(reader)
                    maskHigh = maskHigh and 0xfffffff7.toInt()
                }
            }
        }
        // Consumes the closing brace, so a caller reading a larger document continues after this
        // object.
        reader.endObject()
        // True only when all 36 keys appeared: maskLow has all 32 bits cleared and maskHigh has
        // only bits 0 to 3 cleared. For example, if only "spendTotal" (index 33) is missing,
        // maskHigh is 0xfffffff2, and the reflective path applies the default for that property
        // alone.
        if (maskLow == 0 && maskHigh == 0xfffffff0.toInt()) {
            // With every value supplied, no defaults are needed, so the plain constructor runs
            // without reflection.
            return BillDetail(
                totalAmount = totalAmount,
                driverTotalAmount = driverTotalAmount,
                orderCapFee = orderCapFee,
                driverUndertakeTotalAlertSun = driverUndertakeTotalAlertSun,
                startFare = startFare,
                timeFee = timeFee,
                distanceFee = distanceFee,
                longDistanceFee = longDistanceFare,
                parkingFare = parkingFare,
                roadFare = roadFare,
                highSpeedFare = highSpeedFare,
                otherFare = otherFare,
                driverUndertakeTotalRefund = driverUndertakeTotalRefund,
                driverUndertakeTotalRefundSun = driverUndertakeTotalRefundSun,
                driverUndertakeTotalAlert = driverUndertakeTotalAlert,
                priceType = priceType,
                capPrice = capPrice,
                surchargeFee = surchargeFee,
                serviceFareType = serviceFareType,
                serviceFare = serviceFare,
                sunDeduct = sunDeduct,
                deductRate = deductRate,
                alteredParkingFare = alteredParkingFare,
                refundedParkingFare = refundedParkingFare,
                alteredRoadFare = alteredRoadFare,
                refundedRoadFare = refundedRoadFare,
                alteredHighSpeedFare = alteredHighSpeedFare,
                refundedHighSpeedFare = refundedHighSpeedFare,
                alteredServiceFare = alteredServiceFare,
                refundedServiceFare = refundedServiceFare,
                operatedType = operatedType,
                operatedTypeShow = operatedTypeShow,
                providerFromHXZ = providerFromHXZ,
                spendTotal = spendTotal,
                waitFareResp = waitFareResp,
                cancelFareInfo = cancelFareInfo
            )
        }
        // The parameter list is the 36 property types in options order, with boxed Integer and
        // Boolean where the properties are nullable, then two primitive ints for maskLow and
        // maskHigh, then the marker class. If this list does not match BillDetail's constructor,
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<BillDetail> = this.constructorRef ?:
            BillDetail::class.java.getDeclaredConstructor(BigDecimal::class.java,
            BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java,
            BillDetail.StartFare::class.java, BillDetail.TimeFee::class.java,
            BillDetail.DistanceFee::class.java, BillDetail.LongDistanceFee::class.java,
            BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java,
            BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java,
            BigDecimal::class.java, Int::class.javaObjectType, BigDecimal::class.java,
            BigDecimal::class.java, Int::class.javaObjectType, BigDecimal::class.java,
            Boolean::class.javaObjectType, BigDecimal::class.java, BigDecimal::class.java,
            BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java,
            BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java,
            BigDecimal::class.java, Int::class.javaObjectType, String::class.java,
            Boolean::class.javaObjectType, BigDecimal::class.java,
            BillDetail.StartFare::class.java, BillDetail.CancelFeeInfo::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The arguments are the 36 values, both masks, and null for the marker slot. Any exception
        // thrown inside the constructor comes out wrapped in InvocationTargetException, as
        // Constructor.newInstance does.
        return localConstructor.newInstance(
            totalAmount,
            driverTotalAmount,
            orderCapFee,
            driverUndertakeTotalAlertSun,
            startFare,
            timeFee,
            distanceFee,
            longDistanceFare,
            parkingFare,
            roadFare,
            highSpeedFare,
            otherFare,
            driverUndertakeTotalRefund,
            driverUndertakeTotalRefundSun,
            driverUndertakeTotalAlert,
            priceType,
            capPrice,
            surchargeFee,
            serviceFareType,
            serviceFare,
            sunDeduct,
            deductRate,
            alteredParkingFare,
            refundedParkingFare,
            alteredRoadFare,
            refundedRoadFare,
            alteredHighSpeedFare,
            refundedHighSpeedFare,
            alteredServiceFare,
            refundedServiceFare,
            operatedType,
            operatedTypeShow,
            providerFromHXZ,
            spendTotal,
            waitFareResp,
            cancelFareInfo,
            maskLow,
            maskHigh,
            null)
    }

    /**
     * Writes every property under its key in options order. Whether null properties appear as JSON
     * nulls or are left out depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: BillDetail?) {
        if (value_ == null) {
            // Only a non-null BillDetail is accepted. Callers that need null output wrap this
            // adapter with nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalAmount")
        nullableBigDecimalAdapter.toJson(writer, value_.totalAmount)
        writer.name("driverTotalAmount")
        nullableBigDecimalAdapter.toJson(writer, value_.driverTotalAmount)
        writer.name("orderCapFee")
        nullableBigDecimalAdapter.toJson(writer, value_.orderCapFee)
        writer.name("driverUndertakeTotalAlertSun")
        nullableBigDecimalAdapter.toJson(writer, value_.driverUndertakeTotalAlertSun)
        writer.name("startFare")
        nullableStartFareAdapter.toJson(writer, value_.startFare)
        writer.name("timeFee")
        nullableTimeFeeAdapter.toJson(writer, value_.timeFee)
        writer.name("distanceFee")
        nullableDistanceFeeAdapter.toJson(writer, value_.distanceFee)
        // Writes the longDistanceFee property under "longDistanceFare", the key fromJson reads at
        // index 7, so a written object reads back into the same property.
        writer.name("longDistanceFare")
        nullableLongDistanceFeeAdapter.toJson(writer, value_.longDistanceFee)
        writer.name("parkingFare")
        nullableBigDecimalAdapter.toJson(writer, value_.parkingFare)
        writer.name("roadFare")
        nullableBigDecimalAdapter.toJson(writer, value_.roadFare)
        writer.name("highSpeedFare")
        nullableBigDecimalAdapter.toJson(writer, value_.highSpeedFare)
        writer.name("otherFare")
        nullableBigDecimalAdapter.toJson(writer, value_.otherFare)
        writer.name("driverUndertakeTotalRefund")
        nullableBigDecimalAdapter.toJson(writer, value_.driverUndertakeTotalRefund)
        writer.name("driverUndertakeTotalRefundSun")
        nullableBigDecimalAdapter.toJson(writer, value_.driverUndertakeTotalRefundSun)
        writer.name("driverUndertakeTotalAlert")
        nullableBigDecimalAdapter.toJson(writer, value_.driverUndertakeTotalAlert)
        writer.name("priceType")
        nullableIntAdapter.toJson(writer, value_.priceType)
        writer.name("capPrice")
        nullableBigDecimalAdapter.toJson(writer, value_.capPrice)
        writer.name("surchargeFee")
        nullableBigDecimalAdapter.toJson(writer, value_.surchargeFee)
        writer.name("serviceFareType")
        nullableIntAdapter.toJson(writer, value_.serviceFareType)
        writer.name("serviceFare")
        nullableBigDecimalAdapter.toJson(writer, value_.serviceFare)
        writer.name("sunDeduct")
        nullableBooleanAdapter.toJson(writer, value_.sunDeduct)
        writer.name("deductRate")
        nullableBigDecimalAdapter.toJson(writer, value_.deductRate)
        writer.name("alteredParkingFare")
        nullableBigDecimalAdapter.toJson(writer, value_.alteredParkingFare)
        writer.name("refundedParkingFare")
        nullableBigDecimalAdapter.toJson(writer, value_.refundedParkingFare)
        writer.name("alteredRoadFare")
        nullableBigDecimalAdapter.toJson(writer, value_.alteredRoadFare)
        writer.name("refundedRoadFare")
        nullableBigDecimalAdapter.toJson(writer, value_.refundedRoadFare)
        writer.name("alteredHighSpeedFare")
        nullableBigDecimalAdapter.toJson(writer, value_.alteredHighSpeedFare)
        writer.name("refundedHighSpeedFare")
        nullableBigDecimalAdapter.toJson(writer, value_.refundedHighSpeedFare)
        writer.name("alteredServiceFare")
        nullableBigDecimalAdapter.toJson(writer, value_.alteredServiceFare)
        writer.name("refundedServiceFare")
        nullableBigDecimalAdapter.toJson(writer, value_.refundedServiceFare)
        writer.name("operatedType")
        nullableIntAdapter.toJson(writer, value_.operatedType)
        writer.name("operatedTypeShow")
        nullableStringAdapter.toJson(writer, value_.operatedTypeShow)
        writer.name("providerFromHXZ")
        nullableBooleanAdapter.toJson(writer, value_.providerFromHXZ)
        writer.name("spendTotal")
        nullableBigDecimalAdapter.toJson(writer, value_.spendTotal)
        writer.name("waitFareResp")
        nullableStartFareAdapter.toJson(writer, value_.waitFareResp)
        writer.name("cancelFareInfo")
        nullableCancelFeeInfoAdapter.toJson(writer, value_.cancelFareInfo)
        // Closes the object opened by beginObject, leaving the writer ready for whatever the
        // enclosing value writes next.
        writer.endObject()
    }
}
