/*
 * Holds the app configuration sent by the server: phone numbers, page addresses, map type and
 * cloud type. Moshi builds it from JSON through a generated adapter. Hand-written Parcelable code
 * lets it pass between Android components, so writeToParcel and Creator.createFromParcel must keep
 * the same field order. The URL getters at the end return the server value when it is present and
 * otherwise build a default from EnvConfigManager.webUrl.
 */
package com.bralevex.library.baselibrary.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.bralevex.library.baselibrary.config.EnvConfigManager

/**
 * Constructor defaults fill in any key missing from the JSON, and every property is a var that can
 * be changed after parsing.
 */
@JsonClass(generateAdapter = true)
open class AppConfigResponse (

    /**
     * 拨打报警电话
     */
    var policePhone:String = "110",

    /**
     * 产品型号
     */
    var brandNo:String? = null,

    /**
     * 产品名称
     */
    var brandName:String? = null,

    /**
     * 用户协议
     */
    var agreement:String? = null,

    /**
     * 隐私协议
     */
    var privacy:String? = null,

    /**
     * 帮助中心
     */
    var helpCenter:String? = null,

    /**
     * 提现规则列表
     */
    var withdrawalRules:String? = null,

    /**
     * 银行卡列表
     */
    var bankList:String? = null,

    /**
     * 银行卡帮助页
     */
    var bankSupport:String? = null,

    /**
     * 注册协议
     */
    var register:String? = null,

    /**
     * 邀请注册协议
     */
    var invite:String? = null,

    var safetyCenter:String? = null,

    /**
     * 客服电话
     */
    var experiencePhone:String? = null,

    /**
     * 政务热线
     */
    var safePhone:String? = null,

    /**
     * 地图类型
     */
    var mapType:Int? = 4,

    /**
     * 云服务类型，1表示使用腾讯云
     */
    var cloudType:Int? = 0,

    /**
     * 完善个人信息页面的帮助跳转地址
     */
    var completeInfo:String? = null,

    /**
     * 业务数据分析
     */
    var accountsAnalysis:String? = null

):Parcelable{

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order and read back by position. Adding, removing or
     * reordering a field in only one of the two methods shifts every value after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(policePhone)
            writeString(brandNo)
            writeString(brandName)
            writeString(agreement)
            writeString(privacy)
            writeString(helpCenter)
            writeString(withdrawalRules)
            writeString(bankList)
            writeString(bankSupport)
            writeString(register)
            writeString(invite)
            writeString(safetyCenter)
            writeString(experiencePhone)
            writeString(safePhone)
            // A nullable Int is written as a presence flag. mapType 4 writes 1 and then 4, while
            // null writes only 0, so the reader knows whether a second int follows.
            mapType?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }
            cloudType?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }
            writeString(completeInfo)
            writeString(accountsAnalysis)
        }
    }

    class Creator : Parcelable.Creator<AppConfigResponse> {
        override fun createFromParcel(source: Parcel): AppConfigResponse {
            // Arguments map by position to the constructor parameters. policePhone is read with
            // !!, because writeToParcel always writes its non-null value first.
            return AppConfigResponse(
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt().let {
                    // A flag of 1 means a value follows. A flag of 0 gives null without consuming
                    // another int, which matches the writer.
                    if (it != 0){
                        source.readInt()
                    }else{
                        null
                    } },
                source.readInt().let {
                    if (it != 0){
                        source.readInt()
                    }else{
                        null
                    } },
                source.readString(),
                source.readString()
            )
        }

        /**
         * Gives the framework an array of nulls of the requested size to fill.
         */
        override fun newArray(size: Int): Array<AppConfigResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppConfigResponse> = Creator()
    }



    /**
     * 用户协议地址
     */
    val userPactUrl: String? get() {
        return agreement;
    }

    /**
     * 获取隐私政策
     */
    val privacyPactUrl: String? get() {
        return privacy;
    }

    /**
     * Falls back to a fixed path under the environment's web base URL when the server sent no
     * helpCenter, so callers always get a non-null string. The getters below follow the same rule.
     */
    val helpCenterUrl: String get() {
        return helpCenter ?: (EnvConfigManager.webUrl + "/apply/support?ldh=0");
    }

    /**
     * 提现规则列表
     */
    val withdrawRulesUrl: String get() {
        return withdrawalRules ?: (EnvConfigManager.webUrl + "/apply/rule-list?ldh=0");
    }

    /**
     * 银行卡列表
     */
    val bankListUrl: String get() {
        return bankList ?: (EnvConfigManager.webUrl + "/apply/bank-list?ldh=0");
    }

    /**
     * 银行卡常见问题帮助页
     */
    val bankSupportUrl: String get() {
        return bankSupport ?: (EnvConfigManager.webUrl + "/apply/bank-faq?ldh=0");
    }

    /**
     * 注册协议地址，缺省时使用默认地址
     */
    val registerUrl: String get() {
        return register ?: (EnvConfigManager.webUrl + "/apply/join?ldh=0");
    }

    /**
     * 获取支持电话
     */
    val supportPhone: String? get() {
        return experiencePhone;
    }

    /**
     * 邀请注册协议
     */
    val inviteUrl: String get() {
        // This default also carries touch=1, unlike the other fallback addresses.
        return invite ?: (EnvConfigManager.webUrl + "/sharing_courtesy_app/index.html?ldh=0&touch=1");
    }

    /**
     * Only cloudType 1 gives true; null, the default 0 or any other value gives false.
     */
    val isUseTencentCloud: Boolean get() {
        return cloudType != null && cloudType == 1;
    }

}
