/*
 * Holds one sign-in activity's counters and status as five nullable fields and moves them through
 * an Android Parcel. writeToParcel writes each field as an int flag, 1 when present and 0 when
 * null, followed by the value only when present. createFromParcel reads the flags and values back
 * in the same order, so the two must be changed together.
 */
package com.bralevex.library.activity.view.item.bean

import android.os.Parcel
import android.os.Parcelable
import com.bralevex.library.util.format.SDLangHelper

data class ActivityItemSignBean(
    var totalSignDays:Int?,//总共签到天数
    var targetAmount:Float?,
    var currentSignStatus:Int?,//当前是否已经签到
    var nextNeedSignDays:Int?,//下次需要签到的天数
    var activityStatus:Int?//活动状态
):Parcelable{
    val formattedTargetAmount: String
    get() {
        // A null targetAmount is passed as 0f, so the getter never hands null to the formatter.
        return SDLangHelper.`getPriceFormatNo¥`(targetAmount?:0f)
    }

    /**
     * Write order fixes the parcel layout: totalSignDays=5 with targetAmount=null writes 1, 5, 0,
     * then the next flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(totalSignDays != null){
            parcel.writeInt(1)
            parcel.writeInt(totalSignDays!!)
        }else{
            parcel.writeInt(0)
        }
        if(targetAmount != null){
            parcel.writeInt(1)
            parcel.writeFloat(targetAmount!!)
        }else{
            parcel.writeInt(0)
        }

        if(currentSignStatus != null){
            parcel.writeInt(1)
            parcel.writeInt(currentSignStatus!!)
        }else{
            parcel.writeInt(0)
        }


        if(nextNeedSignDays != null){
            parcel.writeInt(1)
            parcel.writeInt(nextNeedSignDays!!)
        }else{
            parcel.writeInt(0)
        }

        if(activityStatus != null){
            parcel.writeInt(1)
            parcel.writeInt(activityStatus!!)
        }else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityItemSignBean> {
        override fun createFromParcel(parcel: Parcel): ActivityItemSignBean {
            // Arguments are evaluated left to right, so each flag read is followed at once by its
            // value read, matching the write order.
            return ActivityItemSignBean(
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readFloat(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ActivityItemSignBean?> {
            return arrayOfNulls(size)
        }
    }
}
