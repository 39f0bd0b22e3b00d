/*
 * Reads and writes Area as a JSON object with nullable string keys a, n, p and y through one
 * shared string adapter. fromJson records which keys appeared in a bit mask. When all four appear
 * it calls the constructor directly; otherwise it uses the reflective default-arguments
 * constructor, which is cached after the first lookup. toJson writes all four keys, nulls
 * included, and throws on a null Area.
 */
package com.bralevex.library.covid.view.regionPicker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2
import java.lang.reflect.Constructor

class AreaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Area>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "a", "n", "p", "y")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "a")

  @Volatile
  private var constructorRef: Constructor<Area>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Area").append(')') }

  override fun fromJson(reader: JsonReader): Area = reader.run {
    var a: String? = null
    var n: String? = null
    var p: String? = null
    var y: String? = null
    // Starts with every bit set, and each key read clears its own bit: reading only a and p clears
    // bits 0 and 2, leaving 0xfffffffa.
    var mask0 = -1
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
          a = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          n = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          p = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          y = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // Bits 0 to 3 are all cleared only when every key was present, and a key given as JSON null
    // still counts as present.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Area(
          a = a,
          n = n,
          p = p,
          y = y
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Area> = this@AreaJsonAdapter.constructorRef ?:
          Area::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER).also { this@AreaJsonAdapter.constructorRef =
          it }
      // Set bits in mask0 mark the arguments the constructor replaces with their defaults, and the
      // trailing null fills the marker parameter.
      localConstructor.newInstance(
          a,
          n,
          p,
          y,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Area?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("a")
    nullableStringAdapter.toJson(writer, value_.a)
    writer.name("n")
    nullableStringAdapter.toJson(writer, value_.n)
    writer.name("p")
    nullableStringAdapter.toJson(writer, value_.p)
    writer.name("y")
    nullableStringAdapter.toJson(writer, value_.y)
    writer.endObject()
  }
}
