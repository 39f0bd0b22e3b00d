/*
 * Carries a driver's current progress figures, with an optional nested ActivityItemSignBean,
 * through an Android Parcel. Each field is written as an int presence flag, followed by its value
 * only when non-null. createFromParcel reads them back in the same order. The nested bean's bytes
 * sit inline in the middle of this layout, so any change to its format shifts where driverIncome
 * is read.
 */
package com.bralevex.library.activity.view.progress

import android.os.Parcel
import android.os.Parcelable
import com.bralevex.library.activity.view.item.bean.ActivityItemSignBean

/**
 * Defaults apply only when arguments are omitted; createFromParcel passes all six, so a field
 * written as null stays null.
 */
data class DriverCurrentProgressInfo(
    var onlineTime:Float?=0f,//在线时长
    var completedOrderNum:Int?=0,//完成单数
    var currentLadderLevel:Int?=0,//当前进度阶梯级别
    var cancelRate:Float?=0f,//取消率
    var signStatistical:ActivityItemSignBean?=null,//签到的bean
    var driverIncome:Float?=0f
):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(onlineTime!=null){
            parcel.writeInt(1)
            parcel.writeFloat(onlineTime!!)
        }else{
            parcel.writeInt(0)
        }
        if(completedOrderNum!=null){
            parcel.writeInt(1)
            parcel.writeInt(completedOrderNum!!)
        }else{
            parcel.writeInt(0)
        }

        if(currentLadderLevel!=null){
            parcel.writeInt(1)
            parcel.writeInt(currentLadderLevel!!)
        }else{
            parcel.writeInt(0)
        }

        if(cancelRate!=null){
            parcel.writeInt(1)
            parcel.writeFloat(cancelRate!!)
        }else{
            parcel.writeInt(0)
        }

        if(signStatistical!=null){
            parcel.writeInt(1)
            // Writes the bean's own flags and values straight into this parcel with no type
            // marker, so reading must use ActivityItemSignBean.createFromParcel at this exact
            // spot.
            signStatistical!!.writeToParcel(parcel,0)
        }else{
            parcel.writeInt(0)
        }
        if(driverIncome!=null){
            parcel.writeInt(1)
            parcel.writeFloat(driverIncome!!)
        }else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DriverCurrentProgressInfo> {
        override fun createFromParcel(parcel: Parcel): DriverCurrentProgressInfo {
            // With onlineTime=2.5 and completedOrderNum=null, the parcel holds 1, 2.5, 0; flag 1
            // leads to reading 2.5, and flag 0 gives null with no value read.
            return DriverCurrentProgressInfo(
                if(parcel.readInt() == 0) null else parcel.readFloat(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readFloat(),
                if(parcel.readInt() == 0) null else ActivityItemSignBean.createFromParcel(parcel),
                if(parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<DriverCurrentProgressInfo?> {
            return arrayOfNulls(size)
        }
    }
}
