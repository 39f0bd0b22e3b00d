/*
 * Holds a pool-split ranking, gives display text for its amounts and parcels itself by hand.
 * JvmName moves the generated getters of curDriverPayment and rewardAmount to
 * getCurDriverPaymentValue and getRewardAmountValue. That frees the names getCurDriverPayment()
 * and getRewardAmount() for the formatted String versions. The parcel writes the fields in
 * constructor order, and CREATOR reads them back in that same order.
 */
package com.bralevex.library.activity.view.item.bean

import android.os.Parcel
import android.os.Parcelable
import com.bralevex.library.util.format.SDLangHelper

/**
 * Ranking data of a pool-split activity (type 5): the unlock thresholds, the driver's orders and
 * flow so far, what is still missing, and the reward places.
 */
data class ActivityItemRankBean(
    var unlockStatus: Int? = null,//0 未解锁，1 已解锁
    var unlockStatusText: String? = null,
    var rewardLadderText: String? = null,
    var curCompletedOrderNum: Int? = null,
    var minCompletedOrderNum: Int? = null,
    @get:JvmName("getCurDriverPaymentValue")
    var curDriverPayment: Double? = null,
    var minDriverPayment: Double? = null,
    var remainOrderNum: Int? = null,
    var remainDriverPayment: Double? = null,
    @get:JvmName("getRewardAmountValue")
    var rewardAmount: Float? = null,
    var rewardList: MutableList<ActivityItemRankRewardBean>? = null
) : Parcelable {

    /** The driver's flow as amount text. */
    fun getCurDriverPayment(): String = SDLangHelper.`getPriceFormatNo¥`(curDriverPayment ?: 0.0)

    /** The driver's share of the pool as amount text. */
    fun getRewardAmount(): String = SDLangHelper.`getPriceFormatNo¥`(rewardAmount ?: 0f)

    /**
     * Gives the same text as getCurDriverPayment() under a name that does not clash; a null flow
     * reads as 0.
     */
    val curDriverPayment_2: String
        get() = SDLangHelper.`getPriceFormatNo¥`(curDriverPayment ?: 0.0)

    val remainDriverPayment_2: String
        get() = SDLangHelper.`getPriceFormatNo¥`(remainDriverPayment ?: 0.0)

    /**
     * writeValue writes a type tag before each value, so nulls survive and readValue restores the
     * boxed type. A new field must go at the same spot here and in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(unlockStatus)
        parcel.writeString(unlockStatusText)
        parcel.writeString(rewardLadderText)
        parcel.writeValue(curCompletedOrderNum)
        parcel.writeValue(minCompletedOrderNum)
        parcel.writeValue(curDriverPayment)
        parcel.writeValue(minDriverPayment)
        parcel.writeValue(remainOrderNum)
        parcel.writeValue(remainDriverPayment)
        parcel.writeValue(rewardAmount)
        // A null reward list round-trips as null.
        parcel.writeTypedList(rewardList)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActivityItemRankBean> {
        override fun createFromParcel(parcel: Parcel): ActivityItemRankBean {
            val loader = ActivityItemRankBean::class.java.classLoader
            // The arguments are positional and must follow the write order; an Int read where a
            // Double is expected fails its cast at runtime.
            return ActivityItemRankBean(
                parcel.readValue(loader) as Int?,
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as Double?,
                parcel.readValue(loader) as Double?,
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as Double?,
                parcel.readValue(loader) as Float?,
                parcel.createTypedArrayList(ActivityItemRankRewardBean.CREATOR)
            )
        }

        override fun newArray(size: Int): Array<ActivityItemRankBean?> = arrayOfNulls(size)
    }
}
