/*
 * Moshi adapter that reads and writes HttpResult objects as a JSON object with the keys code, msg
 * and data. Each field is delegated to an adapter obtained from the Moshi instance at
 * construction, and the single type argument decides how data is parsed. fromJson gathers the
 * values into locals, skips unknown keys, then builds the result, so absent keys stay null.
 */
package com.bralevex.library.baselibrary.http

class HttpResultJsonAdapter<T> (moshi: com.squareup.moshi.Moshi, types: Array<java.lang.reflect.Type>) : com.squareup.moshi.JsonAdapter<HttpResult<T>>() {
    init {
        // Moshi supplies one Type per generic parameter; HttpResult has only T, so any other count
        // fails with IllegalArgumentException.
        require(types.size == 1) {
            buildString {
                append("TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ").append(types.size)
            }
        }
    }

    /**
     * The order of these names fixes the indices 0, 1 and 2 matched in fromJson, so reordering
     * them means changing the when branches too.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of("code", "msg", "data")
    /**
     * The boxed Integer class is used so the adapter targets the nullable type rather than the
     * primitive int.
     */
    private val nullableIntAdapter = moshi.adapter<kotlin.Int?>(Int::class.javaObjectType,
        emptySet(), "code")
    private val nullableStringAdapter = moshi.adapter<kotlin.String?>(String::class.java,
        emptySet(), "msg")
    private val nullableTNullableAnyAdapter = moshi.adapter<T?>(types[0],
        emptySet(), "data")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("HttpResult").append(')') }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): HttpResult<T>? {
        var code: kotlin.Int? = null
        var msg: kotlin.String? = null
        var data: T? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options.
            when (reader.selectName(options)) {
                0 -> code = nullableIntAdapter.fromJson(reader)
                1 -> msg = nullableStringAdapter.fromJson(reader)
                2 -> data = nullableTNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key overwrites its local, so for {"code":1,"code":200} the result holds 200.
        return HttpResult<T>(
            code,
            msg,
            data
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: HttpResult<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All three names are written even when their values are null; whether a null is actually
        // emitted depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("code")
        nullableIntAdapter.toJson(writer, value.code)
        writer.name("msg")
        nullableStringAdapter.toJson(writer, value.msg)
        writer.name("data")
        nullableTNullableAnyAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
