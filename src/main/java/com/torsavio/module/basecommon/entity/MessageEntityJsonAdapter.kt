/*
 * Moshi adapter that turns a JSON object into a MessageEntity and back, keyed by the thirteen
 * names in options. fromJson first collects each known value into a local and records in a bitmask
 * which constructor parameters were seen. It then builds the object either with the plain
 * constructor or, through a cached reflective lookup, with the Kotlin default-argument
 * constructor. It sets _id afterwards because _id is not a constructor parameter. toJson writes
 * the same keys in the same order.
 */
package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MessageEntity>() {
  /**
   * The index of each name is what selectName returns below, so the when branches and the mask
   * bits depend on this order staying fixed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("messageNo", "title",
      "showRegion", "topFlag", "broadcastFlag", "broadcastText", "summary", "coverPicture",
      "contextType", "context", "messageTime", "topInvalidTime", "_id")

  /**
   * Shared by all six String? properties; the four Int? and two Long? properties share the two
   * adapters below in the same way.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "messageNo")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "showRegion")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "messageTime")

  /**
   * A non-null Int adapter used only for _id; a JSON null there makes fromJson throw, although the
   * key itself may be absent.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "_id")

  @Volatile
  private var constructorRef: Constructor<MessageEntity>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"MessageEntity"})"

  override fun fromJson(reader: JsonReader): MessageEntity {
    var messageNo: String? = null
    var title: String? = null
    var showRegion: Int? = null
    var topFlag: Int? = null
    var broadcastFlag: Int? = null
    var broadcastText: String? = null
    var summary: String? = null
    var coverPicture: String? = null
    var contextType: Int? = null
    var context: String? = null
    var messageTime: Long? = null
    var topInvalidTime: Long? = null
    var _id: Int? = null
    // Starts with every bit set; each branch clears bit i for option i, where i runs from 0 to 11,
    // so a set bit means that parameter was absent and should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          messageNo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          showRegion = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          topFlag = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          broadcastFlag = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          broadcastText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          summary = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          coverPicture = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          contextType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          context = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          messageTime = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          topInvalidTime = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // _id has no mask bit, since it never goes through a constructor.
          _id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_id", "_id", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys are consumed whole, including nested objects or arrays, so they
          // never fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: MessageEntity
    // The low twelve bits are all clear only when every constructor key appeared, even if its
    // value was null.
    if (mask0 == 0xfffff000.toInt()) {
      // All constructor parameters were present, no defaults needed.
      result = MessageEntity(
          messageNo = messageNo,
          title = title,
          showRegion = showRegion,
          topFlag = topFlag,
          broadcastFlag = broadcastFlag,
          broadcastText = broadcastText,
          summary = summary,
          coverPicture = coverPicture,
          contextType = contextType,
          context = context,
          messageTime = messageTime,
          topInvalidTime = topInvalidTime
      )
    } else {
      // Its signature is the twelve parameter types plus an Int mask and the marker that Kotlin
      // adds for default arguments.
      val localConstructor: Constructor<MessageEntity> = this.constructorRef
          ?: MessageEntity::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, Long::class.javaObjectType,
          Long::class.javaObjectType, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // For example, JSON holding only messageNo and title gives mask0 0xfffffffc, so the
      // constructor uses defaults for the other ten, which are all null here.
      result = localConstructor.newInstance(
          messageNo,
          title,
          showRegion,
          topFlag,
          broadcastFlag,
          broadcastText,
          summary,
          coverPicture,
          contextType,
          context,
          messageTime,
          topInvalidTime,
          mask0,
          null
      )
    }
    // A missing _id keeps the 0 set by the property initializer.
    result._id = _id ?: result._id
    return result
  }

  /**
   * Writes all thirteen keys, _id last, in the order of options.
   */
  override fun toJson(writer: JsonWriter, value_: MessageEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messageNo")
    nullableStringAdapter.toJson(writer, value_.messageNo)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("showRegion")
    nullableIntAdapter.toJson(writer, value_.showRegion)
    writer.name("topFlag")
    nullableIntAdapter.toJson(writer, value_.topFlag)
    writer.name("broadcastFlag")
    nullableIntAdapter.toJson(writer, value_.broadcastFlag)
    writer.name("broadcastText")
    nullableStringAdapter.toJson(writer, value_.broadcastText)
    writer.name("summary")
    nullableStringAdapter.toJson(writer, value_.summary)
    writer.name("coverPicture")
    nullableStringAdapter.toJson(writer, value_.coverPicture)
    writer.name("contextType")
    nullableIntAdapter.toJson(writer, value_.contextType)
    writer.name("context")
    nullableStringAdapter.toJson(writer, value_.context)
    writer.name("messageTime")
    nullableLongAdapter.toJson(writer, value_.messageTime)
    writer.name("topInvalidTime")
    nullableLongAdapter.toJson(writer, value_.topInvalidTime)
    writer.name("_id")
    intAdapter.toJson(writer, value_._id)
    writer.endObject()
  }
}
