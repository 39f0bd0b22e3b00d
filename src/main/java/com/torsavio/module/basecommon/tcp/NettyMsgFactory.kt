/*
 * Builds the outgoing NettyMsgEntity messages: three comma-separated location reports and one JSON
 * order message. Each location builder appends fields from the user and location entities (and the
 * order entity for order reports) in a fixed order. It then passes the builder to appendAppInfo,
 * which adds foreground, screen and device state, and hands the text to createMessage, which
 * stamps the server time. Field positions in the body form the format the receiver parses, so
 * reordering, adding or removing an append changes the meaning of every later field.
 */
package com.torsavio.module.basecommon.tcp

import android.app.Activity
import android.content.Context
import com.torsavio.module.basecommon.extens.getBatteryCapacity
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.bralevex.library.DriverStateCache
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.device.DeviceUtil
import org.json.JSONObject

/**
 * netty消息工厂
 */
class NettyMsgFactory {

    /**
     * Named companion, so callers use NettyMsgFactory.buildX(...) without an instance; it keeps no
     * state, and every call reads fresh values from the shared singletons.
     */
    companion object Factory {
        /*******************  MSG TYPE CODE ********************/
        private fun typeCode(): String {
            // Written as the first comma field of every location body, regardless of the numeric
            // type (101, 102 or 103) later passed to createMessage.
            return "102"
        }

        /*****************  tools **********************/
        private fun createMessage(type: Int, body: String): NettyMsgEntity {
            val msgEntity = NettyMsgEntity()
            msgEntity.type = type
            msgEntity.body = body
            // The timestamp comes from the server-time manager, not the device clock;
            // appendAppInfo reads it again for the body, so the two values can differ by the time
            // between reads.
            msgEntity.time = VenusTimeManager.INSTANCE.getServerTime()

            return msgEntity
        }

        // 追加前后台状态、顶部页面及设备状态信息
        private fun appendAppInfo(stringBuilder: StringBuilder): StringBuilder {

            // Mutates and returns the caller's builder, appending ",<1 or
            // 0>,<screen>_<battery>_<ready>_<healthChecked>_<valid>_<serverTime>" after whatever
            // is already there.
            stringBuilder.append(",")

            // "b" remains the screen code whenever the app is not in the foreground.
            var screenCode: String? = "b"
            if (ActivityLifecycleManager.isForeground()) {
                stringBuilder.append("1")
                val topActivity: Activity? = ActivityLifecycleManager.activityStack.peek()
                // Dots are removed, e.g. com.a.MainActivity becomes comaMainActivity; if the peek
                // result is null, the safe calls give null and the builder appends the text
                // "null".
                screenCode = topActivity?.javaClass?.name?.replace(".", "")
            } else {
                stringBuilder.append("0")
            }
            val battery = BaseApplication.appContext.getBatteryCapacity()

            // Underscores join the device values so the whole segment stays inside one comma
            // field, after the screen code.
            val deviceCode =
                "${battery}_${DriverStateCache.instance.ready}_" +
                        "${DriverStateCache.instance.healthChecked}_" +
                        "${DriverStateCache.instance.valid}_${VenusTimeManager.INSTANCE.getServerTime()}"
            stringBuilder.append(",")
            stringBuilder.append(screenCode)
            stringBuilder.append("_")
            stringBuilder.append(deviceCode)

            return stringBuilder
        }

        /*****************  MSG BUILDER  **********************/
        //基础状态位置
        fun buildBasicLocation(
            context: Context, userEntity: UserEntity, locationEntity:
            VenusLocation
        ):
                NettyMsgEntity {
            // Body order: type code, uid, mapType, latitude, longitude, locationTime, cityCode,
            // device id, carNo, rideTypeCode, then the app-info fields.
            val stringBuilder = java.lang.StringBuilder()
            //102消息类别类型
            stringBuilder.append(
                typeCode()
            )
            //用户id
            stringBuilder.append(",")
            stringBuilder.append(userEntity.uid)
            //地图类别
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.mapType)
            //纬度
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.latitude)
            //经度
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.longitude)
            //定位时间
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.locationTime)
            //城市code
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.cityCode)

            //设备ID
            stringBuilder.append(",")
            stringBuilder.append(DeviceUtil.getDeviceId(context))
            //车牌号
            stringBuilder.append(",")
            stringBuilder.append(userEntity.carNo)
            //车源
            stringBuilder.append(",")
            stringBuilder.append(userEntity.rideTypeCode)
            // appendAppInfo returns the same builder, so toString() includes the appended state.
            val body = appendAppInfo(stringBuilder).toString()

            return createMessage(102, body)
        }

        //全状态定位
        fun buildFullLocation(
            context: Context, userEntity: UserEntity, locationEntity:
            VenusLocation
        ):
                NettyMsgEntity {
            // Same layout as the basic report, plus bearing, accuracy, altitude, speed and
            // locationType after longitude, and mark after cityCode.
            val stringBuilder = java.lang.StringBuilder()
            //消息类别类型
            stringBuilder.append(
                typeCode()
            )
            //用户id
            stringBuilder.append(",")
            stringBuilder.append(userEntity.uid)

            //地图类别
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.mapType)
            //纬度
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.latitude)
            //经度
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.longitude)
            //司机方向
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.bearing)
            //定位精度
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.accuracy)
            //海拔
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.altitude)
            //司机速度
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.speed)
            //定位方式
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.locationType)
            //定位时间
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.locationTime)
            //城市code
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.cityCode)
            //标记
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.mark)
            //设备ID
            stringBuilder.append(",")
            stringBuilder.append(DeviceUtil.getDeviceId(context))
            //车牌号
            stringBuilder.append(",")
            stringBuilder.append(userEntity.carNo)
            //车源
            stringBuilder.append(",")
            stringBuilder.append(userEntity.rideTypeCode)

            val body = appendAppInfo(stringBuilder).toString()

            // Sent with type 101, while the body's first field is still the code from typeCode().
            return createMessage(101, body)
        }

        //订单内定位 103
        fun buildOrderLocation(
            context: Context, orderEntity: OrderEntity,
            userEntity: UserEntity,
            locationEntity: VenusLocation
        ): NettyMsgEntity {
            // Adds orderNo after uid, phoneType after the device id and orderStatus after
            // rideTypeCode; the app-info fields then sit mid-body, followed by remaining distance,
            // remaining time and optional end coordinates.
            val stringBuilder = java.lang.StringBuilder()
            //消息类别类型
            stringBuilder.append(typeCode())

            //司机id
            stringBuilder.append(",")
            stringBuilder.append(userEntity.uid)
            //订单id
            stringBuilder.append(",")
            stringBuilder.append(orderEntity.orderNo)

            //地图类别
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.mapType)
            //纬度
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.latitude)
            //经度
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.longitude)
            //司机方向
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.bearing)
            //定位精度
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.accuracy)
            //海拔
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.altitude)
            //司机速度
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.speed)
            //定位方式
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.locationType)
            //定位时间
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.locationTime)
            //城市code
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.cityCode)
            //标记
            stringBuilder.append(",")
            stringBuilder.append(locationEntity.mark)
            //设备ID
            stringBuilder.append(",")
            stringBuilder.append(
                DeviceUtil.getDeviceId(
                    context
                )
            )
            //手机类型
            stringBuilder.append(",")
            stringBuilder.append(
                ParamConfig.phoneType
            )
            //车牌号
            stringBuilder.append(",")
            stringBuilder.append(userEntity.carNo)
            //车源
            stringBuilder.append(",")
            stringBuilder.append(userEntity.rideTypeCode)
            //订单状态
            stringBuilder.append(",")
            stringBuilder.append(orderEntity.orderStatus)
            // The return value is ignored because the builder is changed in place, which places
            // the app info between orderStatus and the remaining distance.
            appendAppInfo(stringBuilder)
            //剩余里程
            stringBuilder.append(",")
            // A null remaining distance or remaining time is sent as 9999.
            stringBuilder.append(
                orderEntity.remainDistance ?: 9999
            )
            //剩余时间
            stringBuilder.append(",")
            stringBuilder.append(orderEntity.remainTime ?: 9999)

            //终点经度
            orderEntity.endLon?.let {
                // Each end coordinate is appended only when non-null, so the body ends with zero,
                // one or two extra fields; if only endLat is set, it takes the position endLon
                // would hold.
                stringBuilder.append(",")
                stringBuilder.append(it)
            }
            //终点纬度
            orderEntity.endLat?.let {
                stringBuilder.append(",")
                stringBuilder.append(it)
            }

            return createMessage(103, stringBuilder.toString())
        }

        /*******************   FACTORY BUILDER *******************/
        fun buildOrderMsg(orderNo: String, type: Int): NettyMsgEntity {
            // Unlike the location reports, this body is a JSON object, and the message type is
            // whatever the caller passes.
            val jSONObject = JSONObject()
            jSONObject.put("orderNo", orderNo)
            // The driver id is read from the cached user2 in DriverStateCache, not from a
            // caller-supplied UserEntity.
            jSONObject.put(
                "driverNo",
                DriverStateCache.instance.user2.uid
            )

            return createMessage(type, jSONObject.toString())
        }
    }
}
