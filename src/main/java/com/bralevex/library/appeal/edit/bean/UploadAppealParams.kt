package com.bralevex.library.appeal.edit.bean

import android.os.Parcelable
import android.text.TextUtils
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.http.RequestUtil
import kotlinx.android.parcel.Parcelize
import okhttp3.RequestBody

/**
 * Body of a new appeal (risk/appeal/create, risk/appeal/frozenOrder/create); EditAppealParams is the
 * re-edit form that also carries the appeal id.
 */
@Parcelize
class UploadAppealParams(
    // 申诉内容
    var appealContent: String,
    // 申诉订单列表
    var appealOrderNoList: List<String>,
    // 申诉图片
    var appealPhotoList: List<String>,
    // 申诉原因id
    var appealTypeId: Int,
    // 申诉原因name
    var appealTypeName: String,
    // 申诉关联的惩罚详情id
    var punishId: Long,
) : Parcelable {

    class Builder() {
        private var appealContent: String? = null
        private var appealOrderNoList = ArrayList<String>()
        private var appealPhotoList = ArrayList<String>()
        private var appealTypeId: Int? = null
        private var appealTypeName: String? = null
        private var punishId: Long = -1

        /**
         * Null (after a toast) while the cause or the content is missing.
         */
        fun build(): RequestBody? {
            if (appealTypeId == null || TextUtils.isEmpty(appealTypeName) || TextUtils.isEmpty(appealContent)) {
                ToastUtils.show("请检查是否有未填内容")
                return null
            }
            val body = UploadAppealParams(
                appealContent ?: "",
                appealOrderNoList,
                appealPhotoList,
                appealTypeId ?: -1,
                appealTypeName ?: "",
                punishId
            )
            return RequestUtil.create(body, UploadAppealParams::class.java)
        }

        fun buildAppealCause(params: AppealCauseBean?) {
            params?.let {
                appealTypeId = it.id
                appealTypeName = it.name
            }
        }

        fun buildAppealContent(appealContent: String): Builder {
            this.appealContent = appealContent
            return this
        }

        fun buildAppealPhoto(list: ArrayList<String>): Builder {
            this.appealPhotoList = list
            return this
        }

        fun buildOrderNo(appealOrderNoList: ArrayList<String>): Builder {
            this.appealOrderNoList = appealOrderNoList
            return this
        }

        fun buildPunishId(punishId: Long): Builder {
            this.punishId = punishId
            return this
        }
    }
}
