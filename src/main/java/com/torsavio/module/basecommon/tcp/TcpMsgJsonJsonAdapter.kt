/*
 * Converts TcpMsgJson to and from a JSON object with Moshi. fromJson walks the object's keys,
 * matches each one to an index in options, and collects the values into nullable locals before
 * building the object. toJson writes all five properties in a fixed order. Unknown keys are
 * skipped and a missing confirm becomes false. A missing type or time, or a JSON null for confirm,
 * type or time, throws a JsonDataException built by Util.
 */
package com.torsavio.module.basecommon.tcp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TcpMsgJsonJsonAdapter(moshi: Moshi) : JsonAdapter<TcpMsgJson>() {
    /**
     * selectName returns indices in this list's order, 0 for id through 4 for time, so reordering
     * it means reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "confirm", "type", "body", "time")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Each adapter is looked up once, at construction, and reused for every read and write.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "confirm")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "type")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "time")

    override fun toString(): String = "GeneratedJsonAdapter(TcpMsgJson)"

    override fun fromJson(reader: JsonReader): TcpMsgJson {
        var id: String? = null
        // Nullable locals let the code tell a key that never appeared apart from one that did,
        // which the defaults and missingProperty checks below depend on.
        var confirm: Boolean? = null
        var type: Int? = null
        var body: String? = null
        var time: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> confirm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirm", "confirm",
                    reader)
                2 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> body = nullableStringAdapter.fromJson(reader)
                4 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent confirm falls back to false, matching the constructor default; type and time
        // have no fallback, so missingProperty throws when either key never appeared.
        return TcpMsgJson(
            id = id,
            confirm = confirm ?: false,
            type = type ?: throw Util.missingProperty("type", "type", reader),
            body = body,
            time = time ?: throw Util.missingProperty("time", "time", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TcpMsgJson?) {
        if (value_ == null) {
            // Only non-null values can be written here; nullable output requires wrapping the
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("confirm")
        booleanAdapter.toJson(writer, value_.confirm)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.endObject()
    }
}
