/*
 * Reads and writes City as a JSON object with nullable string keys n, p and y through one shared
 * string adapter. fromJson clears one mask bit for each key it sees. With all three keys present
 * it calls the constructor directly; otherwise the cached reflective default-arguments constructor
 * fills in the rest. toJson writes every key, nulls included, and throws on a null City.
 */
package com.bralevex.library.covid.view.regionPicker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2
import java.lang.reflect.Constructor

class CityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<City>() {
  private val options: JsonReader.Options = JsonReader.Options.of("n", "p", "y")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "n")

  @Volatile
  private var constructorRef: Constructor<City>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("City").append(')') }

  override fun fromJson(reader: JsonReader): City = reader.run {
    var n: String? = null
    var p: String? = null
    var y: String? = null
    // Bits 0, 1 and 2 stand for n, p and y, so JSON with only n and y leaves bit 1 set, giving
    // 0xfffffffa.
    var mask0 = -1
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
          n = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          p = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          y = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          // Keys outside options, such as a, are skipped along with their values, so extra fields
          // don't make parsing fail.
          skipValue()
        }
      }
    }
    endObject()
    // 0xfffffff8 means bits 0 to 2 are all cleared, so every key appeared.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      City(
          n = n,
          p = p,
          y = y
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<City> = this@CityJsonAdapter.constructorRef ?:
          City::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this@CityJsonAdapter.constructorRef = it }
      // The mask tells the constructor which arguments to replace with defaults, and null goes to
      // the marker parameter.
      localConstructor.newInstance(
          n,
          p,
          y,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: City?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("n")
    nullableStringAdapter.toJson(writer, value_.n)
    writer.name("p")
    nullableStringAdapter.toJson(writer, value_.p)
    writer.name("y")
    nullableStringAdapter.toJson(writer, value_.y)
    writer.endObject()
  }
}
