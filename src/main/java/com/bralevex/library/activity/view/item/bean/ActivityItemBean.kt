/*
 * Holds one activity entry, derives display text and progress values from its fields, and moves it
 * between components through Parcel. The progress methods form one chain: data() builds the target
 * list for the current activityType, totalProgress() is taken from that list, sumTotal or a fixed
 * value, and currentProgress() and driverCurrentProgressInfo() call getCompletedOrderNum_2(),
 * which may write a normalized value back into completedOrderNum. writeToParcel and
 * CREATOR.createFromParcel share one field order and one flag layout, so each change must be made
 * in both and in the constructor call.
 */
package com.bralevex.library.activity.view.item.bean

import android.os.Parcel
import android.os.Parcelable
import com.bralevex.library.activity.R
import com.bralevex.library.activity.ui.mine.bean.RewardSummary
import com.bralevex.library.activity.view.item.constants.ActivityItemStatus
import com.bralevex.library.activity.view.progress.DriverCurrentProgressInfo
import com.bralevex.library.activity.view.progress.TargetAndReward
import com.bralevex.library.activity.view.progress.TargetProgressInfo
import com.bralevex.library.util.format.SDLangHelper
import java.text.SimpleDateFormat
import java.util.Date

/**
 * All properties are mutable and nullable, and the order of the constructor parameters is the
 * order in which createFromParcel passes its values by position, so a new field must go in here,
 * in writeToParcel and in the reader at the same place.
 */
data class ActivityItemBean(
    var activityTime: String?,//活动时间
    var activityId: String?,//活动编号
    var title: String?, // 活动主标题
    var describe: MutableList<String>?,// 活动描述
    var maxLines: Boolean?,//不展开活动介绍
    var require: MutableList<String>?,//要求
    var activityStatus: Int?,
    var startDate: Long?,//活动开始时间
    var endDate: Long?,//活动结束时间
    var duration: String?,//活动时长
    var durationList: MutableList<String>?,
    var durationDate: String?,//活动日期
    var durationTime: String?,//活动时段
    var rewardAmount: Float?,

    var activityType: Int?,//活动类型
    var commissionRate: String?,
    var providerName: String?,
    var area: MutableList<ActivityAreaBean>?,//活动区域
    var source: Int?,
    var brandName: String?,//来源，渠道名称

    var activityDetail: Boolean?,//活动详情
    var onlineTime: Float?,//在线时长
    var ladderList: MutableList<ActivityItemLadderBean>?,//阶梯活动
    var completedOrderNum: Int?,//阶梯活动：在活动时间内已完成订单量
    var ladderOrderNum: Int?,

    var ladderLevel: Int?,//阶梯等级
    var achieve: Int?,//达标（0-未达标，1-达标）
    var rewardFlag: Int?,

    var sumTotal: Int?,//总阶梯数
    var summary: RewardSummary?,
    var inCard: Boolean?,

    var cityNameList: String?,//活动城市
    var cancelRate: Float?,//司机当前的取消率
    var partitionData: ActivityItemRankBean?,//榜单相关数字

    var signData: ActivityItemSignBean?,//签约相关数据
    var orderProviderName: String?,

    var statisticalType: Int?,
    var currentLadderLevel: Int?,//当前阶梯

    var awareTimeText: String?,

    var noCommissionOrderNum: String?,
    var noCommissionNum: String?,

    var driverIncome: Float?,
) : Parcelable, TargetProgressInfo {

    // Returns true when at least one ladder has an onlineTime above zero; a null onlineTime counts
    // as 0, and a null or empty ladderList gives false. The whole list is scanned with no early
    // exit.
    fun checkHashOnlineTime(): Boolean {
        var hasOnlineTime = false
        ladderList?.forEach {
            if ((it.onlineTime ?: 0f) > 0f) {
                hasOnlineTime = true
            }
        }
        return hasOnlineTime
    }

    // Same scan as checkHashOnlineTime but on cancelRate; data() calls it once per ladder for type
    // 1, so that loop rescans the list for every entry.
    fun hasCancelRateRule(): Boolean {
        var hasCancelRateRule = false
        ladderList?.forEach {
            if ((it.cancelRate ?: 0f) > 0f) {
                hasCancelRateRule = true;
            }
        }
        return hasCancelRateRule
    }

    // Joins the describe lines with a newline between entries and none at the end, so ["a","b"]
    // gives "a\nb"; a null or empty list gives an empty string.
    fun getDescribeStr(): String {
        var str = ""
        describe?.let {
            it.forEachIndexed { index, desc ->
                str += if (index != it.size - 1) "${desc}\n" else desc
            }
        }

        return str
    }

    // Joins area names with the "、" separator and skips entries whose name is null or empty, so
    // names "A" and "B" give "A、B"; a null area gives an empty string.
    fun getFenceNameList(): String {
        val builder = StringBuilder()
        area?.let {
            it.forEachIndexed { index, areaBean ->
                areaBean.name?.let { n ->
                    if (n.isNotEmpty()) {
                        builder.append(areaBean.name)
                        if (index != it.size - 1) builder.append("、")
                    }
                }
            }
        }
        return builder.toString()
    }


    fun formatEventDate(): String {
        // SimpleDateFormat is not thread-safe, so a new one is made on each call; it uses the
        // device's default locale and time zone.
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        var formatStartDate: String = "N/A"
        var formatEndDate: String = "N/A"
        startDate?.let {
            formatStartDate = dateFormat.format(Date(it))
        }
        endDate?.let {
            formatEndDate = dateFormat.format(Date(it))
        }

        // Each side is formatted on its own, so a null startDate with a set endDate gives "N/A - "
        // followed by the formatted end.
        return "$formatStartDate - $formatEndDate"
    }

    // Maps two flags to a status from 2 to 5: finished and unlocked gives 5, finished and locked
    // gives 4, running and unlocked gives 3, running and locked gives 2. A null partitionData
    // leaves unlockStatus null, which is not equal to 0, so it takes the unlocked branch (5 or 3).
    fun getCurrentRankStatus(): Int {
        val finish = ActivityItemStatus.finish(activityStatus)
        val unlockStatus = partitionData?.unlockStatus
        val rankStatus = if (finish) {
            if (unlockStatus != 0) {
                5
            } else {
                4
            }
        } else {
            if (unlockStatus != 0) {
                3
            } else {
                2
            }
        }
        return rankStatus
    }


    // An item with activityDetail set to true counts as enabled whatever its activityStatus;
    // otherwise ActivityItemStatus.enable decides.
    override fun enable(): Boolean {
        return activityDetail == true || ActivityItemStatus.enable(activityStatus)
    }

    // A null onlineTime is formatted as 0 through SDLangHelper.
    fun getOnlineTime_2(): String {
        return SDLangHelper.`getPriceFormatNo¥`(onlineTime ?: 0f)
    }

    // Returns the count that the progress view uses and, for types other than 5, may also change
    // completedOrderNum, so calling it is not free of side effects.
    fun getCompletedOrderNum_2(): Int {
        var num = 0
        if (activityType != 5) {
            num = if (completedOrderNum == null) {
                // Writes 0 back so that later direct reads of the field also see 0 instead of
                // null.
                completedOrderNum = 0
                completedOrderNum!!
            } else if (completedOrderNum!! > (sumTotal ?: 0)) {
                if (activityType?.equals(1) == true) {
                    completedOrderNum = sumTotal ?: 0
                    completedOrderNum!!
                } else {
                    completedOrderNum!!
                }
            } else {
                completedOrderNum!!
            }
        } else {
            // A missing partitionData makes every current and minimum value 0, and 0 >= 0 holds
            // for both checks, so such an item returns total.
            val curCompletedOrderNum = partitionData?.curCompletedOrderNum ?: 0
            val minCompletedOrderNum = partitionData?.minCompletedOrderNum ?: 0

            val curDriverPayment = partitionData?.curDriverPayment ?: 0.0
            val minDriverPayment = partitionData?.minDriverPayment ?: 0.0

            // For type 5 totalProgress() is the constant -2, so the three branches below return -2
            // when both minimums are met, 2 when neither current value is above zero, and -1
            // (integer division of -2 by 2) otherwise.
            val total = totalProgress()

            num = if (curCompletedOrderNum >= minCompletedOrderNum && curDriverPayment >= minDriverPayment) {
                total
            } else {
                // This is reached only when at least one minimum is unmet; it needs both current
                // values to be zero or below, so a driver with orders but no payment gets -1.
                if (curCompletedOrderNum <= 0 && curDriverPayment <= 0) {
                    total * -1
                } else {
                    total / 2
                }
            }
        }
        return num
    }

    // Type 8 measures progress by ladder level, and every other type goes through
    // getCompletedOrderNum_2 and its write-back.
    override fun currentProgress(): Int {
        return if (activityType != 8) {
            getCompletedOrderNum_2()
        } else {
            currentLadderLevel ?: 0
        }
    }

    // Builds one TargetAndReward per ladder, picking the fields by activityType; a null ladderList
    // gives an empty list, except for type 5, which always gives exactly one entry built from
    // partitionData.
    override fun data(): List<TargetAndReward> {
        val targetShowList = mutableListOf<TargetAndReward>()
        when (activityType) {
            1 -> {
                ladderList?.forEach { ladderBean ->
                    targetShowList.add(TargetAndReward(target = ladderBean.completeOrder ?: 0,
                        reward = ladderBean.rewardAmount ?: 0f,
                        cancelRate = ladderBean.cancelRate,
                        onlineTime = ladderBean.onlineTime ?: 0f,
                        driverIncome = ladderBean.driverIncome ?: 0).apply {
                        // Every entry gets the same flag, because hasCancelRateRule looks at the
                        // whole ladderList and not at this ladder.
                        cancelRateRule = hasCancelRateRule()
                    })
                }
            }
            7 -> {
                ladderList?.forEach { ladderBean ->
                    targetShowList.add(TargetAndReward(
                        target = ladderBean.completeOrder ?: 0,
                        reward = ladderBean.rewardAmount ?: 0f,
                        onlineTime = ladderBean.onlineTime ?: 0f,
                        driverIncome = ladderBean.driverIncome ?: 0))
                }
            }
            8 -> {
                ladderList?.forEach { ladderBean ->
                    targetShowList.add(TargetAndReward(target = ladderBean.ladderLevel ?: 0,
                        reward = ladderBean.rewardAmount ?: 0f))
                }
            }
            5 -> {
                // The order minimum becomes the target and the payment minimum goes into
                // rewardDouble instead of reward.
                targetShowList.add(TargetAndReward(target = partitionData?.minCompletedOrderNum ?: 0,
                    rewardDouble = partitionData?.minDriverPayment ?: 0.0))
            }
            else -> {
                ladderList?.forEach { ladderBean ->
                    targetShowList.add(TargetAndReward(target = ladderBean.completeOrder ?: 0,
                        reward = ladderBean.rewardAmount ?: 0f,
                        cancelRate = ladderBean.cancelRate ?: 0f))
                }
            }
        }
        return targetShowList
    }


    // Type 8 builds the full list through data() just to count it, so each call allocates; other
    // types fall back to -1 when sumTotal is null.
    override fun totalProgress(): Int {
        return when (activityType) {
            5 -> -2
            8 -> data().size
            else -> sumTotal ?: -1
        }
    }

    // Builds a fresh snapshot on each call; because completedOrderNum comes from
    // getCompletedOrderNum_2, building it can also clamp or fill in the stored field.
    override fun driverCurrentProgressInfo(): DriverCurrentProgressInfo {
        return DriverCurrentProgressInfo(
            onlineTime = onlineTime,
            completedOrderNum = getCompletedOrderNum_2(),
            currentLadderLevel = currentLadderLevel ?: 0,
            cancelRate = cancelRate,
            signStatistical = signData,
            driverIncome = driverIncome
        )
    }


    // A null cancelRate is reported as 0f.
    override fun driverCurrentCancelRate(): Float {
        return cancelRate ?: 0f
    }


    // Only an achieve value of exactly 1 shows the point; null and every other value hide it.
    override fun showCancelRateProgressPoint(): Boolean {
        return achieve == 1
    }

    // Returns a color resource id, not a color value, so callers must resolve it through the
    // resources.
    override fun calibrationColor(): Int {
        return if (activityType == 1) {
            R.color.color_666666
        } else {
            R.color.activity_desc_color
        }
    }


    // 0 states that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Strings and string lists are written directly, and Parcel keeps their own null state. Every
    // other nullable field is preceded by an int flag (1 present, 0 null) and its value is written
    // only when the flag is 1. The reader depends on this exact sequence, so reordering, adding or
    // skipping one write shifts every later read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.activityTime)
        parcel.writeString(this.activityId)
        parcel.writeString(this.title)
        parcel.writeStringList(this.describe)
        // A Boolean takes two ints: the presence flag, then 1 or 0, so null, false and true all
        // survive the round trip.
        if (this.maxLines != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (this.maxLines == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeStringList(this.require)
        if (this.activityStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.activityStatus!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.startDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.startDate!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.endDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.endDate!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.duration)
        parcel.writeStringList(this.durationList)
        parcel.writeString(this.durationDate)
        parcel.writeString(this.durationTime)
        if (this.rewardAmount != null) {
            parcel.writeInt(1)
            parcel.writeFloat(this.rewardAmount!!)
        } else {
            parcel.writeInt(0)
        }

        if (this.activityType != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.activityType!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.commissionRate)
        parcel.writeString(this.providerName)
        // A list is written as flag 1, its size, then each element inline through its own
        // writeToParcel with no per-element null marker, and a null list is a single 0. This
        // assumes no element is null.
        this.area?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { ar ->
                ar.writeToParcel(parcel,0)
            }
        } ?: parcel.writeInt(0)

        if (this.source != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.source!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(this.brandName)

        if (this.activityDetail != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (this.activityDetail == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (this.onlineTime != null) {
            parcel.writeInt(1)
            parcel.writeFloat(this.onlineTime!!)
        } else {
            parcel.writeInt(0)
        }

        this.ladderList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { lad ->
                lad.writeToParcel(parcel,0)
            }
        } ?: parcel.writeInt(0)
        if (this.completedOrderNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.completedOrderNum!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.ladderOrderNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.ladderOrderNum!!)
        } else {
            parcel.writeInt(0)
        }

        if (this.ladderLevel != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.ladderLevel!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.achieve != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.achieve!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.rewardFlag != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.rewardFlag!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.sumTotal != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.sumTotal!!)
        } else {
            parcel.writeInt(0)
        }
        // A nested bean is written inline after its flag, and the reader rebuilds it with the
        // matching CREATOR at the same point in the stream.
        if (this.summary != null) {
            parcel.writeInt(1)
            this.summary!!.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }

        if (this.inCard != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (this.inCard == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(cityNameList)
        if (this.cancelRate != null) {
            parcel.writeInt(1)
            parcel.writeFloat(this.cancelRate!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.partitionData != null) {
            parcel.writeInt(1)
            this.partitionData!!.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }
        if (this.signData != null) {
            parcel.writeInt(1)
            this.signData!!.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.orderProviderName)

        if (this.statisticalType != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.statisticalType!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.currentLadderLevel != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.currentLadderLevel!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.awareTimeText)
        parcel.writeString(this.noCommissionOrderNum)
        parcel.writeString(this.noCommissionNum)
        if (this.driverIncome != null) {
            parcel.writeInt(1)
            parcel.writeFloat(this.driverIncome!!)
        } else {
            parcel.writeInt(0)
        }
    }

    // A companion object named CREATOR is exposed as a static field of that name, which is where
    // Android's Parcelable machinery looks for the factory.
    companion object CREATOR : Parcelable.Creator<ActivityItemBean> {
        override fun createFromParcel(parcel: Parcel): ActivityItemBean {
            val activityTime = parcel.readString()
            val activityId = parcel.readString()
            val title = parcel.readString()
            val describe = parcel.createStringArrayList()
            var maxLines: Boolean? = null
            // Each presence flag is read before its value, so a 0 flag leaves the local null and
            // consumes nothing more.
            if (parcel.readInt() != 0) {
                maxLines = parcel.readInt() != 0
            }
            val require = parcel.createStringArrayList()
            var activityStatus: Int? = null
            if (parcel.readInt() != 0) {
                activityStatus = parcel.readInt()
            }
            var startDate: Long? = null
            if (parcel.readInt() != 0) {
                startDate = parcel.readLong()
            }
            var endDate: Long? = null
            if (parcel.readInt() != 0) {
                endDate = parcel.readLong()
            }
            val duration = parcel.readString()
            val durationList = parcel.createStringArrayList()
            val durationDate = parcel.readString()
            val durationTime = parcel.readString()
            var rewardAmount: Float? = null
            if (parcel.readInt() != 0) {
                rewardAmount = parcel.readFloat()
            }
            var activityType: Int? = null
            if (parcel.readInt() != 0) {
                activityType = parcel.readInt()
            }
            val commissionRate = parcel.readString()
            val providerName = parcel.readString()

            val area = if (parcel.readInt() != 0) {
                // The initializer runs once for each index in order, so exactly the written count
                // of elements is read one after another; toMutableList then copies the result
                // again.
                MutableList<ActivityAreaBean>(parcel.readInt()) {
                    ActivityAreaBean.CREATOR.createFromParcel(parcel)
                }.toMutableList()
            } else null

            var source: Int? = null
            if (parcel.readInt() != 0) {
                source = parcel.readInt()
            }
            val brandName = parcel.readString()
            var activityDetail: Boolean? = null
            if (parcel.readInt() != 0) {
                activityDetail = parcel.readInt() != 0
            }
            var onlineTime: Float? = null
            if (parcel.readInt() != 0) {
                onlineTime = parcel.readFloat()
            }
            val ladderList = if (parcel.readInt() != 0) {
                MutableList<ActivityItemLadderBean>(parcel.readInt()) {
                    ActivityItemLadderBean.CREATOR.createFromParcel(parcel)
                }.toMutableList()
            } else null
            var completedOrderNum: Int? = null
            if (parcel.readInt() != 0) {
                completedOrderNum = parcel.readInt()
            }
            var ladderOrderNum: Int? = null
            if (parcel.readInt() != 0) {
                ladderOrderNum = parcel.readInt()
            }
            var ladderLevel: Int? = null
            if (parcel.readInt() != 0) {
                ladderLevel = parcel.readInt()
            }
            var achieve: Int? = null
            if (parcel.readInt() != 0) {
                achieve = parcel.readInt()
            }
            var rewardFlag: Int? = null
            if (parcel.readInt() != 0) {
                rewardFlag = parcel.readInt()
            }
            var sumTotal: Int? = null
            if (parcel.readInt() != 0) {
                sumTotal = parcel.readInt()
            }
            var summary: RewardSummary? = null
            if (parcel.readInt() != 0) {
                summary = RewardSummary.CREATOR.createFromParcel(parcel)
            }
            var inCard: Boolean? = null
            if (parcel.readInt() != 0) {
                inCard = parcel.readInt() != 0
            }
            val cityNameList = parcel.readString()
            var cancelRate: Float? = null
            if (parcel.readInt() != 0) {
                cancelRate = parcel.readFloat()
            }
            var partitionData: ActivityItemRankBean? = null
            if (parcel.readInt() != 0) {
                partitionData = ActivityItemRankBean.CREATOR.createFromParcel(parcel)
            }
            var signData: ActivityItemSignBean? = null
            if (parcel.readInt() != 0) {
                signData = ActivityItemSignBean.CREATOR.createFromParcel(parcel)
            }
            val orderProviderName = parcel.readString()
            var statisticalType: Int? = null
            if (parcel.readInt() != 0) {
                statisticalType = parcel.readInt()
            }
            var currentLadderLevel: Int? = null
            if (parcel.readInt() != 0) {
                currentLadderLevel = parcel.readInt()
            }
            val awareTimeText = parcel.readString()
            val noCommissionOrderNum = parcel.readString()
            val noCommissionNum = parcel.readString()
            var driverIncome: Float? = null
            if (parcel.readInt() != 0) {
                driverIncome = parcel.readFloat()
            }
            // Arguments are passed by position in the declared order, so swapping two neighbors of
            // the same type, such as the String fields, still compiles but fills the wrong
            // properties.
            return ActivityItemBean(
                activityTime, activityId,
                title, describe, maxLines, require,
                activityStatus, startDate,
                endDate, duration, durationList,
                durationDate, durationTime,
                rewardAmount, activityType, commissionRate,
                providerName, area,
                source, brandName, activityDetail,
                onlineTime, ladderList, completedOrderNum,
                ladderOrderNum, ladderLevel,
                achieve, rewardFlag,
                sumTotal, summary, inCard,
                cityNameList, cancelRate, partitionData,
                signData, orderProviderName,
                statisticalType, currentLadderLevel,
                awareTimeText, noCommissionOrderNum, noCommissionNum, driverIncome
            )
        }

        /**
         * Returns an array of nulls of the given size for Parcel to fill when it reads typed
         * arrays of this class.
         */
        override fun newArray(size: Int): Array<ActivityItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
