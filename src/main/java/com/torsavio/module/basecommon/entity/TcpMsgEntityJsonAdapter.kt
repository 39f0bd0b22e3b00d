/*
 * Converts TcpMsgEntity to and from a JSON object with the keys msg, locationTime, point and _id.
 * fromJson accepts the keys in any order, skips unknown ones and rejects explicit nulls. It then
 * builds the entity with the plain constructor, or through a cached reflective constructor when a
 * defaulted value was absent. _id is assigned after construction, and toJson writes all four keys
 * in a fixed order.
 */
package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as MoshiUtil
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

public class TcpMsgEntityJsonAdapter(moshi: Moshi) : JsonAdapter<TcpMsgEntity>() {
  /**
   * The position of each name here is the index selectName returns, so it must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("msg", "locationTime", "point",
      "_id")

  /**
   * One adapter serves both msg and point; the last argument only labels the property in error
   * messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "msg")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "locationTime")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "_id")

  /**
   * Looked up on the first reflective build and reused afterwards; volatile so other threads see
   * the cached value.
   */
  @Volatile
  private var constructorRef: Constructor<TcpMsgEntity>? = null

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TcpMsgEntity").append(')') }

  public override fun fromJson(reader: JsonReader): TcpMsgEntity {
    var msg: String? = null
    var locationTime: Long = 0L
    var point: String? = null
    var _id: Int? = null
    // Each parameter with a default value clears its bit once it has been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> msg = this.stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("msg",
            "msg", reader)
        1 -> {
          locationTime = this.longAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull(
              "locationTime", "locationTime", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          point = this.stringAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("point",
              "point", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        // Only recorded here, because _id is not a constructor argument.
        3 -> _id = this.intAdapter.fromJson(reader) ?: throw MoshiUtil.unexpectedNull("_id", "_id",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, so both locationTime and point were read and
    // point is non-null; with only locationTime read, mask0 is 0xfffffffd and the reflective
    // branch runs instead.
    return if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      TcpMsgEntity(msg ?: throw MoshiUtil.missingProperty("msg", "msg", reader), locationTime,
          point as String)
    } else {
      // The signature is Kotlin's default-arguments constructor: the three values, the Int mask
      // selecting which defaults apply, and a marker passed as null.
      val localConstructor: Constructor<TcpMsgEntity> = this.constructorRef
          ?: TcpMsgEntity::class.java.getDeclaredConstructor(String::class.java, Long::class.java,
              String::class.java, Int::class.java,
              MoshiUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(msg ?: throw MoshiUtil.missingProperty("msg", "msg", reader),
          locationTime, point, mask0, null)
    }.apply {
      // If the input has no _id, the value the entity already holds is kept.
      this._id = _id ?: this._id
    }
  }

  public override fun toJson(writer: JsonWriter, value_: TcpMsgEntity?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("msg")
    this.stringAdapter.toJson(writer, value_.msg)
    writer.name("locationTime")
    this.longAdapter.toJson(writer, value_.locationTime)
    writer.name("point")
    this.stringAdapter.toJson(writer, value_.point)
    writer.name("_id")
    this.intAdapter.toJson(writer, value_._id)
    writer.endObject()
  }
}
