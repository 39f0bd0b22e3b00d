/*
 * Collects appeal fields through a builder and turns them into an HTTP request body. Builder
 * fields start empty or -1, and setters store values. build() checks that a cause and content were
 * given, shows a toast and returns null if not. Otherwise it packs everything into an
 * EditAppealParams and hands it to RequestUtil.create.
 */
package com.bralevex.library.appeal.edit.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import android.text.TextUtils

import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.http.RequestUtil
import kotlinx.android.parcel.Parcelize

import okhttp3.RequestBody

/**
 * @class name：EditAppealParams
 * @describe  申诉参数对象
 */
@Parcelize
class EditAppealParams(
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
    // 申诉 id
    var appealId: Long,
) : Parcelable {


    /**
     * Call buildAppealCause and buildAppealContent before build(), since build() rejects a missing
     * cause id, an empty cause name or empty content.
     */
    class Builder() {
        private var appealContent: String? = null
        private var appealOrderNoList = ArrayList<String>()
        private var appealPhotoList = ArrayList<String>()
        private var appealTypeId: Int? = null
        private var appealTypeName: String? = null
        /**
         * -1 goes into the body when buildPunishId or buildAppealId is never called.
         */
        private var punishId: Long = -1
        private var appealId: Long = -1


        @SuppressLint("CheckResult")
        fun build(): RequestBody? {
            // The cause is checked before the content, so with both missing the user sees a single
            // toast.
            if (appealTypeId == null || TextUtils.isEmpty(appealTypeName)) {
                ToastUtils.show("请检查是否有未填内容")
                return null
            } else {
                if (TextUtils.isEmpty(appealContent)) {
                    ToastUtils.show("请检查是否有未填内容")
                    return null
                }
            }
            // After the checks above these fallbacks never apply; they only satisfy the non-null
            // constructor types.
            val body = EditAppealParams(
                appealContent ?: "",
                appealOrderNoList,
                appealPhotoList,
                appealTypeId ?: -1,
                appealTypeName ?: "",
                punishId,
                appealId
            )


            return RequestUtil.create(body, EditAppealParams::class.java)
        }

        /**
         * Returns Unit, so it cannot be chained; a null cause leaves earlier values untouched.
         */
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

        fun buildAppealId(appealId: Long): Builder {
            this.appealId = appealId
            return this
        }

        /**
         * Keeps the caller's list itself, so changes made to it before build() appear in the body.
         */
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
