/*
 * Reads and writes OrderCancelledEvent as a JSON object with the keys orderNo, msg, orderStatus
 * and isHandled, using delegate adapters taken from Moshi at construction. fromJson collects
 * values into locals and uses a bitmask to record whether isHandled was seen. It then builds the
 * event either through the plain constructor or through a reflectively found defaults constructor,
 * which is cached in constructorRef. toJson writes the four keys in a fixed order.
 */
package com.torsavio.module.basecommon.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OrderCancelledEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderCancelledEvent>() {

    /**
     * selectName returns the position of a key in this list, so this order fixes the case numbers
     * 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orderNo", "msg",
        "orderStatus", "isHandled")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "orderNo")

    private val nullableStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "msg")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "orderStatus")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isHandled")

    /**
     * Set on first use of the defaults path; two threads racing here may both look it up, which
     * only repeats the same reflection call.
     */
    @Volatile
    private var constructorRef: Constructor<OrderCancelledEvent>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("OrderCancelledEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): OrderCancelledEvent {
        var msg: String? = null
        var orderNo: String? = null
        var orderStatus: Int? = null
        var isHandled: Boolean = false

        reader.beginObject()
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask: Int = -1
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                // Unknown name, skip it
                -1 -> { reader.skipName()
                    reader.skipValue() }
                // An explicit JSON null fails here with unexpectedNull, while an absent key fails
                // later with missingProperty.
                0 -> orderNo = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orderNo", "orderNo", reader)
                // Both an explicit null and an absent key leave msg null.
                1 -> msg = nullableStringAdapter.fromJson(reader)
                2 -> orderStatus = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orderStatus", "orderStatus", reader)
                3 -> { isHandled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isHandled", "isHandled", reader)
                    // Clears bit 3, the position of isHandled as the fourth parameter, turning -1
                    // into 0xfffffff7.
                    mask = mask and 0xfffffff7.toInt() }
                else -> { }
            }
        }

        reader.endObject()
        // Equality means isHandled was read, so the direct constructor receives every value. For
        // example, {"orderNo":"A","orderStatus":2} leaves mask at -1 and takes the else branch.
        if (mask == 0xfffffff7.toInt()) {
            return OrderCancelledEvent(
                orderNo = orderNo ?: throw Util.missingProperty("orderNo",
                        "orderNo", reader),
                msg = msg,
                orderStatus = orderStatus ?: throw Util.missingProperty(
                        "orderStatus", "orderStatus", reader),
                isHandled = isHandled
            )
        } else {
            // isHandled was absent: use the synthetic constructor that applies its default
            val localConstructor: Constructor<OrderCancelledEvent> =
                this.constructorRef ?:
                    OrderCancelledEvent::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Bit 3 is still set in mask, so the constructor ignores the passed false and applies
            // the default for isHandled; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                orderNo ?: throw Util.missingProperty("orderNo", "orderNo", reader),
                msg,
                orderStatus ?: throw Util.missingProperty("orderStatus", "orderStatus", reader),
                isHandled,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: OrderCancelledEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("orderNo")
        stringAdapter.toJson(writer, value.orderNo)
        // A null msg is written as JSON null, or is dropped together with its name when the writer
        // does not serialize nulls.
        writer.name("msg")
        nullableStringAdapter.toJson(writer, value.msg)
        writer.name("orderStatus")
        intAdapter.toJson(writer, value.orderStatus)
        writer.name("isHandled")
        booleanAdapter.toJson(writer, value.isHandled)
        writer.endObject()
    }
}
