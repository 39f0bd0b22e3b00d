/*
 * Carries a passenger's virtual mobile, name and order number, all required.
 */
package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdatePassengerPhoneEntity(
    var passengerVirtualMobile: String,
    var passengerName: String,
    var orderNo: String
)
