/*
 * Reads and writes FileUploadEntity as a JSON object with the nullable keys key, validUrl,
 * description, fileName and success. fromJson clears one mask bit per key seen and skips unknown
 * keys. If all five keys appeared, it calls the constructor directly. Otherwise it passes the mask
 * to a cached Kotlin defaults constructor, so missing keys keep their declared defaults. toJson
 * writes the five keys in the same order on every call.
 */
package com.bralevex.library.baselibrary.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FileUploadEntityJsonAdapter(moshi: Moshi) : JsonAdapter<FileUploadEntity>() {

    /**
     * Each name's index here is both its when branch and its mask bit, from bit 0 for key to bit 4
     * for success.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "validUrl", "description", "fileName", "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "key")
    /**
     * Boxed Boolean type, so a JSON null yields null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    /**
     * Holds the reflectively found constructor after first use; volatile so the stored reference
     * is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<FileUploadEntity>? = null

    override fun toString(): String {
        // 38 is the exact output length: 21 characters of prefix, 16 of the class name and the
        // closing parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("FileUploadEntity").append(')')
        }
    }

    /**
     * Duplicate keys overwrite the earlier value; an explicit JSON null is stored like any value
     * and still counts as present.
     */
    override fun fromJson(reader: JsonReader): FileUploadEntity {
        reader.beginObject()
        var key: String? = null
        var validUrl: String? = null
        var description: String? = null
        var fileName: String? = null
        var success: Boolean? = null
        // Each bit cleared marks a field that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    validUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    fileName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    success = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // selectName does not consume unknown names, so each is skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Five cleared low bits give 0xffffffe0; JSON with only key and fileName leaves 0xfffffff6
        // and goes through reflection.
        return if (mask0 == 0xffffffe0.toInt()) {
            FileUploadEntity(key = key,
            validUrl = validUrl,
            description = description,
            fileName = fileName,
            success = success)
        } else {
            // Four Strings, a boxed Boolean, then the Int mask and DefaultConstructorMarker,
            // matching Kotlin's defaults constructor for the five properties.
            val localConstructor: Constructor<FileUploadEntity> = this.constructorRef
                    ?: FileUploadEntity::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Boolean::class.javaObjectType,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(key,
                    validUrl,
                    description,
                    fileName,
                    success,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: FileUploadEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("validUrl")
        nullableStringAdapter.toJson(writer, value_.validUrl)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("fileName")
        nullableStringAdapter.toJson(writer, value_.fileName)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }
}
