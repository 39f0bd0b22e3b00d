/*
 * Reads and writes ModifyDestinationEvent as a JSON object with Moshi and requires orderNo to be
 * present and non-null. fromJson collects the four fields into nullable locals while walking the
 * object's names. It rejects an explicit null orderNo at once and checks for a missing orderNo
 * only after endObject, so the two failures are reported separately. title, message and voiceText
 * go through a shared nullable String adapter with no checks.
 */
package com.torsavio.module.basecommon.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2

class ModifyDestinationEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModifyDestinationEvent>() {

  private val options: JsonReader.Options = JsonReader.Options.of("orderNo", "title", "message",
      "voiceText")

  /**
   * This adapter is used only for orderNo, whose property type is non-null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderNo")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ModifyDestinationEvent").append(')') }

  override fun fromJson(reader: JsonReader): ModifyDestinationEvent {
    var _reader = reader

    // orderNo is nullable here although the property is not. null means "not seen yet" until the
    // check after the loop.
    var orderNo: String? = null
    var title: String? = null
    var message: String? = null
    var voiceText: String? = null

    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> {
          orderNo = stringAdapter.fromJson(_reader)
          // An explicit JSON null fails immediately. For example, {"orderNo":null,"title":"x"}
          // throws through unexpectedNull before title is read. A repeated orderNo key overwrites
          // the earlier value.
          if (orderNo == null) {
            throw DefaultConstructorMarker2.unexpectedNull("orderNo", "orderNo", _reader)
          }
        }
        1 -> title = nullableStringAdapter.fromJson(_reader)
        2 -> message = nullableStringAdapter.fromJson(_reader)
        3 -> voiceText = nullableStringAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // This is reached only when no orderNo key appeared. For {"title":"x"} the loop ends with
    // orderNo still null, and missingProperty reports it. Once past this check, orderNo can be
    // passed to the non-null constructor parameter.
    if (orderNo == null) {
      throw DefaultConstructorMarker2.missingProperty("orderNo", "orderNo", _reader)
    }

    return ModifyDestinationEvent(
        orderNo = orderNo,
        title = title,
        message = message,
        voiceText = voiceText
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModifyDestinationEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderNo")
    // orderNo is written through the non-null adapter, while the other three fields go through the
    // nullable one.
    stringAdapter.toJson(writer, value_.orderNo)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("voiceText")
    nullableStringAdapter.toJson(writer, value_.voiceText)
    writer.endObject()
  }
}
