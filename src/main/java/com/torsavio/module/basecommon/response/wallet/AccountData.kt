/*
 * Holds a wallet account's balance figures and its bound bank card and Alipay details. Moshi reads
 * it from JSON through the @Json names, and it is passed between Android components as a
 * Parcelable. The secondary constructor and writeToParcel move the nine fields in one shared
 * order, and CREATOR hands each parcel to that constructor, so both places must keep the same
 * order.
 */
package com.torsavio.module.basecommon.response.wallet

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AccountData(
    @Json(name = "freeze") var freeze: String? = null,
    @Json(name = "frozenAmount") var frozenAmount: String? = null,
    @Json(name = "amount") var amount: String? = null,
    @Json(name = "canDraw") var canDraw: String? = null,
    @Json(name = "bankName") // 银行卡名称
    var bankName: String? = null,
    @Json(name = "bankCardNo") // 银行卡号
    var bankCardNo: String? = null,
    @Json(name = "bankCode") // 银行编码
    var bankCode: String? = null,
    @Json(name = "alipayLoginId") // 支付宝账号
    var alipayLoginId: String? = null,
    @Json(name = "alipayName") // 支付宝实名
    var alipayRealName: String? = null,
): Parcelable {
    /**
     * True only when alipayLoginId has non-blank text, so an account with only a bank card counts
     * as unbound.
     */
    val isBindAccount: Boolean get() {
        return !alipayLoginId.isNullOrBlank()
    }

    /**
     * Reads the nine strings in the same order writeToParcel writes them, and a null that was
     * written comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(freeze)
        parcel.writeString(frozenAmount)
        parcel.writeString(amount)
        parcel.writeString(canDraw)
        parcel.writeString(bankName)
        parcel.writeString(bankCardNo)
        parcel.writeString(bankCode)
        parcel.writeString(alipayLoginId)
        parcel.writeString(alipayRealName)
    }

    /**
     * Zero because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lists every field except alipayRealName.
     */
    override fun toString(): String {
        return "AccountData(freeze=$freeze," +
                " frozenAmount=$frozenAmount, amount=$amount, " +
                "canDraw=$canDraw, bankName=$bankName, " +
                "bankCardNo=$bankCardNo, " +
                "bankCode=$bankCode, " +
                "alipayLoginId=$alipayLoginId)"
    }

    /**
     * Android uses this CREATOR object to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<AccountData> {
        override fun createFromParcel(parcel: Parcel): AccountData {
            return AccountData(parcel)
        }

        override fun newArray(size: Int): Array<AccountData?> {
            return arrayOfNulls(size)
        }
    }
}
