/*
 * Moshi adapter that reads and writes PageData<T> as a JSON object with the keys total, pages,
 * pageNum, pageSize and list. The ints go through one Int adapter, and list goes through a List
 * adapter built from the single type argument. fromJson records in a bitmask which keys appeared.
 * When all five appear it calls the primary constructor; otherwise it calls the PageData defaults
 * constructor through reflection and caches that constructor after the first lookup. toJson writes
 * the five keys in fixed order.
 */
package com.bralevex.library.baselibrary.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type
import kotlin.collections.emptySet

class PageDataJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<PageData<T>>() {
  init {
      // Moshi passes the resolved type arguments, and PageData has exactly one, so any other count
      // fails at construction.
      require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
  }

  /**
   * selectName returns the index into this list, so the when branches 0 to 4 depend on this exact
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("total", "pages",
      "pageNum", "pageSize", "list")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "total")

  private val nullableMutableListOfTNullableAnyAdapter: JsonAdapter<List<T>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, types[0]), emptySet(),
      "list")

  @Volatile
  private var constructorRef: Constructor<PageData<T>>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PageData)"

  override fun fromJson(reader: JsonReader): PageData<T> {
      var total: Int = 0
      var pages: Int = 0
      var pageNum: Int = 0
      var pageSize: Int = 0
      var `list`: List<T>? = null
      // Bits that stay set mark properties missing from the JSON; those take their defaults.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  // A JSON null for any Int field throws here instead of falling back to 0.
                  total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
                      reader)
                  // This clears bit 0 to mark total as present; branches 1 to 4 clear bits 1 to 4
                  // the same way.
                  mask0 = mask0 and 0xfffffffe.toInt()
              }
              1 -> {
                  pages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pages", "pages",
                      reader)
                  mask0 = mask0 and 0xfffffffd.toInt()
              }
              2 -> {
                  pageNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageNum",
                      "pageNum", reader)
                  mask0 = mask0 and 0xfffffffb.toInt()
              }
              3 -> {
                  pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize",
                      "pageSize", reader)
                  mask0 = mask0 and 0xfffffff7.toInt()
              }
              4 -> {
                  // There is no null check, so whatever the list adapter returns, including null,
                  // is stored and its bit is still cleared.
                  `list` = nullableMutableListOfTNullableAnyAdapter.fromJson(reader)
                  mask0 = mask0 and 0xffffffef.toInt()
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // 0xffffffe0 is -1 with its low five bits cleared, so equality means every key was read. For
      // example, JSON holding only total and list leaves mask0 at 0xffffffee, so the reflective
      // path runs and pages, pageNum and pageSize get their defaults.
      if (mask0 == 0xffffffe0.toInt()) {
          return PageData<T>(
              total = total,
              pages = pages,
              pageNum = pageNum,
              pageSize = pageSize,
              `list` = `list`
          )
      }
      // Use the synthetic defaults constructor so missing properties get their default values.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PageData<T>> = this.constructorRef
          ?: (PageData::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
              Int::class.java, Int::class.java, List::class.java, Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<PageData<T>>).also {
              // The lookup is cached, so later objects with missing keys skip the reflection.
              this.constructorRef = it
          }
      // The trailing mask0 tells the defaults constructor which arguments to replace with
      // defaults; null fills the marker parameter.
      return localConstructor.newInstance(total, pages, pageNum, pageSize, `list`, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: PageData<T>?) {
      if (value_ == null) {
          // A null value is rejected, so callers must wrap the adapter in nullSafe() to write
          // nulls.
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("total")
      intAdapter.toJson(writer, value_.total)
      writer.name("pages")
      intAdapter.toJson(writer, value_.pages)
      writer.name("pageNum")
      intAdapter.toJson(writer, value_.pageNum)
      writer.name("pageSize")
      intAdapter.toJson(writer, value_.pageSize)
      writer.name("list")
      nullableMutableListOfTNullableAnyAdapter.toJson(writer, value_.list)
      writer.endObject()
  }
}
