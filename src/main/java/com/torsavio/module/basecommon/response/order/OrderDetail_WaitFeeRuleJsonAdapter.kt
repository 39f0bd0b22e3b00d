/*
 * Reads and writes OrderDetail.WaitFeeRule as a JSON object with freeWaitTime, maxWaitPrice and
 * price, each handled by a nullable adapter taken once from Moshi. fromJson notes in a bit mask
 * which names appeared. If all three appeared, it calls the primary constructor; if not, it calls
 * a defaults constructor, found by reflection and cached in constructorRef. toJson writes the
 * three names in a fixed order.
 */
package com.torsavio.module.basecommon.response.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

/**
 * Moshi JsonAdapter handling OrderDetail.WaitFeeRule deserialization and serialization
 */
class OrderDetail_WaitFeeRuleJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderDetail.WaitFeeRule>() {

    /**
     * The order here sets the index that selectName returns: 0 for freeWaitTime, 1 for
     * maxWaitPrice and 2 for price.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "freeWaitTime",
        "maxWaitPrice",
        "price"
    )
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "freeWaitTime")
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "maxWaitPrice")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "price")

    /**
     * Set the first time fromJson needs it, and volatile so other threads see the cached lookup;
     * concurrent first calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OrderDetail.WaitFeeRule>? = null

    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("OrderDetail.WaitFeeRule").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): OrderDetail.WaitFeeRule {
        var freeWaitTime: Int? = null
        var maxWaitPrice: BigDecimal? = null
        var price: Long? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    freeWaitTime = nullableIntAdapter.fromJson(reader)
                    // Clears bit 0, and a JSON null still counts as present, so the field stays
                    // null instead of taking its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    maxWaitPrice = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    price = nullableLongAdapter.fromJson(reader)
                    // When all three names appear, mask0 ends as -1 with bits 0 to 2 cleared,
                    // which is 0xfffffff8.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All properties present: call the primary constructor directly.
        if (mask0 == 0xfffffff8.toInt()) {
            return OrderDetail.WaitFeeRule(
                freeWaitTime = freeWaitTime,
                maxWaitPrice = maxWaitPrice,
                price = price
            )
        }
        // Otherwise use the synthetic defaults constructor so missing properties get their defaults.
        val localConstructor: Constructor<OrderDetail.WaitFeeRule> = this.constructorRef
            ?: OrderDetail.WaitFeeRule::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                BigDecimal::class.java,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Each set bit tells the constructor to use that parameter's default; for JSON holding
        // only price, mask0 is 0xfffffffb, so freeWaitTime and maxWaitPrice take their declared
        // defaults and price keeps the value that was read. The trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
            freeWaitTime,
            maxWaitPrice,
            price,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderDetail.WaitFeeRule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null field values are not skipped here; they go to the nullable adapters like any other
        // value.
        writer.beginObject()
        writer.name("freeWaitTime")
        nullableIntAdapter.toJson(writer, value_.freeWaitTime)
        writer.name("maxWaitPrice")
        nullableBigDecimalAdapter.toJson(writer, value_.maxWaitPrice)
        writer.name("price")
        nullableLongAdapter.toJson(writer, value_.price)
        writer.endObject()
    }
}
