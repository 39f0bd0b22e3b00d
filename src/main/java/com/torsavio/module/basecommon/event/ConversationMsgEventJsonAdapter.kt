/*
 * Converts ConversationMsgEvent to and from a JSON object with Moshi. fromJson walks the object's
 * names one at a time, matches each against the options table by index, and hands its value to a
 * shared Int or String adapter. Every field is optional, so a missing key and a JSON null both
 * leave that field null. toJson writes the four names in the same order as the options table.
 */
package com.torsavio.module.basecommon.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConversationMsgEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConversationMsgEvent>() {

  /**
   * The index order here must match the when branches in fromJson: selectName returns 0 for
   * eventType through 3 for messageDtoList, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eventType", "orderNo",
      "driverNo", "messageDtoList")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "eventType")

  /**
   * This one String adapter is shared by orderNo, driverNo and messageDtoList.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "orderNo")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ConversationMsgEvent").append(')') }

  override fun fromJson(reader: JsonReader): ConversationMsgEvent {
    var _reader = reader

    var eventType: Int? = null
    var orderNo: String? = null
    var driverNo: String? = null
    var messageDtoList: String? = null

    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        // There is no required-field check. For example, {"orderNo":"A1"} yields eventType,
        // driverNo and messageDtoList all null. A repeated key overwrites the earlier value.
        0 -> eventType = nullableIntAdapter.fromJson(_reader)
        1 -> orderNo = nullableStringAdapter.fromJson(_reader)
        2 -> driverNo = nullableStringAdapter.fromJson(_reader)
        3 -> messageDtoList = nullableStringAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    return ConversationMsgEvent(
        eventType = eventType,
        orderNo = orderNo,
        driverNo = driverNo,
        messageDtoList = messageDtoList
    )
  }

  override fun toJson(writer: JsonWriter, value_: ConversationMsgEvent?) {
    if (value_ == null) {
      // A null event has no object to write, so this throws before writing anything.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventType")
    nullableIntAdapter.toJson(writer, value_.eventType)
    writer.name("orderNo")
    nullableStringAdapter.toJson(writer, value_.orderNo)
    writer.name("driverNo")
    nullableStringAdapter.toJson(writer, value_.driverNo)
    writer.name("messageDtoList")
    nullableStringAdapter.toJson(writer, value_.messageDtoList)
    writer.endObject()
  }
}
