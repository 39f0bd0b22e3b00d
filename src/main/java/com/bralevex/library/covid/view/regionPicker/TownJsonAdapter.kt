/*
 * Converts Town values to and from JSON objects whose keys are the single letters n, t, a, y and
 * p, each holding a nullable string. fromJson matches keys against the options table, reads each
 * value with one shared string adapter and records in a bit mask which keys it saw. toJson writes
 * all five keys in that same fixed order. When every key was present, fromJson calls the
 * constructor directly. Otherwise it looks up a defaults-aware constructor by reflection, caches
 * it in constructorRef and reuses it on later reads.
 */
package com.bralevex.library.covid.view.regionPicker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TownJsonAdapter(moshi: Moshi) : JsonAdapter<Town>() {

    /**
     * selectName returns an index into this list, so its order must match the branches 0–4 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("n", "t", "a", "y", "p")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "n")

    /**
     * Volatile, so a constructor cached by one thread is visible to other threads using the same
     * adapter.
     */
    @Volatile
    private var constructorRef: Constructor<Town>? = null

    override fun toString(): String {
        return buildString(26) {
            append("GeneratedJsonAdapter(").append("Town").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Town {
        var name: String? = null
        var town: String? = null
        var area: String? = null
        var city: String? = null
        var province: String? = null
        // Each property read clears its bit; properties left unread fall back to the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Bit i stands for option i. For example, reading only n and t leaves mask0 at
                    // 0xfffffffc, with bits 2–4 still set for the three missing properties.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    town = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    area = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    province = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all five low bits cleared, every property was read and no defaults are needed.
        if (mask0 == 0xffffffe0.toInt()) {
            return Town(
                name,
                town,
                area,
                city,
                province
            )
        }
        // Use the synthetic defaults constructor when some properties were absent
        val localConstructor: Constructor<Town> = this.constructorRef
            ?: Town::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The set bits left in mask0 tell this constructor which arguments to replace with their
        // defaults, and the trailing null fills its marker parameter.
        return localConstructor.newInstance(
            name,
            town,
            area,
            city,
            province,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Town?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property is written on each call, in the same key order the options table uses, so
        // fromJson reads the output back.
        writer.name("n")
        nullableStringAdapter.toJson(writer, value_.n)
        writer.name("t")
        nullableStringAdapter.toJson(writer, value_.t)
        writer.name("a")
        nullableStringAdapter.toJson(writer, value_.a)
        writer.name("y")
        nullableStringAdapter.toJson(writer, value_.y)
        writer.name("p")
        nullableStringAdapter.toJson(writer, value_.p)
        writer.endObject()
    }
}
