package com.bralevex.library.appeal.edit.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @class name：AppealCauseBean
 * @describe  申诉原因实体
 */
@Parcelize
data class AppealCauseBean(
    // 申诉原因类型
    var id: Int?,
    var name: String?
) : Parcelable {

}
