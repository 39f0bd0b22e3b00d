/*
 * Holds the order number, status and both parties' IDs, nicknames and images for an order, and
 * works out from the status whether input is allowed and what name to show for the passenger.
 */
package com.torsavio.module.basecommon.response.order

import com.squareup.moshi.Json

data class OrderImDetail(
    @Json(name = "orderNo")
    var orderNo: String? = null,
    @Json(name = "orderStatus")
    var orderStatus: Int? = null,
    @Json(name = "providerNo")
    var providerNo: String? = null,
    @Json(name = "driverNo")
    var driverNo: String? = null,// 司机
    @Json(name = "driverNickName")
    var driverNickName: String? = null,
    @Json(name = "driverImage")
    var driverImage: String? = null,
    @Json(name = "passengerNo")
    var passengerNo: String? = null,// 乘客
    @Json(name = "passengerNickName")
    var passengerNickName: String? = null,
    @Json(name = "passengerImage")
    var passengerImage: String? = null
) {
    fun enableInput(): Boolean {
        val enableRange = 1..4
        // True only for a status from 1 through 4 inclusive; a null status gives false.
        return orderStatus?.let { it in enableRange } ?: false
    }

    fun resolvePassengerNickName():String {
        val builder = StringBuilder()
        return if (passengerNickName.isNullOrEmpty()) {
            // For a missing or empty nickname, the fixed prefix is followed by at most the first
            // four characters of `passengerNo`, so "123456" gives prefix + "1234"; a null number
            // gives the prefix twice.
            builder.append("乘客").append(passengerNo?.let { if (it.length >= 4) it.substring(0, 4) else it } ?: "乘客").toString()
        } else {
            // The `!!` cannot fail here because the branch above has already ruled out null.
            passengerNickName!!
        }
    }
}
