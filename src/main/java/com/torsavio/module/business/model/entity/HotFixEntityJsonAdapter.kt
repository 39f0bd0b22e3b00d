/*
 * Moshi adapter converting HotFixEntity to and from a JSON object. fromJson matches names by index
 * against the options table and delegates values to Moshi's Int and String adapters. It builds the
 * entity only after the object closes. toJson writes both fields in a fixed order.
 */
package com.torsavio.module.business.model.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class HotFixEntityJsonAdapter (moshi: Moshi) : JsonAdapter<HotFixEntity>() {
        /**
         * Index order here fixes the selectName cases below: 0 is versionCode, 1 is url.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("versionCode", "url")

        private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "versionCode")

        private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "url")

        /**
         * Capacity 34 fits the fixed description string exactly: 21 plus 12 plus 1 characters.
         */
        override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("HotFixEntity").append(')')
        }

        override fun fromJson(reader: JsonReader): HotFixEntity {
            var versionCode: Int? = null
            var url: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> {
                        // An explicit JSON null fails here, before the entity exists, since both
                        // properties are non-nullable.
                        versionCode = intAdapter.fromJson(reader) ?: throw 
                                Util.unexpectedNull("versionCode", "versionCode", reader)
                        
                    }
                    1 -> {
                        url = stringAdapter.fromJson(reader) ?: throw 
                                Util.unexpectedNull("url", "url", reader)
                        
                    }
                }
            }
            reader.endObject()
            // A key absent from the object is caught here; with duplicate keys, the last value
            // read wins.
            return HotFixEntity(
                    versionCode = versionCode ?: throw Util.missingProperty("versionCode", "versionCode",
                            reader),
                    url = url ?: throw Util.missingProperty("url", "url", reader)
                    )
        }

        override fun toJson(writer: JsonWriter, value: HotFixEntity?) {
            // Nullable values must go through nullSafe(), which handles null before this is
            // reached.
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("versionCode")
            intAdapter.toJson(writer, value.versionCode)
            writer.name("url")
            stringAdapter.toJson(writer, value.url)
            writer.endObject()
        }
    }
