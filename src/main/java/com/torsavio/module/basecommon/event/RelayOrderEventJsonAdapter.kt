/*
 * Reads and writes RelayOrderEvent as a JSON object with six optional keys. Reading matches each
 * name against the options table and hands the value to one of two shared delegate adapters, one
 * for nullable strings and one for nullable booleans. Writing always emits all six names in the
 * same fixed order.
 */
package com.torsavio.module.basecommon.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RelayOrderEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RelayOrderEvent>() {
    /**
     * Each name's position here is its branch index in fromJson, so this order must match the when
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orderNo", "success",
        "failReason", "confirm", "offline", "target")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "orderNo")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "success")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("RelayOrderEvent").append(')') }

    override fun fromJson(reader: JsonReader): RelayOrderEvent {
        reader.beginObject()
        // Keys missing from the input leave these at null, so an absent key and an explicit null
        // give the same event.
        var orderNo: String? = null
        var success: Boolean? = null
        var failReason: String? = null
        var confirm: Boolean? = null
        var offline: Boolean? = null
        var target: String? = null
        while (reader.hasNext()) {
            // If a key repeats, each occurrence overwrites the previous one, so the last value
            // wins.
            when (reader.selectName(options)) {
                0 -> orderNo = nullableStringAdapter.fromJson(reader)
                1 -> success = nullableBooleanAdapter.fromJson(reader)
                2 -> failReason = nullableStringAdapter.fromJson(reader)
                3 -> confirm = nullableBooleanAdapter.fromJson(reader)
                4 -> offline = nullableBooleanAdapter.fromJson(reader)
                5 -> target = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RelayOrderEvent(
            orderNo = orderNo,
            success = success,
            failReason = failReason,
            confirm = confirm,
            offline = offline,
            target = target
        )
    }

    override fun toJson(writer: JsonWriter, value: RelayOrderEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderNo")
        nullableStringAdapter.toJson(writer, value.orderNo)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.name("failReason")
        nullableStringAdapter.toJson(writer, value.failReason)
        writer.name("confirm")
        nullableBooleanAdapter.toJson(writer, value.confirm)
        writer.name("offline")
        nullableBooleanAdapter.toJson(writer, value.offline)
        writer.name("target")
        nullableStringAdapter.toJson(writer, value.target)
        writer.endObject()
    }
}
