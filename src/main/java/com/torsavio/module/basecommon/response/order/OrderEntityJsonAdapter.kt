/*
 * Reads and writes `OrderEntity` as a JSON object with 18 named fields, using Moshi's streaming
 * reader and writer. `fromJson` matches each incoming name against a fixed option list, hands the
 * value to one of five per-type adapters, and clears one bit in a mask for every field it sees. If
 * every field was present it calls the normal constructor; otherwise it calls Kotlin's defaults
 * constructor through reflection and caches that lookup. `toJson` always emits the same 18 names
 * in the same order.
 */
package com.torsavio.module.basecommon.response.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class OrderEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderEntity>() {
    /**
     * The position of each name here is both the index `selectName` returns and the bit cleared in
     * `mask0`, so reordering this list means renumbering both the `when` branches and the masks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "driverNo", "startAddr", "endAddr", "orderNo", "orderStatus", "mixedDispatchOrder", "distance",
        "priceType", "companyDeductType", "sendOrderType", "helpTheElderlyFlag", "time", "serviceFareType",
        "endLon", "endLat", "remainDistance", "remainTime", "pickupSecond"
    )

    /**
     * Each adapter is resolved once and shared by every field of its type; the trailing name
     * argument only labels the lookup in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "driverNo")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "startAddr")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "orderStatus")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "sendOrderType")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "time")

    @Volatile
    private var constructorRef: Constructor<OrderEntity>? = null

    override fun toString(): String {
        // The capacity is the exact length of the result: "GeneratedJsonAdapter(" is 21
        // characters, "OrderEntity" is 11 and ")" is 1, giving 33.
        return StringBuilder(33)
            .append("GeneratedJsonAdapter(").append("OrderEntity").append(')')
            .toString()
    }

    /**
     * Decoding fails with an exception if `driverNo`, `sendOrderType` or `helpTheElderlyFlag` is
     * an explicit JSON null. The other 15 fields accept null, and any name not in `options` is
     * ignored.
     */
    override fun fromJson(reader: JsonReader): OrderEntity {
        var driverNo: String? = null
        var startAddr: String? = null
        var endAddr: String? = null
        var orderNo: String? = null
        var orderStatus: Int? = null
        var mixedDispatchOrder: Int? = null
        var distance: String? = null
        var priceType: Int? = null
        var companyDeductType: Int? = null
        // This 0 is only a placeholder: when the key is absent its mask bit stays set, and the
        // defaults constructor then uses the property's own default instead of this value.
        var sendOrderType: Int = 0
        var helpTheElderlyFlag: Int = 0
        var time: Long? = null
        var serviceFareType: Int? = null
        var endLon: String? = null
        var endLat: String? = null
        var remainDistance: Int? = null
        var remainTime: Int? = null
        var pickupSecond: Int? = null
        // Starts with all 32 bits set, and bit i is cleared when option i is read; a set bit later
        // tells the defaults constructor to use that parameter's default.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // `selectName` returned -1, meaning the name is not in `options`, so both the
                    // name and its value, including any nested object or array, are consumed and
                    // discarded.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws an error naming both the property and the JSON key;
                    // a missing key is not an error here and falls through to the defaults path.
                    driverNo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("driverNo", "driverNo", reader)
                    // Clears bit 0; each later branch clears the bit matching its index, down to
                    // bit 17 for `pickupSecond`.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    startAddr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    endAddr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    orderNo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    orderStatus = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    mixedDispatchOrder = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    distance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    priceType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    companyDeductType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    sendOrderType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendOrderType",
                        "sendOrderType", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    helpTheElderlyFlag = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("helpTheElderlyFlag", "helpTheElderlyFlag", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    time = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    serviceFareType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    endLon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    endLat = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    remainDistance = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    remainTime = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    pickupSecond = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
            }
        }
        reader.endObject()
        // Only the upper 14 bits are still set here, so all 18 fields were seen. For example, JSON
        // holding just `driverNo` and `orderNo` clears only bits 0 and 3, leaving 0xfffffff6,
        // which takes the reflective branch, where the other 16 properties get their defaults.
        if (mask0 == 0xfffc0000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly

            return OrderEntity(
                driverNo = driverNo as String,
                startAddr = startAddr,
                endAddr = endAddr,
                orderNo = orderNo,
                orderStatus = orderStatus,
                mixedDispatchOrder = mixedDispatchOrder,
                distance = distance,
                priceType = priceType,
                companyDeductType = companyDeductType,
                sendOrderType = sendOrderType,
                helpTheElderlyFlag = helpTheElderlyFlag,
                time = time,
                serviceFareType = serviceFareType,
                endLon = endLon,
                endLat = endLat,
                remainDistance = remainDistance,
                remainTime = remainTime,
                pickupSecond = pickupSecond
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes default masks and
            // DefaultConstructorMarker)
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: OrderEntity::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Long::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The arguments follow the parameter types listed above: the 18 values in declaration
            // order, then `mask0` to mark which values to replace with defaults, then null for the
            // marker parameter.
            return localConstructor.newInstance(
                driverNo,
                startAddr,
                endAddr,
                orderNo,
                orderStatus,
                mixedDispatchOrder,
                distance,
                priceType,
                companyDeductType,
                sendOrderType,
                helpTheElderlyFlag,
                time,
                serviceFareType,
                endLon,
                endLat,
                remainDistance,
                remainTime,
                pickupSecond,
                mask0,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: OrderEntity?) {
        // This adapter does not write null on its own; callers that need to encode a null
        // `OrderEntity` must go through `nullSafe()`.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Nullable properties are passed to adapters that accept null, so whether a null field
        // appears in the output depends on the writer's `serializeNulls` setting.
        writer.beginObject()
        writer.name("driverNo")
        stringAdapter.toJson(writer, value_.driverNo)
        writer.name("startAddr")
        nullableStringAdapter.toJson(writer, value_.startAddr)
        writer.name("endAddr")
        nullableStringAdapter.toJson(writer, value_.endAddr)
        writer.name("orderNo")
        nullableStringAdapter.toJson(writer, value_.orderNo)
        writer.name("orderStatus")
        nullableIntAdapter.toJson(writer, value_.orderStatus)
        writer.name("mixedDispatchOrder")
        nullableIntAdapter.toJson(writer, value_.mixedDispatchOrder)
        writer.name("distance")
        nullableStringAdapter.toJson(writer, value_.distance)
        writer.name("priceType")
        nullableIntAdapter.toJson(writer, value_.priceType)
        writer.name("companyDeductType")
        nullableIntAdapter.toJson(writer, value_.companyDeductType)
        writer.name("sendOrderType")
        intAdapter.toJson(writer, value_.sendOrderType)
        writer.name("helpTheElderlyFlag")
        intAdapter.toJson(writer, value_.helpTheElderlyFlag)
        writer.name("time")
        nullableLongAdapter.toJson(writer, value_.time)
        writer.name("serviceFareType")
        nullableIntAdapter.toJson(writer, value_.serviceFareType)
        writer.name("endLon")
        nullableStringAdapter.toJson(writer, value_.endLon)
        writer.name("endLat")
        nullableStringAdapter.toJson(writer, value_.endLat)
        writer.name("remainDistance")
        nullableIntAdapter.toJson(writer, value_.remainDistance)
        writer.name("remainTime")
        nullableIntAdapter.toJson(writer, value_.remainTime)
        writer.name("pickupSecond")
        nullableIntAdapter.toJson(writer, value_.pickupSecond)
        writer.endObject()
    }
}
