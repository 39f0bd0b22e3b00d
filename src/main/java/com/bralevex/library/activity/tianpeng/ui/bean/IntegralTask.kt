/*
 * Describes a points task with a name, a description, an optional status and a task number, and
 * makes it Parcelable. The nullable status sits behind an int marker, so a null can be told apart
 * from a real value.
 */
package com.bralevex.library.activity.tianpeng.ui.bean

import android.os.Parcel
import android.os.Parcelable

data class IntegralTask(
    var name: String,
    var description: String,
    var taskStatus: Int?,
    val taskNo: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        // 先写入标记位，1 表示 taskStatus 非空
        taskStatus.run {
            if (null != this) {
                parcel.writeInt(1)
                parcel.writeInt(this)
            } else
                parcel.writeInt(0)
        }
        parcel.writeInt(taskNo)
    }

    companion object CREATOR : Parcelable.Creator<IntegralTask> {
        override fun createFromParcel(parcel: Parcel): IntegralTask {
            return IntegralTask(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().run {
                    if (this != 0)
                        parcel.readInt()
                    else
                        null
                },
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<IntegralTask?> {
            return arrayOfNulls(size)
        }
    }
}
