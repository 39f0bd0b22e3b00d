/*
 * Holds one punishment and its appeal, and decides from punishState and appealState what the
 * driver may do and which colour and icon to show. It parcels itself by hand through the
 * companion's helpers. A field added to only one side of the parcel code makes every later field
 * read from the wrong bytes.
 */
package com.bralevex.library.appeal.list.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * 处置（罚单）及其申诉信息，列表项和详情共用。
 * @param punishState 处置状态，-1 已过期（不可申诉）
 * @param appealId 申诉ID，未申诉时为空
 * @param appealState 申诉状态：0 审核中（可修改）、1 已撤销、4 可重新申诉
 * @param driverInfo 需要司机先处理资料（列表按钮为“立即处理”）
 * @param punishOrderNoList 处置关联的行程；orderNoList 为申诉时可选的行程；appealOrderNoList 为已申诉的行程
 * @param position 在列表中的位置，只在本地使用
 */
data class PunishDetail(
    var id: Long = 0L,
    var appealId: Long? = null,
    var appealState: Int? = null,
    var appealStateShow: String? = null,
    var auditContent: String? = null,
    var appealTypeId: Int? = null,
    var appealTypeName: String? = null,
    var appealDate: Long? = null,
    var appealContent: String? = null,
    var appealPhotoList: List<String>? = null,
    var originalAppealPhotoList: List<String>? = null,
    var appealOrderNoList: MutableList<String>? = null,
    var punishOrderNoList: MutableList<String>? = null,
    var orderNoList: MutableList<String>? = null,
    var punishState: Int? = null,
    var punishStateShow: String? = null,
    var punishType: Int = 0,
    var punishTypeShow: String? = null,
    var punishDate: Long? = null,
    var punishReason: String? = null,
    var punishDetail: String? = null,
    var driverInfo: Boolean = false,
    var position: Int = 0,
) : Parcelable {

    /**
     * 未申诉且未过期时可以申诉；否则查看申诉详情。
     */
    fun canAppeal(): Boolean {
        // Example: appealId null with punishState 2 gives true, while any appealId, or punishState
        // -1, gives false.
        return appealId == null && punishState != -1
    }

    /**
     * 申诉详情页能否再次编辑：审核中可修改，已撤销或可重新申诉时可再次发起。过期的处置不可以。
     */
    fun appealEnable(): Boolean {
        // An expired punishment (-1) is never editable. Otherwise states 0, 1 and 4 are editable,
        // and null or any other appeal state is not.
        return punishState != -1 && (appealState == 0 || appealState == 1 || appealState == 4)
    }

    /**
     * 详情页显示处置关联的行程，编辑页显示可选的行程。
     */
    fun getOrderList(isDetail: Boolean): MutableList<String>? {
        // Returns the list itself, not a copy, so a caller's changes alter this bean.
        return if (isDetail) punishOrderNoList else orderNoList
    }

    /**
     * 处置状态文字的颜色：已过期为灰色。
     */
    @get:ColorRes
    val punishStateShowColor: Int
        get() = if (punishState == -1) android.R.color.darker_gray else android.R.color.holo_orange_dark

    /**
     * 申诉状态图标：审核中、已撤销或驳回、其他。
     */
    @get:DrawableRes
    val iconRes: Int
        get() = when (appealState) {
            // State 0 gets the sync icon, 1 and 4 share the delete icon, and null and every other
            // state fall through to the checkbox.
            0 -> android.R.drawable.ic_popup_sync
            1, 4 -> android.R.drawable.ic_delete
            else -> android.R.drawable.checkbox_on_background
        }

    /**
     * The write order must match the read order in createFromParcel. Nullable numbers are written
     * as a presence flag followed by the value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // For example, a null appealId writes the int 0 alone, while 7 writes 1 followed by the
        // long 7.
        writeNullableLong(parcel, appealId)
        writeNullableInt(parcel, appealState)
        parcel.writeString(appealStateShow)
        parcel.writeString(auditContent)
        writeNullableInt(parcel, appealTypeId)
        parcel.writeString(appealTypeName)
        writeNullableLong(parcel, appealDate)
        parcel.writeString(appealContent)
        // writeStringList and createStringArrayList keep a null list as null and an empty list as
        // empty.
        parcel.writeStringList(appealPhotoList)
        parcel.writeStringList(originalAppealPhotoList)
        parcel.writeStringList(appealOrderNoList)
        parcel.writeStringList(punishOrderNoList)
        parcel.writeStringList(orderNoList)
        writeNullableInt(parcel, punishState)
        parcel.writeString(punishStateShow)
        parcel.writeInt(punishType)
        parcel.writeString(punishTypeShow)
        writeNullableLong(parcel, punishDate)
        parcel.writeString(punishReason)
        parcel.writeString(punishDetail)
        // The Boolean is stored as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (driverInfo) 1 else 0)
        // position is parcelled as well, so a restored copy keeps its list index.
        parcel.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PunishDetail> {

        /**
         * Valid only when paired with readNullableInt; mixing up the int and long helpers shifts
         * every field after it.
         */
        private fun writeNullableInt(parcel: Parcel, value: Int?) {
            if (value != null) {
                parcel.writeInt(1)
                parcel.writeInt(value)
            } else {
                parcel.writeInt(0)
            }
        }

        private fun writeNullableLong(parcel: Parcel, value: Long?) {
            if (value != null) {
                parcel.writeInt(1)
                parcel.writeLong(value)
            } else {
                parcel.writeInt(0)
            }
        }

        /**
         * Reads the flag first and reads the value only when the flag is non-zero.
         */
        private fun readNullableInt(parcel: Parcel): Int? = if (parcel.readInt() != 0) parcel.readInt() else null

        private fun readNullableLong(parcel: Parcel): Long? = if (parcel.readInt() != 0) parcel.readLong() else null

        override fun createFromParcel(parcel: Parcel): PunishDetail {
            // Named arguments are still evaluated in the order written here, and it is this order
            // that must match the writer.
            return PunishDetail(
                id = parcel.readLong(),
                appealId = readNullableLong(parcel),
                appealState = readNullableInt(parcel),
                appealStateShow = parcel.readString(),
                auditContent = parcel.readString(),
                appealTypeId = readNullableInt(parcel),
                appealTypeName = parcel.readString(),
                appealDate = readNullableLong(parcel),
                appealContent = parcel.readString(),
                appealPhotoList = parcel.createStringArrayList(),
                originalAppealPhotoList = parcel.createStringArrayList(),
                appealOrderNoList = parcel.createStringArrayList(),
                punishOrderNoList = parcel.createStringArrayList(),
                orderNoList = parcel.createStringArrayList(),
                punishState = readNullableInt(parcel),
                punishStateShow = parcel.readString(),
                punishType = parcel.readInt(),
                punishTypeShow = parcel.readString(),
                punishDate = readNullableLong(parcel),
                punishReason = parcel.readString(),
                punishDetail = parcel.readString(),
                driverInfo = parcel.readInt() != 0,
                position = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PunishDetail?> {
            return arrayOfNulls(size)
        }
    }
}
