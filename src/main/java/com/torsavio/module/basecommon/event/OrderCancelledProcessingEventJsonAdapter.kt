/*
 * Converts OrderCancelledProcessingEvent to and from a JSON object with the keys orderNo, msg and
 * orderStatus. fromJson gathers values into nullable locals while it scans the keys, then calls
 * the constructor, turning a missing required key into an error. No parameter is built through a
 * bitmask or a reflective constructor. toJson writes all three keys in a fixed order.
 */
package com.torsavio.module.basecommon.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OrderCancelledProcessingEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderCancelledProcessingEvent>() {

    private val options: JsonReader.Options = JsonReader.Options.of("orderNo", "msg",
        "orderStatus")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "orderNo")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "msg")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "orderStatus")

    /**
     * Capacity 51 matches the length of the built text.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("OrderCancelledProcessingEvent").append(')') }

    override fun fromJson(reader: JsonReader): OrderCancelledProcessingEvent {
        var orderNo: String? = null
        var msg: String? = null
        var orderStatus: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the options list; a repeated key overwrites the earlier value, so the
            // last one wins.
            when (reader.selectName(options)) {
                // Unknown name, skip it
                -1 -> { reader.skipName()
                    reader.skipValue() }
                // An explicit null here throws unexpectedNull, whereas a key that never appears
                // throws missingProperty at construction.
                0 -> orderNo = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orderNo", "orderNo", reader)
                1 -> msg = nullableStringAdapter.fromJson(reader)
                2 -> orderStatus = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orderStatus", "orderStatus", reader)
                else -> { }
            }
        }
        reader.endObject()
        // Example: {"orderNo":"A","orderStatus":3} yields an event with a null msg, while dropping
        // orderStatus throws a JsonDataException that names it.
        return OrderCancelledProcessingEvent(
            orderNo = orderNo ?: throw Util.missingProperty("orderNo", "orderNo", reader),
            msg = msg,
            orderStatus = orderStatus ?: throw Util.missingProperty("orderStatus",
                    "orderStatus", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderCancelledProcessingEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderNo")
        stringAdapter.toJson(writer, value.orderNo)
        writer.name("msg")
        // A null msg becomes JSON null, or is omitted with its key when the writer is not set to
        // serialize nulls.
        nullableStringAdapter.toJson(writer, value.msg)
        writer.name("orderStatus")
        intAdapter.toJson(writer, value.orderStatus)
        writer.endObject()
    }
}
