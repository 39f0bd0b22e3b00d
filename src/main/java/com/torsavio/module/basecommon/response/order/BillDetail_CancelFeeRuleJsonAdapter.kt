/*
 * Converts a JSON object to and from CancelFeeRule, which holds a required Int freeWaitTime and a
 * nullable list of SubItems. fromJson tracks which keys appeared in a two-bit mask and uses it to
 * choose between the plain constructor and the defaults constructor found by reflection. The list
 * elements are converted by whatever SubItems adapter Moshi returns for that parameterized List
 * type.
 */
package com.torsavio.module.basecommon.response.order

import com.torsavio.module.basecommon.response.order.BillDetail.CancelFeeRule
import com.torsavio.module.basecommon.response.order.BillDetail.SubItems
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2
import java.lang.reflect.Constructor

class BillDetail_CancelFeeRuleJsonAdapter constructor(moshi: Moshi) :
    JsonAdapter<CancelFeeRule>() {
  private val options:JsonReader.Options = JsonReader.Options.of("freeWaitTime", "subItems")

  private val intAdapter:JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "freeWaitTime")

  private val nullableListOfSubItemsAdapter:JsonAdapter<List<SubItems>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SubItems::class.java), emptySet(),
      "subItems")

  @Volatile
  private var constructorRef:
      Constructor<CancelFeeRule>? = null

  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("BillDetail.CancelFeeRule").append(')')
  }

  override fun fromJson(reader: JsonReader): CancelFeeRule {
    var mask0 = -1
    // The 0 here is only a placeholder. If the key is missing, the defaults constructor receives
    // it with bit 0 still set and uses the class's own default for freeWaitTime.
    var freeWaitTime: Int? = 0
    var subItems: List<SubItems>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for freeWaitTime throws instead of being stored, because the property is a
          // non-null Int.
          freeWaitTime = intAdapter.fromJson(reader) ?: throw
              DefaultConstructorMarker2.unexpectedNull("freeWaitTime", "freeWaitTime", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          subItems = nullableListOfSubItemsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits were cleared. Only then does the unchecked cast of
    // freeWaitTime follow a real value that was read.
    if (mask0 == 0xfffffffc.toInt()) {
      return CancelFeeRule(
          freeWaitTime = freeWaitTime as Int,
          subItems = subItems
      )
    } else {
      // Int appears twice in the lookup: the first is freeWaitTime and the second is the mask
      // parameter.
      val localConstructor:Constructor<CancelFeeRule> = this.constructorRef ?:
      CancelFeeRule::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, List::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
      return localConstructor.newInstance(freeWaitTime, subItems, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: CancelFeeRule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("freeWaitTime")
    intAdapter.toJson(writer, value_.freeWaitTime)
    writer.name("subItems")
    nullableListOfSubItemsAdapter.toJson(writer, value_.subItems)
    writer.endObject()
  }
}
