/*
 * Moshi adapter that maps NewMessageEntity to and from an object holding two integer counts.
 * fromJson gathers the values first, then builds the object with its no-argument constructor and
 * overwrites only the counts that were present. toJson always writes both keys.
 */
package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewMessageEntityJsonAdapter(moshi: Moshi) : JsonAdapter<NewMessageEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pushMessageCount",
      "systemMessageCount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "pushMessageCount")

  override fun toString(): String = "GeneratedJsonAdapter(${"NewMessageEntity"})"

  override fun fromJson(reader: JsonReader): NewMessageEntity {
    var pushMessageCount: Int? = null
    var systemMessageCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either count throws here instead of falling back to 0, while unknown
        // keys are skipped below.
        0 -> pushMessageCount = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pushMessageCount", "pushMessageCount", reader)
        1 -> systemMessageCount = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("systemMessageCount", "systemMessageCount", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = NewMessageEntity()
    // For example, {"pushMessageCount":3} yields push 3 and system 0, because the absent count
    // keeps its initial value.
    result.pushMessageCount = pushMessageCount ?: result.pushMessageCount
    result.systemMessageCount = systemMessageCount ?: result.systemMessageCount
    return result
  }

  override fun toJson(writer: JsonWriter, value_: NewMessageEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pushMessageCount")
    intAdapter.toJson(writer, value_.pushMessageCount)
    writer.name("systemMessageCount")
    intAdapter.toJson(writer, value_.systemMessageCount)
    writer.endObject()
  }
}
