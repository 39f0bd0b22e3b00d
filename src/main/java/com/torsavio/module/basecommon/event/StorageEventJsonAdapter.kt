/*
 * Reads and writes StorageEvent as a JSON object with the single key env. While reading, a bit
 * mask records whether env appeared. If it did, the constructor is called directly. If not, a
 * reflected constructor that understands defaults is invoked, so env keeps its declared default.
 */
package com.torsavio.module.basecommon.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class StorageEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StorageEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("env")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "env")

    /**
     * Volatile so that a constructor cached by one thread is seen by others; a race between
     * threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<StorageEvent>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("StorageEvent").append(')') }

    override fun fromJson(reader: JsonReader): StorageEvent {
        var env: String? = null

        // All bits set means every parameter takes its default; clearing bit 0 marks env as
        // supplied.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    env = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For {"env":null} the mask is 0xfffffffe and env stays null; for {} the mask stays -1 and
        // the default applies.
        if (mask == 0xfffffffe.toInt()) {
            return StorageEvent(
                env = env
            )
        }

        val localConstructor: Constructor<StorageEvent> = constructorRef
            ?: StorageEvent::class.java.getDeclaredConstructor(
                String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorRef = it }

        // The mask tells the constructor which parameters to default, and the trailing null fills
        // the marker parameter.
        val `instance` = localConstructor.newInstance(env, mask, null)

        return `instance`
    }

    override fun toJson(writer: JsonWriter, value: StorageEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("env")
        nullableStringAdapter.toJson(writer, value.env)
        writer.endObject()
    }
}
