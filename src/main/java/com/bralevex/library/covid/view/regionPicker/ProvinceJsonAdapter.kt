/*
 * Converts Province to and from a JSON object with the keys name and province. fromJson records in
 * a bitmask which keys it saw. When both are present it calls the constructor directly. Otherwise
 * it calls Province's reflective defaults constructor with that mask, so missing fields take their
 * declared defaults. toJson writes both keys in a fixed order.
 */
package com.bralevex.library.covid.view.regionPicker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2
import java.lang.reflect.Constructor

class ProvinceJsonAdapter(moshi: Moshi): JsonAdapter<Province>() {
    /**
     * The order here decides what selectName returns: 0 for name, 1 for province.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "name", "province")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")
    /**
     * Cached after the first reflective lookup. Volatile so other threads see it; if two threads
     * race, the lookup is only repeated.
     */
    @Volatile
    private var constructorRef: Constructor<Province>? = null

    override fun toString(): String {
        return StringBuilder(30)
                .append("GeneratedJsonAdapter(").append("Province").append(')')
                .toString()
    }

    override fun fromJson(reader: JsonReader): Province {
        var name: kotlin.String? = null
        var province: kotlin.String? = null
        // Starts with all bits set. Reading name clears bit 0 and reading province clears bit 1,
        // so reading both gives -1 and ~1 and ~2 = 0xfffffffc.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // asset do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    province = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // For example, an object holding only name leaves mask0 at 0xfffffffe. That takes the
        // reflective path, where the still-set bit 1 makes province use its default of null.
        if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return Province(
                    name,
                    province)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The lookup signature is the two String parameters, the int mask and the marker
                // class. The marker argument is passed as null below.
                localConstructor = Province::class.java.getDeclaredConstructor(kotlin.String::class.java,
                        kotlin.String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            return localConstructor!!.newInstance(
                    name,
                    province,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Province?) {
        // A null value throws instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("province")
        nullableStringAdapter.toJson(writer, value_.province)
        writer.endObject()
    }
}
