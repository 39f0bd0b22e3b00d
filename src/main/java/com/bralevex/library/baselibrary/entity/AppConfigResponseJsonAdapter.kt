/*
 * Reads and writes AppConfigResponse as a JSON object with eighteen named keys, using Moshi's
 * string and integer adapters for each value. fromJson walks the object once. It stores each
 * recognised key in a local, clears that key's bit in a presence mask, and skips unknown keys.
 * When every key was seen it calls the constructor directly. Otherwise it passes the mask to a
 * reflectively found Kotlin defaults constructor, so absent keys take their declared defaults.
 * toJson writes all eighteen keys in one fixed order. For each name, its position in options, its
 * when branch, its mask bit and its constructor argument must stay in step.
 */
package com.bralevex.library.baselibrary.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppConfigResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AppConfigResponse>() {

    /**
     * selectName returns the index of a name in this list, so index 0 maps to bit 0 and index 17
     * to bit 17; reordering or inserting names shifts both the branch and the bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("policePhone", "brandNo", "brandName", "agreement", "privacy", "helpCenter", "withdrawalRules", "bankList", "bankSupport", "register", "invite", "safetyCenter", "experiencePhone", "safePhone", "mapType", "cloudType", "completeInfo", "accountsAnalysis")

    /**
     * Used only for policePhone; a JSON null for it is rejected by the explicit check in fromJson,
     * not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "policePhone")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "brandNo")
    /**
     * Requested with the boxed Integer class, for which Moshi's standard adapter accepts a JSON
     * null and yields null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "mapType")

    /**
     * Caches the defaults constructor after its first reflective lookup; volatile so other threads
     * see the stored reference, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AppConfigResponse>? = null

    override fun toString(): String {
        // 39 is the exact length of the produced text: 21 characters of "GeneratedJsonAdapter(",
        // 17 of the class name and one closing parenthesis.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("AppConfigResponse").append(')')
        }
    }

    /**
     * Fails with Moshi's unexpected-null error if policePhone is explicitly null; a repeated key
     * overwrites the earlier value and clears the same bit again, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): AppConfigResponse {
        reader.beginObject()
        var policePhone: String? = null
        var brandNo: String? = null
        var brandName: String? = null
        var agreement: String? = null
        var privacy: String? = null
        var helpCenter: String? = null
        var withdrawalRules: String? = null
        var bankList: String? = null
        var bankSupport: String? = null
        var register: String? = null
        var invite: String? = null
        var safetyCenter: String? = null
        var experiencePhone: String? = null
        var safePhone: String? = null
        var mapType: Int? = null
        var cloudType: Int? = null
        var completeInfo: String? = null
        var accountsAnalysis: String? = null
        // Each bit cleared marks a field that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    policePhone = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("policePhone", "policePhone", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    brandNo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    brandName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    agreement = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    privacy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    helpCenter = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    withdrawalRules = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    bankList = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    bankSupport = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    register = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    invite = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    safetyCenter = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    experiencePhone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    safePhone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    mapType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    cloudType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    completeInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    accountsAnalysis = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                -1 -> {
                    // selectName returns -1 for an unknown name without consuming it, so the name
                    // must be skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eighteen low bits cleared gives 0xfffc0000, meaning every key appeared; the upper
        // bits are never touched. For example, JSON holding only policePhone and mapType leaves
        // the mask at 0xffffbffe and takes the reflective path.
        return if (mask0 == 0xfffc0000.toInt()) {
            // The cast cannot fail here because bit 0 is cleared only after policePhone was read
            // as non-null.
            AppConfigResponse(policePhone = policePhone as String,
                    brandNo = brandNo,
                    brandName = brandName,
                    agreement = agreement,
                    privacy = privacy,
                    helpCenter = helpCenter,
                    withdrawalRules = withdrawalRules,
                    bankList = bankList,
                    bankSupport = bankSupport,
                    register = register,
                    invite = invite,
                    safetyCenter = safetyCenter,
                    experiencePhone = experiencePhone,
                    safePhone = safePhone,
                    mapType = mapType,
                    cloudType = cloudType,
                    completeInfo = completeInfo,
                    accountsAnalysis = accountsAnalysis
            )
        } else {
            // The parameter list mirrors the eighteen properties followed by the Int mask and the
            // DefaultConstructorMarker that Kotlin adds to a constructor with default arguments;
            // any type mismatch makes getDeclaredConstructor throw NoSuchMethodException.
            val localConstructor: Constructor<AppConfigResponse> = this.constructorRef
                    ?: AppConfigResponse::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaObjectType,
                            Int::class.javaObjectType,
                            String::class.java,
                            String::class.java,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Kotlin's defaults constructor replaces each argument whose mask bit is set with that
            // parameter's declared default; the trailing null fills the marker slot.
            localConstructor.newInstance(policePhone,
                    brandNo,
                    brandName,
                    agreement,
                    privacy,
                    helpCenter,
                    withdrawalRules,
                    bankList,
                    bankSupport,
                    register,
                    invite,
                    safetyCenter,
                    experiencePhone,
                    safePhone,
                    mapType,
                    cloudType,
                    completeInfo,
                    accountsAnalysis,
                    mask0,
                    null)
        }
    }

    /**
     * Rejects null instead of writing it; wrapping this adapter with nullSafe() handles null
     * before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: AppConfigResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, including null values; whether a null pair reaches
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("policePhone")
        stringAdapter.toJson(writer, value_.policePhone)
        writer.name("brandNo")
        nullableStringAdapter.toJson(writer, value_.brandNo)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value_.brandName)
        writer.name("agreement")
        nullableStringAdapter.toJson(writer, value_.agreement)
        writer.name("privacy")
        nullableStringAdapter.toJson(writer, value_.privacy)
        writer.name("helpCenter")
        nullableStringAdapter.toJson(writer, value_.helpCenter)
        writer.name("withdrawalRules")
        nullableStringAdapter.toJson(writer, value_.withdrawalRules)
        writer.name("bankList")
        nullableStringAdapter.toJson(writer, value_.bankList)
        writer.name("bankSupport")
        nullableStringAdapter.toJson(writer, value_.bankSupport)
        writer.name("register")
        nullableStringAdapter.toJson(writer, value_.register)
        writer.name("invite")
        nullableStringAdapter.toJson(writer, value_.invite)
        writer.name("safetyCenter")
        nullableStringAdapter.toJson(writer, value_.safetyCenter)
        writer.name("experiencePhone")
        nullableStringAdapter.toJson(writer, value_.experiencePhone)
        writer.name("safePhone")
        nullableStringAdapter.toJson(writer, value_.safePhone)
        writer.name("mapType")
        nullableIntAdapter.toJson(writer, value_.mapType)
        writer.name("cloudType")
        nullableIntAdapter.toJson(writer, value_.cloudType)
        writer.name("completeInfo")
        nullableStringAdapter.toJson(writer, value_.completeInfo)
        writer.name("accountsAnalysis")
        nullableStringAdapter.toJson(writer, value_.accountsAnalysis)
        writer.endObject()
    }
}
