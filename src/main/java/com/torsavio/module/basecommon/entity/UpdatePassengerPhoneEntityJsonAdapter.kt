/*
 * Reads and writes UpdatePassengerPhoneEntity as a JSON object with three string keys. fromJson
 * collects the keys in any order and skips unknown ones. It constructs the entity only after the
 * whole object is consumed, throwing if any key holds null or is missing. toJson writes the same
 * three keys in a fixed order.
 */
package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as MoshiUtil
import kotlin.collections.emptySet

public class UpdatePassengerPhoneEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdatePassengerPhoneEntity>() {
  /**
   * selectName returns 0 for passengerVirtualMobile, 1 for passengerName and 2 for orderNo,
   * matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("passengerVirtualMobile",
      "passengerName", "orderNo")

  /**
   * All three properties share this adapter; the name passed only labels errors.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "passengerVirtualMobile")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("UpdatePassengerPhoneEntity").append(')') }

  public override fun fromJson(reader: JsonReader): UpdatePassengerPhoneEntity {
    var passengerVirtualMobile: String? = null
    var passengerName: String? = null
    var orderNo: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(this.options)) {
        0 -> passengerVirtualMobile =
            this.stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull(
                "passengerVirtualMobile", "passengerVirtualMobile", reader)
        1 -> passengerName = this.stringAdapter.fromJson(reader) ?:
            throw MoshiUtil.unexpectedNull("passengerName", "passengerName", reader)
        2 -> orderNo = this.stringAdapter.fromJson(reader) ?:
            throw MoshiUtil.unexpectedNull("orderNo", "orderNo", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing checks run in parameter order, so when several keys are absent the error names
    // the first of them.
    return UpdatePassengerPhoneEntity(
        passengerVirtualMobile = passengerVirtualMobile ?: throw
            MoshiUtil.missingProperty("passengerVirtualMobile", "passengerVirtualMobile", reader),
        passengerName = passengerName ?: throw MoshiUtil.missingProperty("passengerName",
            "passengerName", reader),
        orderNo = orderNo ?: throw MoshiUtil.missingProperty("orderNo", "orderNo", reader)
    )
  }

  /**
   * A null entity throws here; wrap the adapter with nullSafe to write JSON null instead.
   */
  public override fun toJson(writer: JsonWriter, value_: UpdatePassengerPhoneEntity?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("passengerVirtualMobile")
    this.stringAdapter.toJson(writer, value_.passengerVirtualMobile)
    writer.name("passengerName")
    this.stringAdapter.toJson(writer, value_.passengerName)
    writer.name("orderNo")
    this.stringAdapter.toJson(writer, value_.orderNo)
    writer.endObject()
  }
}
