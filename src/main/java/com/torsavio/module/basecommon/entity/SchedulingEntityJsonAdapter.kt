/*
 * Reads and writes SchedulingEntity as a JSON object of six nullable fields, with one Moshi
 * adapter per value type. fromJson records in a bit mask which keys appeared. If all six appeared
 * it calls the constructor directly. Otherwise it calls the Kotlin default-argument constructor
 * through reflection so absent keys take the class defaults. That constructor is looked up lazily
 * and kept in constructorRef.
 */
package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2
import java.lang.reflect.Constructor

class SchedulingEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SchedulingEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "message",
        "alertState", "driverNo", "buttonText", "brandProtocolList")

    /**
     * One String adapter serves title, message, driverNo and buttonText.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "title")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
        "alertState")

    /**
     * Built from a parameterized MutableList<BrandProtocol> type so that list elements go through
     * the BrandProtocol adapter.
     */
    private val nullableMutableListOfBrandProtocolAdapter: JsonAdapter<MutableList<BrandProtocol>?> =
        moshi.adapter<MutableList<BrandProtocol>?>(Types.newParameterizedType(MutableList::class.java, BrandProtocol::class.java),
            emptySet(), "brandProtocolList")

    /**
     * Cache for the reflective default-argument constructor; volatile so a lookup stored by one
     * thread is seen by others, though two threads may both perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SchedulingEntity>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SchedulingEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): SchedulingEntity {
        var title: String? = null
        var message: String? = null
        var alertState: Int? = null
        var driverNo: String? = null
        var buttonText: String? = null
        var brandProtocolList: MutableList<BrandProtocol>? = null
        // Starts with all bits set, and each key read clears its own bit (title is bit 0 through
        // brandProtocolList at bit 5); a bit still set means that parameter takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
                reader.skipName()
                reader.skipValue()
            }
            0 -> {
                title = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null still clears the bit, so the field ends up null rather
                // than taking its empty-string default.
                mask0 = mask0 and 0xfffffffe.toInt()
            }
            1 -> {
                message = nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffffd.toInt()
            }
            2 -> {
                alertState = nullableIntAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffffb.toInt()
            }
            3 -> {
                driverNo = nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffff7.toInt()
            }
            4 -> {
                buttonText = nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and 0xffffffef.toInt()
            }
            5 -> {
                brandProtocolList = nullableMutableListOfBrandProtocolAdapter.fromJson(reader)
                mask0 = mask0 and 0xffffffdf.toInt()
            }
            }
        }
        reader.endObject()
        // Only the low six bits can be cleared, so 0xffffffc0 means every key was present and no
        // defaults are needed.
        if (mask0 == 0xffffffc0.toInt()) {
            return SchedulingEntity(
                title = title,
                message = message,
                alertState = alertState,
                driverNo = driverNo,
                buttonText = buttonText,
                brandProtocolList = brandProtocolList
            )
        }
        // Example: with only title and alertState present, mask0 is 0xfffffffa; bits 1, 3, 4 and 5
        // stay set, so message, driverNo and buttonText become empty strings and brandProtocolList
        // an empty list.
        var localConstructor: Constructor<SchedulingEntity>? = constructorRef
        if (localConstructor == null) {
            // The synthetic constructor takes the six fields, then the int mask, then the marker
            // type as trailing parameters.
            localConstructor = SchedulingEntity::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
                MutableList::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The final null fills the marker parameter.
        return localConstructor.newInstance(
            title,
            message,
            alertState,
            driverNo,
            buttonText,
            brandProtocolList,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: SchedulingEntity?) {
        if (value_ == null) {
            // Null input is refused here, and callers that must write null wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("alertState")
        nullableIntAdapter.toJson(writer, value_.alertState)
        writer.name("driverNo")
        nullableStringAdapter.toJson(writer, value_.driverNo)
        writer.name("buttonText")
        nullableStringAdapter.toJson(writer, value_.buttonText)
        writer.name("brandProtocolList")
        nullableMutableListOfBrandProtocolAdapter.toJson(writer, value_.brandProtocolList)
        writer.endObject()
    }
}
