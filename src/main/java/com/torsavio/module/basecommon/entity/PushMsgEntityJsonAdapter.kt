/*
 * Converts PushMsgEntity to and from a JSON object with the keys type, body and time, using Int,
 * nullable String and Long adapters fetched from the given Moshi instance. Reading gathers each
 * known key into a local variable, skips unknown keys and builds the entity after the object
 * closes. Writing emits the three keys in a fixed order.
 */
package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2

class PushMsgEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushMsgEntity>() {
    /**
     * Key order sets the indexes that selectName returns in fromJson: 0 for type, 1 for body, 2
     * for time.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "body",
        "time")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "body")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "time")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PushMsgEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): PushMsgEntity {
        var type: Int? = null
        var body: String? = null
        var time: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options yields -1, and both the name and its value are skipped, so
            // extra keys never fail parsing.
            when (reader.selectName(options)) {
            -1 -> {
                reader.skipName()
                reader.skipValue()
            }
            // A JSON null for type or time is rejected at once, while body accepts null.
            0 -> type = intAdapter.fromJson(reader)
                ?: throw DefaultConstructorMarker2.unexpectedNull("type", "type", reader)
            1 -> body = nullableStringAdapter.fromJson(reader)
            2 -> time = longAdapter.fromJson(reader)
                ?: throw DefaultConstructorMarker2.unexpectedNull("time", "time", reader)
            }
        }
        reader.endObject()
        // An absent type or time throws here, while an absent body simply stays null.
        return PushMsgEntity(
            type = type ?: throw DefaultConstructorMarker2.missingProperty("type", "type", reader),
            body = body,
            time = time ?: throw DefaultConstructorMarker2.missingProperty("time", "time", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushMsgEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.endObject()
    }
}
