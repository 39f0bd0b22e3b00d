/*
 * Wraps the LxApi service for the driver's order flow. It turns domain values into request bodies
 * and returns the API's Observables without subscribing to them. Location reports copy a
 * VenusLocation's longitude, latitude and formatted address into a string map, replace a null
 * order number with an empty string, and encode the map with RequestUtil.create and
 * RequestUtil.JSON. Route uploads flatten each point list into one ';'-separated path string built
 * with toPathString. The bill request instead takes its position from DriverStateCache's current
 * location, and the other methods pass their arguments straight through.
 */
package com.bralevex.library

import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.SendBillRequest
import com.torsavio.module.basecommon.response.driver.NeedPlatformPayResponse
import com.torsavio.module.basecommon.response.order.CancelOrderResponse
import com.torsavio.module.basecommon.response.order.CancelRuleResponse
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.response.order.OrderImPreview
import com.torsavio.module.basecommon.response.order.RealFeeResponse
import com.torsavio.module.basecommon.extens.formatAddress
import com.torsavio.module.basecommon.extens.toPathString
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.location.common.entity.VenusLocation
import io.reactivex.Observable

/**
 *desc  : 订单数据源
 */
class OrderRepository(private val api: LxApi) {

    /**
     * 获取实时计价预览
     */
    fun getRealFee(orderNo: String): Observable<HttpResult<RealFeeResponse>> =
        api.realFee(orderNo)

    /**
     * 进入订单平台收款
     */
    fun getNeedPlatformPay(orderNo: String): Observable<HttpResult<NeedPlatformPayResponse>> =
        api.getNeedPlatformPay(orderNo)

    /**
     * 取消订单（二类）
     */
    fun cancelOrderTypeTwo(orderNo: String): Observable<HttpResult<CancelOrderResponse>> {
        // Calls the same endpoint as cancelOrderTypeOne, and only cancelType differs ("2" here,
        // "1" there). The map goes through the one-argument RequestUtil.create, not the JSON
        // overload.
        val cancelType = "2"
        val map: Map<String, String> = mapOf("orderNo" to orderNo, "cancelType" to cancelType)
        return api.driverCancelOrder(RequestUtil.create(map))
    }

    fun reportArriveDestination(location: VenusLocation, orderNo: String?, flag: Int): Observable<HttpResult<Any>> {
        // Concatenating with "" gives the value's plain string form, for example 116.397 becomes
        // "116.397".
        val orderLon = "" + location.longitude
        val orderLat = "" + location.latitude
        val orderAddr = location.formatAddress()
        val map = HashMap<String, String>()
        // A null order number is sent as an empty string, not left out of the map.
        map["orderNo"] = orderNo ?: ""
        map["lon"] = orderLon
        map["lat"] = orderLat
        map["addr"] = orderAddr
        // The flag is sent as its decimal text, so 1 becomes "1".
        map["flag"] = flag.toString()
        return api.arriveDestination(RequestUtil.create(map, RequestUtil.JSON))
    }

    /**
     * 第一段轨迹上报
     */
    fun uploadFirstNavRoute(orderNo: String, routes: List<NavRoute>?): Observable<HttpResult<Any>> {
        // Each route becomes one map. A null routes list gives an empty alternativePath array
        // rather than a missing key.
        val alternativePath = ArrayList<Map<String, Any>>()
        routes?.forEach { item ->
            val map = HashMap<String, Any>();
            // 路径来源
            map["resource"] = "3"
            // distance and time keep their own types because this map holds Any, whereas
            // uploadRerouteRoute converts them to strings.
            map["distance"] = item.distance
            map["time"] = item.time
            val stringBuffer = StringBuilder()
            item.points?.forEach {
                stringBuffer.append(it.toPathString()).append(";")
            }
            // Every point is followed by ';', and dropLast(1) removes the last one, so points A
            // and B give "A;B". Null or empty points give an empty path string.
            map["path"] = stringBuffer.toString().dropLast(1)

            alternativePath.add(map)
        }
        val map = HashMap<String, Any>();
        map["alternativePath"] = alternativePath
        // The order number goes as its own argument and the map is passed raw, not through
        // RequestUtil.create.
        return api.uploadFirstNavRoute(orderNo, map)
    }

    /**
     * 重新规划路线轨迹上报
     */
    fun uploadRerouteRoute(orderNo: String, points: List<LatLon>?, distance: Long, time: Int): Observable<HttpResult<Any>> {
        val map = HashMap<String, String>();
        map["orderNo"] = orderNo
        map["distance"] = distance.toString();
        map["time"] = time.toString();
        // With null points the path key is not sent at all. An empty list sends path as an empty
        // string.
        points?.run {
            val stringBuffer = StringBuilder()
            forEach {
                stringBuffer.append(it.toPathString()).append(";")
            }
            map["path"] = stringBuffer.toString().dropLast(1)
        }
        return api.uploadRerouteDidRoute(RequestUtil.create(map, RequestUtil.JSON))
    }


    /**
     * 接乘客轨迹上报
     */
    fun uploadReceptionNavRoute(orderNo: String, routes: List<LatLon>?): Observable<HttpResult<Any>> {
        val map = HashMap<String, String>();
        map["orderNo"] = orderNo
        // 路径来源
        map["resource"] = "3";
        routes?.run {
            val stringBuffer = StringBuilder()
            forEach {
                stringBuffer.append(it.toPathString()).append(";")
            }
            // Uses the same join-and-trim as the other route uploads, so a single point gives its
            // path text with no trailing ';'.
            map["path"] = stringBuffer.toString().dropLast(1)
        }
        return api.uploadReceptionNavRoute(RequestUtil.create(map, RequestUtil.JSON))
    }

    /**
     * 修改目的地，更新轨迹
     */
    fun uploadModifyDestNavRoute(orderNo: String, routes: List<LatLon>?): Observable<HttpResult<Any>> {
        val map = HashMap<String, String>();
        map["orderNo"] = orderNo
        // 路径来源
        map["resource"] = "3";
        // Same path building as uploadReceptionNavRoute: null routes leave out the path key, and
        // resource is always "3".
        routes?.run {
            val stringBuffer = StringBuilder()
            forEach {
                stringBuffer.append(it.toPathString()).append(";")
            }
            map["path"] = stringBuffer.toString().dropLast(1)
        }
        return api.uploadModifyDestNavRoute(RequestUtil.create(map, RequestUtil.JSON))
    }

    /**
     * 获取等待中订单
     */
    fun getOrderWait(): Observable<HttpResult<OrderEntity>> = api.orderWait()

    /**
     * 查询进行中订单
     */
    fun getCurrentOrders(): Observable<HttpResult<OrderEntity>> = api.currentOrders()

    /**
     * 标记乘客已上车
     */
    fun pickUpPassenger(location: VenusLocation, orderNo: String?): Observable<HttpResult<Any>> {
        val orderLon = "" + location.longitude
        val orderLat = "" + location.latitude
        val orderAddr = location.formatAddress()
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo ?: ""
        map["lon"] = orderLon
        map["lat"] = orderLat
        map["addr"] = orderAddr
        return api.pickUpPassenger(RequestUtil.create(map, RequestUtil.JSON))
    }

    /**
     * 发送账单给乘客
     */
    fun sendBillToPassengerByFen(requestBean: SendBillRequest): Observable<HttpResult<Any>> {
        val orderLon: String
        val orderLat: String
        val orderAddr: String
        // The lat, lon and addr fields of the caller's request are overwritten in place only when
        // a cached location exists. Otherwise the request is sent with whatever the caller set.
        DriverStateCache.instance.location?.apply {
            orderLon = "" + longitude
            orderLat = "" + latitude
            orderAddr = formatAddress()
            requestBean.lat = orderLat
            requestBean.lon = orderLon
            requestBean.addr = orderAddr
        }
        return api.sendBillToPassengerByFen(requestBean)
    }

    /**
     * 司机到达上车点
     */
    fun reportArriveStartAddress(location: VenusLocation, orderNo: String?, flag: Int): Observable<HttpResult<Any>> {
        val orderLon = "" + location.longitude
        val orderLat = "" + location.latitude
        val orderAddr = location.formatAddress()
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo ?: ""
        map["lon"] = orderLon
        map["lat"] = orderLat
        map["addr"] = orderAddr
        // Same body as reportArriveDestination. Only the endpoint differs, and flag is sent as its
        // string form.
        map["flag"] = flag.toString()
        return api.arriveStartAddress(RequestUtil.create(map, RequestUtil.JSON))
    }

    /**
     * 查询订单状态
     */
    fun getOrderStatus(orderNo: String): Observable<HttpResult<Int>> =
        api.getOrderStatus(orderNo)

    /**
     * 获取订单详情
     */
    fun getOrderDetail(orderId: String): Observable<HttpResult<OrderDetail>> =
        api.orderDetail(orderId)

    /**
     * 查询取消规则
     * @param orderNo 订单号
     */
    fun queryCancelRule(orderNo: String): Observable<HttpResult<CancelRuleResponse>> =
        api.queryCancelRule(orderNo)

    /**
     * 获取订单预览
     *
     */
    fun getOrderPreview(orderNo: String, providerNo: String): Observable<HttpResult<OrderImPreview>> {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo
        map["providerNo"] = providerNo
        // Both identifiers go as strings in one JSON body.
        return api.getOrderPreview(RequestUtil.create(map, RequestUtil.JSON))
    }


    /**
     * 取消订单
     */
    fun cancelOrderTypeOne(orderNo: String): Observable<HttpResult<CancelOrderResponse>> {
        val cancelType = "1"
        // The map is encoded with the one-argument RequestUtil.create, the same as in
        // cancelOrderTypeTwo.
        val map: Map<String, String> = mapOf("orderNo" to orderNo, "cancelType" to cancelType)
        return api.driverCancelOrder(RequestUtil.create(map))
    }

}
