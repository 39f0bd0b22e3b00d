/*
 * A Moshi bean of driver, car and review fields, all mutable and mostly nullable. The status
 * integers are matched against the state values of the nested enums.
 */
package com.bralevex.library.baselibrary.entity

import com.squareup.moshi.JsonClass

/**
 * The logged-in driver as GET app-bff/v1/drivers/info returns it and as UserCacheModel keeps it.
 * Every field has a default, so a fresh UserEntity() is a logged-out user (empty token and uid).
 */
@JsonClass(generateAdapter = true)
class UserEntity {
    //审核状态，见 AuthStatus
    var auditStatus: Int? = null
    var businessTypeCode: Int? = null
    var businessTypeShow: String? = null
    var carColor: String? = null
    var carNo: String? = null
    var carTypeName: String? = null
    var certificate: String? = null
    var cityCode: String? = null
    var cityName: String? = null
    var driverLicenseOff: Long? = null
    var driverNo: String? = null
    //司机状态，见 DriverStatus
    var driverStatus: Int? = null
    var driverStatusShow: String? = null
    var driverType: String? = null
    var failMsg: String? = null
    var fuelType: String? = null
    var getDriverLicenseDate: Long? = null
    var idcard: String? = null
    var name: String? = null
    var networkCarNo: String? = null
    var networkCarProofOff: Long? = null
    var phone: String? = null
    var rideTypeCode: Int? = null
    var rideTypeShow: String? = null
    var seats: String? = null
    var submitTime: Long? = null
    //登录凭证，未登录时为空
    var token: String = ""
    var transDateStop: String? = null
    var uid: String = ""
    //扩展信息行（标题/值），个人信息与车辆信息页展示
    var userExtension: List<Extension> = emptyList()
    var carExtension: List<Extension> = emptyList()

    /**
     * Both fields are nullable, so a row may lack a title or a value.
     */
    class Extension(var title: String? = null, var value: String? = null)

    /**
     * 审核状态 auditStatus
     */
    enum class AuthStatus(val state: Int) {
        // auditStatus holds the raw Int, so match it by comparing with state; a null auditStatus
        // matches no constant.
        NO_AUTH(1),
        AUTH_PROCESSING(2),
        AUTH_SUCCESS(3),
        AUTH_FAIL(4)
    }

    /**
     * 司机状态 driverStatus
     */
    enum class DriverStatus(val state: Int) {
        /**
         * Only NORMAL(1) has a name; any other driverStatus value has no constant here.
         */
        NORMAL(1)
    }

    /**
     * 出车状态，state 与 GET app-bff/v1/driver_status 的 status 相同（0 收车，1 出车，2 服务中）；
     * 两个 UNKNOWN 表示状态待查询（被动：查询失败；主动：本端放弃了当前状态）。
     */
    enum class WorkStatus(val state: Int) {
        OFFLINE(0),
        ONLINE(1),
        ON_SERVICE(2),
        /**
         * The negative states mark the client-side unknown cases and sit outside the server's 0 to
         * 2 range.
         */
        UNKNOWN_PASSIVE(-1),
        UNKNOWN_INITIATIVE(-2)
    }
}
