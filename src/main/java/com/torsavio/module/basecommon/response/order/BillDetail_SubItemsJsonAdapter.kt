/*
 * Converts a JSON object to and from SubItems, which holds two nullable strings, timeInterval and
 * cancelFee. fromJson clears one mask bit per key it finds. If both keys appear, it builds the
 * object directly; otherwise it calls the cached defaults constructor with the mask, so missing
 * keys get their declared defaults.
 */
package com.torsavio.module.basecommon.response.order

import com.torsavio.module.basecommon.response.order.BillDetail.SubItems
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2
import java.lang.reflect.Constructor

class BillDetail_SubItemsJsonAdapter constructor(moshi: Moshi) :
    JsonAdapter<SubItems>() {
  private val options:JsonReader.Options = JsonReader.Options.of("timeInterval", "cancelFee")

  /**
   * One string adapter is shared by both fields, including cancelFee.
   */
  private val nullableStringAdapter:JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "timeInterval")

  @Volatile
  private var constructorRef:
      Constructor<SubItems>? = null

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("BillDetail.SubItems").append(')')
  }

  override fun fromJson(reader: JsonReader): SubItems {
    var mask0 = -1
    var timeInterval: String? = null
    var cancelFee: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          timeInterval = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cancelFee = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For JSON with only timeInterval, mask0 ends as 0xfffffffe, which is not 0xfffffffc. The else
    // branch then runs with bit 1 set, so cancelFee takes its default.
    if (mask0 == 0xfffffffc.toInt()) {
      return SubItems(
          timeInterval = timeInterval,
          cancelFee = cancelFee
      )
    } else {
      val localConstructor:Constructor<SubItems> = this.constructorRef ?:
      SubItems::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // The trailing null fills the marker parameter slot of the defaults constructor.
      return localConstructor.newInstance(timeInterval, cancelFee, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: SubItems?) {
    // Null is rejected here, and toJson always writes both names in a fixed order.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("timeInterval")
    nullableStringAdapter.toJson(writer, value_.timeInterval)
    writer.name("cancelFee")
    nullableStringAdapter.toJson(writer, value_.cancelFee)
    writer.endObject()
  }
}
