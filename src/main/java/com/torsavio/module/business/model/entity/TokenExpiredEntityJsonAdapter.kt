/*
 * Moshi adapter for TokenExpiredEntity, whose two properties both have defaults. fromJson records
 * which keys appeared in a bit mask. When both keys appear it calls the primary constructor
 * directly. Otherwise it passes the mask to the Kotlin defaults constructor, which it finds once
 * by reflection and caches.
 */
package com.torsavio.module.business.model.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class TokenExpiredEntityJsonAdapter (moshi: Moshi) : JsonAdapter<TokenExpiredEntity>() {
        /**
         * Volatile so a constructor looked up on one thread is visible to others; a race only
         * repeats the lookup.
         */
        @Volatile
        private var constructorRef: Constructor<TokenExpiredEntity>? = null

        private val options: JsonReader.Options = JsonReader.Options.of("token", "msg")

        private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "token")

        override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("TokenExpiredEntity").append(')')
        }

        override fun fromJson(reader: JsonReader): TokenExpiredEntity {
            var token: String? = null
            var msg: String? = null
            // One bit per property; a cleared bit means the value was read from JSON.
            var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> {
                        // Unlike HotFixEntity, an explicit JSON null is accepted here and still
                        // counts as present.
                        token = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                    1 -> {
                        msg = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }
                }
            }
            reader.endObject()
            // When both keys are read, -1 has bits 0 and 1 cleared, giving 0xfffffffc, so defaults
            // are skipped. A payload with only token leaves 0xfffffffe.
            if (mask0 == 0xfffffffc.toInt()) {
                return TokenExpiredEntity(
                        token = token,
                        msg = msg
                        )
            }
            // Some properties were absent: use the defaults constructor.
            val localConstructor: Constructor<TokenExpiredEntity> = this.constructorRef
                    ?: TokenExpiredEntity::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // The synthetic constructor substitutes the declared default for each parameter whose
            // mask bit is still set; the trailing null fills the marker slot.
            return localConstructor.newInstance(token, msg, mask0, null)
        }

        override fun toJson(writer: JsonWriter, value: TokenExpiredEntity?) {
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("token")
            nullableStringAdapter.toJson(writer, value.token)
            writer.name("msg")
            nullableStringAdapter.toJson(writer, value.msg)
            writer.endObject()
        }
    }
