/*
 * Converts a cancellation-fee JSON object to and from CancelFeeInfo, which holds three nullable
 * BigDecimal amounts and a nested CancelFeeRule. fromJson reads fields in any order and records
 * which ones were present in a bit mask. It then calls either the plain constructor or the
 * defaults constructor. The nested rule is passed to the CancelFeeRule adapter obtained from
 * Moshi.
 */
package com.torsavio.module.basecommon.response.order

import com.torsavio.module.basecommon.response.order.BillDetail.CancelFeeInfo
import com.torsavio.module.basecommon.response.order.BillDetail.CancelFeeRule
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2
import java.lang.reflect.Constructor
import java.math.BigDecimal

class BillDetail_CancelFeeInfoJsonAdapter constructor(moshi: Moshi) :
    JsonAdapter<CancelFeeInfo>() {
  /**
   * The position of each name is the index that selectName returns in fromJson, and each index
   * clears its own mask bit, so reordering these names means changing both.
   */
  private val options:JsonReader.Options = JsonReader.Options.of("cancelFare",
      "alteredCancelFare",
      "refundedCancelFare",
      "cancelFareRule")

  private val nullableBigDecimalAdapter:JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "cancelFare")

  private val nullableCancelFeeRuleAdapter:JsonAdapter<CancelFeeRule?> = moshi.adapter(CancelFeeRule::class.java, emptySet(),
      "cancelFareRule")

  @Volatile
  private var constructorRef:
      Constructor<CancelFeeInfo>? = null

  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("BillDetail.CancelFeeInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): CancelFeeInfo {
    // Starts with every bit set, and each field that is read clears its bit, so a JSON null still
    // counts as supplied and replaces the default with null.
    var mask0 = -1
    var cancelFare: BigDecimal? = null
    var alteredCancelFare: BigDecimal? = null
    var refundedCancelFare: BigDecimal? = null
    var cancelFareRule: CancelFeeRule? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cancelFare = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          alteredCancelFare = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          refundedCancelFare = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          cancelFareRule = nullableCancelFeeRuleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Names that are not in options are skipped together with their values, so extra JSON
          // fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four low bits were cleared. With only cancelFare present, mask0 ends as
    // 0xfffffffe, so the else branch runs and the three set bits make those parameters take their
    // declared defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      return CancelFeeInfo(
          cancelFare = cancelFare,
          alteredCancelFare = alteredCancelFare,
          refundedCancelFare = refundedCancelFare,
          cancelFareRule = cancelFareRule
      )
    } else {
      val localConstructor:Constructor<CancelFeeInfo> = this.constructorRef ?:
      CancelFeeInfo::class.java.getDeclaredConstructor(BigDecimal::class.java, BigDecimal::class.java,
          BigDecimal::class.java, CancelFeeRule::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(cancelFare,
          alteredCancelFare,
          refundedCancelFare,
          cancelFareRule,
          mask0,
      null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: CancelFeeInfo?) {
    // A null value is rejected, so nullable uses need the adapter wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("cancelFare")
    nullableBigDecimalAdapter.toJson(writer, value_.cancelFare)
    writer.name("alteredCancelFare")
    nullableBigDecimalAdapter.toJson(writer, value_.alteredCancelFare)
    writer.name("refundedCancelFare")
    nullableBigDecimalAdapter.toJson(writer, value_.refundedCancelFare)
    writer.name("cancelFareRule")
    nullableCancelFeeRuleAdapter.toJson(writer, value_.cancelFareRule)
    writer.endObject()
  }
}
