/*
 * Converts UserEntity to and from a JSON object with Moshi, mapping 29 JSON keys one-to-one onto
 * the entity's mutable properties. fromJson matches each key against the options table and decodes
 * its value with one of four shared delegate adapters. It also records whether each key appeared,
 * so only keys actually present overwrite the defaults of a freshly built UserEntity. toJson walks
 * the same properties in the same order and writes each one by name. Only token and uid reject an
 * explicit JSON null; every other property accepts one.
 */
package com.bralevex.library.baselibrary.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class UserEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserEntity>() {
  /**
   * selectName returns the zero-based position of a key in this list, so the order here must match
   * the branch numbers in fromJson: "auditStatus" is 0, "token" is 26 and "uid" is 28. Inserting a
   * key shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("auditStatus", "businessTypeCode",
      "businessTypeShow", "carColor", "carNo", "carTypeName", "certificate", "cityCode", "cityName",
      "driverLicenseOff", "driverNo", "driverStatus", "driverStatusShow", "driverType", "failMsg",
      "fuelType", "getDriverLicenseDate", "idcard", "name", "networkCarNo", "networkCarProofOff",
      "phone", "rideTypeCode", "rideTypeShow", "seats", "submitTime", "token", "transDateStop",
      "uid")

  /**
   * The boxed Integer type lets this delegate yield null for a JSON null; one instance serves
   * auditStatus, businessTypeCode, driverStatus and rideTypeCode.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "auditStatus")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "businessTypeShow")

  /**
   * Boxed Long delegate shared by driverLicenseOff, getDriverLicenseDate, networkCarProofOff and
   * submitTime, so each of them may also decode to null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "driverLicenseOff")

  /**
   * Used only for token and uid; a JSON null still comes back from it as null, which fromJson
   * turns into an error instead of storing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  /**
   * Returns a fixed label that does not depend on any entity value.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UserEntity").append(')')
  }

  /**
   * Keys may arrive in any order and unknown keys are ignored. A repeated key overwrites the
   * earlier value, because each branch simply reassigns its local.
   */
  override fun fromJson(reader: JsonReader): UserEntity {
    // Each property gets a value plus a Set flag because null is a legitimate decoded value: the
    // flag tells "key present with null" apart from "key absent".
    var auditStatus: Int? = null
    var auditStatusSet = false
    var businessTypeCode: Int? = null
    var businessTypeCodeSet = false
    var businessTypeShow: String? = null
    var businessTypeShowSet = false
    var carColor: String? = null
    var carColorSet = false
    var carNo: String? = null
    var carNoSet = false
    var carTypeName: String? = null
    var carTypeNameSet = false
    var certificate: String? = null
    var certificateSet = false
    var cityCode: String? = null
    var cityCodeSet = false
    var cityName: String? = null
    var cityNameSet = false
    var driverLicenseOff: Long? = null
    var driverLicenseOffSet = false
    var driverNo: String? = null
    var driverNoSet = false
    var driverStatus: Int? = null
    var driverStatusSet = false
    var driverStatusShow: String? = null
    var driverStatusShowSet = false
    var driverType: String? = null
    var driverTypeSet = false
    var failMsg: String? = null
    var failMsgSet = false
    var fuelType: String? = null
    var fuelTypeSet = false
    var getDriverLicenseDate: Long? = null
    var getDriverLicenseDateSet = false
    var idcard: String? = null
    var idcardSet = false
    var name: String? = null
    var nameSet = false
    var networkCarNo: String? = null
    var networkCarNoSet = false
    var networkCarProofOff: Long? = null
    var networkCarProofOffSet = false
    var phone: String? = null
    var phoneSet = false
    var rideTypeCode: Int? = null
    var rideTypeCodeSet = false
    var rideTypeShow: String? = null
    var rideTypeShowSet = false
    var seats: String? = null
    var seatsSet = false
    var submitTime: Long? = null
    var submitTimeSet = false
    // token and uid need no flag, because a JSON null for them throws, so a null left here can
    // only mean the key was absent.
    var token: String? = null
    var transDateStop: String? = null
    var transDateStopSet = false
    var uid: String? = null

    // beginObject fails if the next token is not an object, so arrays or scalars are rejected
    // before any field is read.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes the key only when it matches the options table; on -1 the name is
      // still pending, which is why the unknown branch calls skipName before skipValue.
      when (reader.selectName(options)) {
        0 -> {
          auditStatus = nullableIntAdapter.fromJson(reader)
          auditStatusSet = true
        }
        1 -> {
          businessTypeCode = nullableIntAdapter.fromJson(reader)
          businessTypeCodeSet = true
        }
        2 -> {
          businessTypeShow = nullableStringAdapter.fromJson(reader)
          businessTypeShowSet = true
        }
        3 -> {
          carColor = nullableStringAdapter.fromJson(reader)
          carColorSet = true
        }
        4 -> {
          carNo = nullableStringAdapter.fromJson(reader)
          carNoSet = true
        }
        5 -> {
          carTypeName = nullableStringAdapter.fromJson(reader)
          carTypeNameSet = true
        }
        6 -> {
          certificate = nullableStringAdapter.fromJson(reader)
          certificateSet = true
        }
        7 -> {
          cityCode = nullableStringAdapter.fromJson(reader)
          cityCodeSet = true
        }
        8 -> {
          cityName = nullableStringAdapter.fromJson(reader)
          cityNameSet = true
        }
        9 -> {
          driverLicenseOff = nullableLongAdapter.fromJson(reader)
          driverLicenseOffSet = true
        }
        10 -> {
          driverNo = nullableStringAdapter.fromJson(reader)
          driverNoSet = true
        }
        11 -> {
          driverStatus = nullableIntAdapter.fromJson(reader)
          driverStatusSet = true
        }
        12 -> {
          driverStatusShow = nullableStringAdapter.fromJson(reader)
          driverStatusShowSet = true
        }
        13 -> {
          driverType = nullableStringAdapter.fromJson(reader)
          driverTypeSet = true
        }
        14 -> {
          failMsg = nullableStringAdapter.fromJson(reader)
          failMsgSet = true
        }
        15 -> {
          fuelType = nullableStringAdapter.fromJson(reader)
          fuelTypeSet = true
        }
        16 -> {
          getDriverLicenseDate = nullableLongAdapter.fromJson(reader)
          getDriverLicenseDateSet = true
        }
        17 -> {
          idcard = nullableStringAdapter.fromJson(reader)
          idcardSet = true
        }
        18 -> {
          name = nullableStringAdapter.fromJson(reader)
          nameSet = true
        }
        19 -> {
          networkCarNo = nullableStringAdapter.fromJson(reader)
          networkCarNoSet = true
        }
        20 -> {
          networkCarProofOff = nullableLongAdapter.fromJson(reader)
          networkCarProofOffSet = true
        }
        21 -> {
          phone = nullableStringAdapter.fromJson(reader)
          phoneSet = true
        }
        22 -> {
          rideTypeCode = nullableIntAdapter.fromJson(reader)
          rideTypeCodeSet = true
        }
        23 -> {
          rideTypeShow = nullableStringAdapter.fromJson(reader)
          rideTypeShowSet = true
        }
        24 -> {
          seats = nullableStringAdapter.fromJson(reader)
          seatsSet = true
        }
        25 -> {
          submitTime = nullableLongAdapter.fromJson(reader)
          submitTimeSet = true
        }
        // A JSON null here throws the exception built by Util.unexpectedNull, which names the
        // property, the JSON key and the reader's path.
        26 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        27 -> {
          transDateStop = nullableStringAdapter.fromJson(reader)
          transDateStopSet = true
        }
        28 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace after the loop, leaving the reader positioned after this object
    // for the caller.
    reader.endObject()
    // Properties absent from the JSON keep the entity's defaults.
    val result = UserEntity()
    // Example: {"carNo": null} sets carNoSet, so result.carNo becomes null even if UserEntity's
    // constructor gave it another value; with the key missing, the constructor's value stays.
    result.auditStatus = if (auditStatusSet) auditStatus else result.auditStatus
    result.businessTypeCode = if (businessTypeCodeSet) businessTypeCode else result.businessTypeCode
    result.businessTypeShow = if (businessTypeShowSet) businessTypeShow else result.businessTypeShow
    result.carColor = if (carColorSet) carColor else result.carColor
    result.carNo = if (carNoSet) carNo else result.carNo
    result.carTypeName = if (carTypeNameSet) carTypeName else result.carTypeName
    result.certificate = if (certificateSet) certificate else result.certificate
    result.cityCode = if (cityCodeSet) cityCode else result.cityCode
    result.cityName = if (cityNameSet) cityName else result.cityName
    result.driverLicenseOff = if (driverLicenseOffSet) driverLicenseOff else result.driverLicenseOff
    result.driverNo = if (driverNoSet) driverNo else result.driverNo
    result.driverStatus = if (driverStatusSet) driverStatus else result.driverStatus
    result.driverStatusShow = if (driverStatusShowSet) driverStatusShow else result.driverStatusShow
    result.driverType = if (driverTypeSet) driverType else result.driverType
    result.failMsg = if (failMsgSet) failMsg else result.failMsg
    result.fuelType = if (fuelTypeSet) fuelType else result.fuelType
    result.getDriverLicenseDate = if (getDriverLicenseDateSet) getDriverLicenseDate else
        result.getDriverLicenseDate
    result.idcard = if (idcardSet) idcard else result.idcard
    result.name = if (nameSet) name else result.name
    result.networkCarNo = if (networkCarNoSet) networkCarNo else result.networkCarNo
    result.networkCarProofOff = if (networkCarProofOffSet) networkCarProofOff else
        result.networkCarProofOff
    result.phone = if (phoneSet) phone else result.phone
    result.rideTypeCode = if (rideTypeCodeSet) rideTypeCode else result.rideTypeCode
    result.rideTypeShow = if (rideTypeShowSet) rideTypeShow else result.rideTypeShow
    result.seats = if (seatsSet) seats else result.seats
    result.submitTime = if (submitTimeSet) submitTime else result.submitTime
    // The Elvis operator serves as the presence test here: a non-null token came from the JSON,
    // and a null means the key never appeared, so the default is kept.
    result.token = token ?: result.token
    result.transDateStop = if (transDateStopSet) transDateStop else result.transDateStop
    result.uid = uid ?: result.uid
    return result
  }

  /**
   * Writes all 29 properties in the options order, each name followed by its value. Nulls are
   * handed to the delegates, and whether they appear in the output depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: UserEntity?) {
    // A null entity is rejected rather than written as JSON null; callers that need null output
    // must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("auditStatus")
    nullableIntAdapter.toJson(writer, value_.auditStatus)
    writer.name("businessTypeCode")
    nullableIntAdapter.toJson(writer, value_.businessTypeCode)
    writer.name("businessTypeShow")
    nullableStringAdapter.toJson(writer, value_.businessTypeShow)
    writer.name("carColor")
    nullableStringAdapter.toJson(writer, value_.carColor)
    writer.name("carNo")
    nullableStringAdapter.toJson(writer, value_.carNo)
    writer.name("carTypeName")
    nullableStringAdapter.toJson(writer, value_.carTypeName)
    writer.name("certificate")
    nullableStringAdapter.toJson(writer, value_.certificate)
    writer.name("cityCode")
    nullableStringAdapter.toJson(writer, value_.cityCode)
    writer.name("cityName")
    nullableStringAdapter.toJson(writer, value_.cityName)
    writer.name("driverLicenseOff")
    nullableLongAdapter.toJson(writer, value_.driverLicenseOff)
    writer.name("driverNo")
    nullableStringAdapter.toJson(writer, value_.driverNo)
    writer.name("driverStatus")
    nullableIntAdapter.toJson(writer, value_.driverStatus)
    writer.name("driverStatusShow")
    nullableStringAdapter.toJson(writer, value_.driverStatusShow)
    writer.name("driverType")
    nullableStringAdapter.toJson(writer, value_.driverType)
    writer.name("failMsg")
    nullableStringAdapter.toJson(writer, value_.failMsg)
    writer.name("fuelType")
    nullableStringAdapter.toJson(writer, value_.fuelType)
    writer.name("getDriverLicenseDate")
    nullableLongAdapter.toJson(writer, value_.getDriverLicenseDate)
    writer.name("idcard")
    nullableStringAdapter.toJson(writer, value_.idcard)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("networkCarNo")
    nullableStringAdapter.toJson(writer, value_.networkCarNo)
    writer.name("networkCarProofOff")
    nullableLongAdapter.toJson(writer, value_.networkCarProofOff)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("rideTypeCode")
    nullableIntAdapter.toJson(writer, value_.rideTypeCode)
    writer.name("rideTypeShow")
    nullableStringAdapter.toJson(writer, value_.rideTypeShow)
    writer.name("seats")
    nullableStringAdapter.toJson(writer, value_.seats)
    writer.name("submitTime")
    nullableLongAdapter.toJson(writer, value_.submitTime)
    writer.name("token")
    // token and uid go through the non-null delegate, matching the pair that fromJson refuses to
    // read as null.
    stringAdapter.toJson(writer, value_.token)
    writer.name("transDateStop")
    nullableStringAdapter.toJson(writer, value_.transDateStop)
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.endObject()
  }
}
