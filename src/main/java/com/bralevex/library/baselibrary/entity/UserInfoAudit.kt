/*
 * Holds a driver's information-audit record and flattens it into an Android Parcel so it can pass
 * between components; writeToParcel and the nested Creator must handle the nine fields in the same
 * order.
 */
package com.bralevex.library.baselibrary.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 用户信息审核
 */
data class UserInfoAudit(
  var driverNo: String,
  var statusShow: String,
  var status: Int,
  //预计审核时间
  var estimateAuditDate: String?,
  var unvalid: String?,
  //创建时间
  var createDate: String?,
  //审核人
  var operatorName: String?,
  //审核意见
  var remark: String?,
  //审核时间
  var auditDate: String?
) : Parcelable {

  /**
   * The order is driverNo, statusShow, status, then the six nullable strings; reordering either
   * side shifts every later read.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(driverNo)
    parcel.writeString(statusShow)
    parcel.writeInt(status)
    parcel.writeString(estimateAuditDate)
    parcel.writeString(unvalid)
    parcel.writeString(createDate)
    parcel.writeString(operatorName)
    parcel.writeString(remark)
    parcel.writeString(auditDate)
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<UserInfoAudit> {
    override fun createFromParcel(parcel: Parcel): UserInfoAudit {
      // The first two reads use !! because the constructor demands non-null strings there, so a
      // null in the parcel throws NullPointerException.
      return UserInfoAudit(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readInt(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString())
    }

    override fun newArray(size: Int): Array<UserInfoAudit?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UserInfoAudit> = Creator()
  }
}
