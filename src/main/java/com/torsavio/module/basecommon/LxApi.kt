/*
 * Declares the driver app's backend API as a Retrofit service, one method per endpoint, with no
 * logic of its own. Retrofit builds the implementation at runtime from the annotations: the verb
 * and path pick the endpoint, and @Path, @Query and @QueryMap parameters fill the URL. Bodies
 * typed as okhttp RequestBody are sent as the caller built them, while typed request objects and
 * maps pass through the converter configured on the Retrofit instance. Most paths are relative and
 * resolve against the base URL, but the two mixeddispatch paths start with a slash, so they
 * resolve from the host root and drop any path part of the base URL. The default driverNo
 * arguments read DriverStateCache each time the method is called, and a missing driverNo is sent
 * as an empty value.
 */
package com.torsavio.module.basecommon

import com.torsavio.module.basecommon.entity.ModeSetEntity
import com.torsavio.module.basecommon.entity.SchedulingEntity
import com.torsavio.module.basecommon.request.AppEventRequest
import com.torsavio.module.basecommon.request.BillListRequest
import com.torsavio.module.basecommon.request.BindAliPayAccountRequest
import com.torsavio.module.basecommon.request.BindBankCardRequest
import com.torsavio.module.basecommon.request.CancelOrderRequest
import com.torsavio.module.basecommon.request.CancelRelayOrderRequest
import com.torsavio.module.basecommon.request.CoordinateRequest
import com.torsavio.module.basecommon.request.DriverProtocolSaveRequest
import com.torsavio.module.basecommon.request.GeneratePresignedUrlRequest
import com.torsavio.module.basecommon.request.HomeAddressRequest
import com.torsavio.module.basecommon.request.MessageIdRequest
import com.torsavio.module.basecommon.request.MessageNoRequest
import com.torsavio.module.basecommon.request.MessageReadRequest
import com.torsavio.module.basecommon.request.PushReadRequest
import com.torsavio.module.basecommon.request.SaveEpidemicLogRequest
import com.torsavio.module.basecommon.request.SendBillRequest
import com.torsavio.module.basecommon.request.UpdateDriverClientRequest
import com.torsavio.module.basecommon.request.WithdrawRequest
import com.torsavio.module.basecommon.response.ICPConfigBean
import com.torsavio.module.basecommon.response.TTSConfigBean
import com.torsavio.module.basecommon.response.account.CanLogoffBean
import com.torsavio.module.basecommon.response.account.CheckCity
import com.torsavio.module.basecommon.response.account.LogoutVisibleBean
import com.torsavio.module.basecommon.response.driver.AdsResponse
import com.torsavio.module.basecommon.response.driver.BannerResponse
import com.torsavio.module.basecommon.response.driver.DriverConvenienceBean
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.basecommon.response.driver.DriversPhoto
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.response.driver.EventMessageResponse
import com.torsavio.module.basecommon.response.driver.FaceNeedVerifyRes
import com.torsavio.module.basecommon.response.driver.FaceTokenEntity
import com.torsavio.module.basecommon.response.driver.FaceVerifyReq
import com.torsavio.module.basecommon.response.driver.FaceVerifyRes
import com.torsavio.module.basecommon.response.driver.HomePageMessageResponse
import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.basecommon.response.driver.NaviSettingResponse
import com.torsavio.module.basecommon.response.driver.NeedPlatformPayResponse
import com.torsavio.module.basecommon.response.driver.PersonalActivitiesResponse
import com.torsavio.module.basecommon.response.driver.ProvinceBean
import com.torsavio.module.basecommon.response.driver.QueryToolsResponse
import com.torsavio.module.basecommon.response.driver.RegionsRes
import com.torsavio.module.basecommon.response.driver.TTsConfigResponse
import com.torsavio.module.basecommon.response.driver.TiredResponse
import com.torsavio.module.basecommon.response.driver.TodaySummary
import com.torsavio.module.basecommon.response.driver.WithdrawRuleResponse
import com.torsavio.module.basecommon.response.map.HeatOverlayResponse
import com.torsavio.module.basecommon.response.order.BillDetail
import com.torsavio.module.basecommon.response.order.CancelOrderResponse
import com.torsavio.module.basecommon.response.order.CancelRuleCountResponse
import com.torsavio.module.basecommon.response.order.CancelRuleResponse
import com.torsavio.module.basecommon.response.order.DriverStatusResponse
import com.torsavio.module.basecommon.response.order.EpidemicResponse
import com.torsavio.module.basecommon.response.order.FareDetail
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.response.order.OrderImDetail
import com.torsavio.module.basecommon.response.order.OrderImList
import com.torsavio.module.basecommon.response.order.OrderImPreview
import com.torsavio.module.basecommon.response.order.OrderReportResponse
import com.torsavio.module.basecommon.response.order.OrderTrackResponse
import com.torsavio.module.basecommon.response.order.RealFeeResponse
import com.torsavio.module.basecommon.response.order.RevokeMsgReq
import com.torsavio.module.basecommon.response.order.SendMsgReq
import com.torsavio.module.basecommon.response.order.list.OrderBean
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.torsavio.module.basecommon.response.wallet.AccountData
import com.torsavio.module.basecommon.response.wallet.Bill
import com.torsavio.module.basecommon.response.wallet.BillConfig
import com.torsavio.module.basecommon.response.wallet.BillDate
import com.torsavio.module.basecommon.response.wallet.BillMonthly
import com.torsavio.module.basecommon.response.wallet.WithdrawInfo
import com.torsavio.module.basecommon.response.wallet.WithdrawListResponse
import com.torsavio.module.basecommon.response.wallet.WithdrawResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Body
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import retrofit2.http.Path
import retrofit2.http.Headers
import com.bralevex.library.DriverStateCache
import com.bralevex.library.activity.ui.list.bean.ActivityWeekBean
import com.bralevex.library.activity.ui.mine.bean.MineRewardResult
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.appeal.edit.bean.AppealCauseBean
import com.bralevex.library.appeal.edit.bean.AppealResult
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.list.bean.PunishOrderBean
import com.bralevex.library.baselibrary.entity.AppConfigResponse
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.baselibrary.http.PageData
import com.bralevex.library.covid.entity.CovidReportCheckFaceBean
import com.bralevex.library.covid.entity.CovidReportEditRequestBean
import com.bralevex.library.covid.entity.CovidReportEditResponseBean
import com.bralevex.library.covid.entity.HealthCountBean
import com.bralevex.library.covid.entity.HealthReportRuleBean
import com.bralevex.library.covid.entity.HealthStatusBean
import com.bralevex.library.order.report.entity.ReportEditRequestBean
import com.bralevex.library.order.report.entity.ReportEditResponseBean
import com.bralevex.library.order.report.entity.ReportListBean
import com.bralevex.library.order.report.entity.ReportListItemBean
import com.bralevex.library.order.report.entity.ReportReasonItemBean

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.Call

/**
 * Endpoints return one of two shapes: a Call that the caller runs itself, or a Observable. Keep each
 * method's shape when editing, because callers depend on it. Nearly every response is wrapped in
 * HttpResult; the two config downloads are the exceptions. Some endpoints exist twice on purpose.
 * getOrders and getOrderList hit the same orders path with different result types.
 * fetchHeatOverlay and fetchHeatOverlayArea send the same request. createReport is declared twice,
 * and Kotlin picks the overload from the body type. CovidReportEditRequestBean goes to
 * drivers/health/insert and ReportEditRequestBean goes to workOrder.
 */
interface LxApi {

    /**
     * Sends a FaceVerifyReq as the JSON body and reads the reply as HttpResult of FaceVerifyRes.
     * Like every Call-returning method here, nothing goes over the network until the caller runs
     * execute or enqueue. A Retrofit Call runs only once, so a retry has to use clone() or a fresh
     * call to this method. The body and result types match verifyAccountFace exactly, so changing
     * FaceVerifyReq or FaceVerifyRes changes both endpoints at once.
     */
    @POST("app-bff/v1/faceId/verify")
    fun verifyFace(@Body req: FaceVerifyReq): Call<HttpResult<FaceVerifyRes>>

    /**
     * Takes the same request type and returns the same result type as verifyFace. The only
     * difference is the extra account segment at the end of the path, so the caller picks the
     * server-side check by choosing the method. Because the signatures match, swapping one method
     * for the other at a call site compiles without error and silently sends the data to the other
     * endpoint.
     */
    @POST("app-bff/v1/faceId/verify/account")
    fun verifyAccountFace(@Body req: FaceVerifyReq): Call<HttpResult<FaceVerifyRes>>

    /**
     * A GET with no parameters, so it sends the same request line every time, and the token comes
     * back inside HttpResult as FaceTokenEntity. As a Call, the caller decides whether it runs on
     * the current thread with execute or in the background with enqueue. Calling it again builds a
     * new Call, which is how a fresh token is fetched after an earlier one has been used.
     */
    @GET("app-bff/v1/faceId/token")
    fun getFaceToken(): Call<HttpResult<FaceTokenEntity>>

    /**
     * Asks the faceId endpoint whether a face check is needed, and the answer comes back as a
     * FaceNeedVerifyRes object. The related accounts endpoint below returns only a Boolean. The
     * two checks live under different path prefixes and have different result types, so code that
     * handles both cannot share one response parser.
     */
    @GET("app-bff/v1/faceId/needVerify")
    fun getFaceNeedVerify(): Call<HttpResult<FaceNeedVerifyRes>>

    /**
     * Sits under the accounts path rather than faceId. The payload inside HttpResult is a bare
     * Boolean rather than a bean, so the whole answer is that one flag, with no extra fields to
     * inspect. It returns a Call, like the other face endpoints, so the caller runs it and handles
     * the response or failure callbacks itself.
     */
    @GET("app-bff/v1/accounts/needFaceVerify")
    fun getFaceAccountsNeedVerify(): Call<HttpResult<Boolean>>

    @GET
    @Headers("Cache-Control:public,max-age=${10}")
    fun downloadOssIcpConfig(@Url fileUrl:String):Call<ICPConfigBean>

    /**
     * 提交服务防疫举报记录
     */
    @POST("app-bff-common/v1/epidemic/log")
    fun saveEpidemicLog(@Body event: SaveEpidemicLogRequest): Observable<HttpResult<Any>>


    /**
     * App行为旅程埋点
     */
    @POST("app-bff-common/v1/driver-event/order/tape")
    fun sendAppEvent(@Body event: AppEventRequest): Observable<HttpResult<Any>>

    /**
     * Uses the app-bff-common prefix instead of app-bff. The Int becomes a single query value; for
     * example, getAds(3) requests app-bff-common/v1/ad?adPlaceId=3. The parameter is a non-null
     * Int, so the key is always sent and a caller cannot leave it out.
     */
    @GET("app-bff-common/v1/ad")
    fun getAds(@Query("adPlaceId") adPlaceId: Int): Observable<HttpResult<AdsResponse>>

    /**
     * 获取司机接单模式 (自由接单 或是自动接单)
     */
    @GET("app-bff/v4/drivers/screen")
    fun loadModeSetting(): Observable<HttpResult<ModeSetEntity>>

    /**
     * 更新司机接单模式 (自由接单 或是自动接单)
     */
    @POST("app-bff/v4/drivers/put/screen")
    fun saveModeSetting(@Body request: ModeSetEntity): Observable<HttpResult<Any>>

    /**
     * 提交自检事件
     */
    @POST("app-bff/v1/report")
    fun reportWorkStatus(@Body body: RequestBody): Observable<HttpResult<Any>>

    /**
     * A GET with no parameters whose payload is a MutableList of QueryToolsResponse. The element
     * type is declared here, so the converter builds a list of those beans, and callers may add or
     * remove entries after it arrives. This method has no comment of its own and sits between the
     * self-check report and the today summary.
     */
    @GET("app-bff/v1/query/tool")
    fun queryTools(): Observable<HttpResult<MutableList<QueryToolsResponse>>>

    /**
     * 司机首页信息
     */
    @GET("app-bff/v1/today")
    fun getTodaySummary(): Observable<HttpResult<TodaySummary>>

    /**
     * 获取司机首页渲染所需要的无障碍状态
     */
    @GET("app-bff/v1/voiceContent")
    fun ttsConfig(): Observable<HttpResult<TTsConfigResponse>>

    /**
     * 设置常用地址
     */
    @POST("app-bff/v1/drivers/homeAddress")
    fun homeAddress(@Body request: HomeAddressRequest): Observable<HttpResult<Any>>

    /**
     * 获取未读消息
     */
    @GET("app-bff/v1/message/index/getList")
    fun getHomepageMessageList(): Observable<HttpResult<HomePageMessageResponse>>

    /**
     * 获取司机个人防疫状态
     */
    @GET("app-bff/v1/drivers/health/queryStatus")
    fun queryHealthStatus(@QueryMap params: Map<String, String>): Observable<HttpResult<HealthStatusBean>>

    /**
     * 获取司机防疫效期规则
     */
    @GET("app-bff/v1/drivers/health/rule")
    fun queryHealthReportRule(): Observable<HttpResult<HealthReportRuleBean>>

    /**
     * 获取司机防疫累计数量
     */
    @GET("app-bff/v1/drivers/health/count")
    fun queryHealthComplainCount(): Observable<HttpResult<HealthCountBean>>

    /**
     * 编辑司机防疫小结
     */
    @POST("app-bff/v1/drivers/health/insert")
    fun createReport(@Body params: CovidReportEditRequestBean): Observable<HttpResult<CovidReportEditResponseBean>>

    /**
     * 查询个人司机防疫信息
     */
    @GET("app-bff/v1/drivers/health/query")
    fun queryReportDetail(@QueryMap params: Map<String, String>): Observable<HttpResult<CovidReportEditRequestBean>>

    /**
     * 查询新的个人司机防疫信息
     */
    @GET("app-bff/v1/drivers/health/queryBefor")
    fun queryBeforeReportDetail(@QueryMap params: Map<String, String>): Observable<HttpResult<CovidReportEditRequestBean>>

    /**
     * 查询防疫举报规则
     */
    @GET("app-bff/v1/drivers/health/epidemic/rule")
    fun queryEpidemicRule(@Query("orderNo") orderNo: String): Observable<HttpResult<EpidemicResponse>>

    /**
     * 提交司机防疫人脸识别前置
     */
    @POST("app-bff/v1/web/generatePresignedUrl")
    fun generatePresignedUrl(@Body request: GeneratePresignedUrlRequest): Observable<HttpResult<MutableList<String>>>

    /**
     * 提交司机防疫人脸识别
     */
    @GET("app-bff/v1/web/checkFace")
    fun checkFace(@QueryMap params: Map<String, String>): Observable<HttpResult<CovidReportCheckFaceBean>>

    /**
     * 查询订单当前状态
     */
    @GET("app-bff/v1/orders/{orderNo}/status")
    fun getOrderStatus(@Path("orderNo") orderNo: String): Observable<HttpResult<Int>>

    /**
     * 查询当前订单
     */
    @GET("app-bff/v1/drivers/orders/current")
    fun currentOrders(): Observable<HttpResult<OrderEntity>>

    /**
     * 查询等待订单
     */
    @GET("app-bff/v1/drivers/orders/wait")
    fun orderWait(): Observable<HttpResult<OrderEntity>>

    /**
     * 查询订单列表
     */
    @GET("app-bff/v1/orders")
    fun getOrders(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<HttpResult<OrderBean>>

    /**
     * 分页查询订单列表
     */
    @GET("app-bff/v1/orders")
    fun getOrderList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Call<HttpResult<PageData<OrderItemBean>>>

    /**
     * 查询订单列表
     */
    @GET("app-bff/v1/rewardActivity/getOrderList")
    fun queryOrderList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @QueryMap map: Map<String, String>
    ): Observable<HttpResult<OrderBean>>

    /**
     * 获取活动详情
     */
    @GET("app-bff/v1/rewardActivity/getRewardActivityDetail")
    fun getActivityDetail(
        @Query("activityId") activityId: String,
        @Query("activityDate") activityDate: String,
        @Query("driverNo") driverNo: String = DriverStateCache.instance.user2.driverNo ?: ""
    ): Observable<HttpResult<ActivityItemBean>>

    /**
     * 获取活动结算日期
     */
    @GET("app-bff/v1/rewardActivity/getActivationDay")
    fun queryActivityWeek(): Observable<HttpResult<List<ActivityWeekBean>>>

    /**
     * 获取活动列表
     */
    @GET("app-bff/v1/rewardActivity/list")
    fun queryActivityList(@QueryMap params: Map<String, String>): Observable<HttpResult<MutableList<ActivityItemBean>>>

    /**
     * 获取我的活动说明
     */
    @GET("app-bff/v1/rewardActivity/rewardList")
    fun queryRewardList(
        @Query("type") type: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<HttpResult<MineRewardResult>>

    /**
     * 根据日期，获取司机当某一天的基础数据
     */
    @GET("app-bff/v1/accounts/listTransactionsWithUnpay/{dayDate}")
    fun getBillListByDaily(@Path("dayDate") dayDate: String): Observable<HttpResult<BillDate>>

    /**
     * 上家流水入口检查
     */
    @GET("app-bff/v1/checkCity")
    fun checkCityEnable(@Query("mapType") mapType: Int, @Query("cityCode") cityCode: String): Observable<HttpResult<CheckCity>>

    /**
     * 查询司机能否注销
     */
    @POST("app-bff/v1/logout/can/logoff")
    fun canLogoff(): Observable<HttpResult<CanLogoffBean>>

    /***
     * 查询注销入口是否可见
     */
    @GET("app-bff-common/v1/logout/visable/{phoneNo}")
    fun logoutVisible(@Path("phoneNo") phoneNo: String): Observable<HttpResult<LogoutVisibleBean>>

    /***
     * 司机账号注销
     */
    @POST("app-bff/v1/logout/logoff")
    fun logout(): Observable<HttpResult<Any>>

    /**
     * 查询订单详情
     */
    @GET("app-bff/v1/orders/{orderNo}")
    fun orderDetail(@Path("orderNo") orderNo: String): Observable<HttpResult<OrderDetail>>

    /**
     * 查询订单行程轨迹
     */
    @GET("app-bff/v1/orders/{orderNo}/locus")
    fun getTripTrack(@Path("orderNo") orderNo: String): Observable<HttpResult<OrderTrackResponse>>

    /**
     * 查询实时费用
     */
    @GET("app-bff/v1/orders/realFee")
    fun realFee(@Query("orderNo") orderNo: String): Observable<HttpResult<RealFeeResponse>>

    /**
     * 取消接力订单
     */
    @POST("app-bff/v1/orders/relayCancel")
    fun cancelRelayOrder(@Body requestBean: CancelRelayOrderRequest): Observable<HttpResult<Any>>

    /**
     * 司机到达上车点
     */
    @POST("app-bff/v1/orders/ready")
    fun arriveStartAddress(@Body requestBody: RequestBody): Observable<HttpResult<Any>>

    /**
     * 司机开始接乘客
     */
    @POST("app-bff/v1/orders/start")
    fun pickUpPassenger(@Body requestBody: RequestBody): Observable<HttpResult<Any>>

    /**
     * 司机确认送达
     */
    @POST("app-bff/v1/orders/finish")
    fun arriveDestination(@Body requestBody: RequestBody): Observable<HttpResult<Any>>

    /**
     * 发送bill
     */
    @POST("app-bff/v1/orders/pay")
    fun sendBillToPassenger(@Body requestBean: SendBillRequest): Observable<HttpResult<Any>>

    /**
     * Posts the same SendBillRequest type as sendBillToPassenger; only the last path segment
     * differs, payFen instead of pay. The compiler cannot tell the two apart by argument, so
     * choosing the wrong method compiles and sends the bill to the other endpoint. Which fields of
     * the request each path reads is decided by the server.
     */
    @POST("app-bff/v1/orders/payFen")
    fun sendBillToPassengerByFen(@Body requestBean: SendBillRequest): Observable<HttpResult<Any>>

    /**
     * 确认取消订单
     */
    @POST("app-bff/v1/orders/driverCancel")
    fun driverCancelOrder(@Body body:RequestBody) : Observable<HttpResult<CancelOrderResponse>>

    /**
     * 上传司机导航数据实时同步 （修改目的地同步）
     */
    @POST("app-bff/v1/orders/modifydest/route")
    fun uploadModifyDestNavRoute(@Body requestBody: RequestBody) : Observable<HttpResult<Any>>

    /**
     * 上传司机导航数据实时同步（引导接驾）
     */
    @POST("app-bff/v1/orders/reception/path/route")
    fun uploadReceptionNavRoute(@Body requestBody: RequestBody) : Observable<HttpResult<Any>>

    /**
     * 上传司机导航数据实时同步（偏航后的重规划）
     */
    @POST("app-bff/v1/orders/latest/path/route")
    fun uploadRerouteDidRoute(@Body requestBody: RequestBody) : Observable<HttpResult<Any>>

    /**
     * 上传司机导航数据实时同步（初始化规划）
     */
    @POST("app-bff/v2/orders/{orderNo}/route")
    fun uploadFirstNavRoute(@Path("orderNo") orderNo: String, @Body requestBody: Map<String, @JvmSuppressWildcards Any>) : Observable<HttpResult<Any>>

    /**
     * 查询取消规则
     */
    @GET("app-bff/v1/orders/driverCancel/rule")
    fun queryCancelRule(@Query("orderNo") orderNo: String): Observable<HttpResult<CancelRuleResponse>>
    /**
     * 查询司机当日取消次数
     */
    @GET("app-bff/v1/orders/driverCancel/allowTimes")
    fun queryCancelTimes(@Query("ruleId") ruleId: String): Observable<HttpResult<CancelRuleCountResponse>>

    /**
     * 更新司机取消原因
     */
    @POST("app-bff/v1/orders/driverCancel/reason")
    fun updateDriverCancelReason(@Body cancelRequest: CancelOrderRequest): Observable<HttpResult<Any>>

    /**
     * 查询司机取消订单是否可用
     */
    @GET("app-bff/v1/orders/driverCancel/enable")
    fun queryCancelEnable(@Query("cityCode") cityCode: String): Observable<HttpResult<Int>>
    /**
     * 查询当前司机状态信息
     */
    @GET("app-bff/v1/driver_status")
    fun queryDriverWorkStatus(): Observable<HttpResult<DriverStatusResponse>>

    /**
     * 查询是否判定为疲劳司机
     */
    @GET("app-bff/v1/prevent/tired/queryTiredStateAndNotify")
    fun queryDriverTired(): Observable<HttpResult<TiredResponse>>
    /**
     * 司机上班
     */
    @POST("app-bff/v1/cars/start")
    fun startWork(@Body coordinateRequest: CoordinateRequest): Observable<HttpResult<Any>>

    /**
     * Mirrors startWork: the same CoordinateRequest body and the same empty HttpResult of Any,
     * posted to cars/stop instead of cars/start. The reply carries no data, so the caller can
     * learn only success or failure from the HttpResult and the HTTP status, not any new state.
     */
    @POST("app-bff/v1/cars/stop")
    fun stopWork(@Body coordinateRequest: CoordinateRequest): Observable<HttpResult<Any>>

    /**
     * 获取活动消息列表
     */
    @GET("app-bff/v1/message/activity/getList")
    fun getEventMessageList(@Query("pageNum") pageNum: Int?, @Query("pageSize") pageSize: Int?): Observable<HttpResult<EventMessageResponse>>

    /**
     * 通过活动消息标识msgId查询消息详情
     */
    @GET("app-bff/v1/message/activity/detail")
    fun getEventMessageDetail(@Query("messageNo") messageNo: String): Observable<HttpResult<EventMessage>>

    /**
     * 获取普通消息列表
     */
    @GET("app-bff/v1/message/list")
    fun getMessageList(@Query("pageNum") pageNum: Int?, @Query("pageSize") pageSize: Int?): Observable<HttpResult<MessageListResponse>>

    /**
     * 将push消息设置已读
     */
    @POST("app-bff/v1/message/push/setRead")
    fun pushSetRead(@Body request: PushReadRequest): Observable<HttpResult<Any>>


    /**
     * 将普通消息设置已读
     */
    @POST("app-bff/v1/message/setRead")
    fun messageSetRead(@Body request: MessageReadRequest): Observable<HttpResult<Any>>

    /**
     * 将备用ID更新到服务端
     */
    @POST("app-bff/v1/message/save/driverCid")
    fun updateDriverClientId(@Body request: UpdateDriverClientRequest): Observable<HttpResult<Any>>

    /**
     * 删除push消息
     */
    @POST("app-bff/v1/message/index/pushMsgDelete")
    fun deletePushMsg(@Body request: MessageIdRequest): Observable<HttpResult<Any>>

    /**
     * 删除IM消息-实时信息
     */
    @POST("app-bff/v1/message/delete")
    fun deleteTcpMsg(@Body request: MessageNoRequest): Observable<HttpResult<Any>>

    /**
     * 将im消息和push消息全部设置已读
     */
    @POST("app-bff/v1/message/updateAllRead")
    fun updateAllReadMsg(): Observable<HttpResult<Any>>

    /**
     * 请求轮播图
     */
    @GET("app-bff/v1/getBanner")
    fun getBanner(): Observable<HttpResult<List<BannerResponse>>>

    /***
     * 发现页面配置
     */
    @GET("app-bff-common/v1/personCenter/requireActivityList")
    fun requireActivityList(): Observable<HttpResult<List<PersonalActivitiesResponse>>>

    /**
     * 发起申诉
     */
    @POST("app-bff/v1/risk/appeal/create")
    fun uploadAppeal(@Body body: RequestBody):Observable<HttpResult<AppealResult>>

    /**
     * 查询司机是否有已申诉/被罚款/被冻结的订单
     */
    @GET("app-bff/v1/risk/punish/orderList")
    fun querySelectAppealOrderList(@Query("orderNos") body:ArrayList<String>):Observable<HttpResult<com.bralevex.library.appeal.edit.bean.OrderBean>>

    /**
     * 获取司机申诉类型
     */
    @GET("app-bff/v1/risk/appeal_type/option")
    fun queryAppealCauseList():Observable<HttpResult<MutableList<AppealCauseBean>>>
    /**
     * 获取处罚原因
     */
    @GET("app-bff/v1/risk/punish/appDetails/{id}")
    fun queryPunishDetail(@Path("id") id:Long):Observable<HttpResult<PunishDetail>>
    /**
     * 获取被罚款订单列表
     */
    @GET("app-bff/v1/risk/punish/appSearch")
    fun queryAppealOrderList(@Query("pageNum") pageNum:Int,@Query("pageSize") pageSize:Int):Observable<HttpResult<PunishOrderBean>>
    /**
     * 获取被罚款订单申诉详情
     */
    @GET("app-bff/v1/risk/appeal/appDetails/{id}")
    fun queryAppealDetail(@Path("id") id:Long):Observable<HttpResult<PunishDetail>>
    /**
     * 编辑重新申诉
     */
    @POST("app-bff/v1/risk/appeal/edit")
    fun editAppeal(@Body body: RequestBody):Observable<HttpResult<Any>>
    /**
     * 获取冻结订单处罚原因
     */
    @GET("app-bff/v1/risk/punish/frozenOrder/appDetails/{id}")
    fun queryOrderPunishDetail(@Path("id") id:Long):Observable<HttpResult<PunishDetail>>
    /**
     * 获取冻结订单处罚列表
     */
    @GET("app-bff/v1/risk/punish/frozenOrder/appSearch")
    fun queryOrderAppealOrderList(@Query("pageNum") pageNum:Int,@Query("pageSize") pageSize:Int):Observable<HttpResult<PunishOrderBean>>
    /**
     * 冻结订单发起申诉
     */
    @POST("app-bff/v1/risk/appeal/frozenOrder/create")
    fun uploadOrderAppeal(@Body body: RequestBody):Observable<HttpResult<AppealResult>>

    /**
     * 获取导航设置的记忆状态
     */
    @GET("app-bff-common/v1/nevigation/other/enable/{cityCode}")
    fun queryNavigationEnableState(@Path("cityCode") cityCode: String): Observable<HttpResult<NaviSettingResponse>>

    /**
     * 查询IM列表
     */
    @POST("app-bff/v1/order/im/list")
    fun getImList(@Body requestBody: RequestBody): Call<HttpResult<@JvmSuppressWildcards List<OrderImList>>>

    /**
     * 查询IM详情
     */
    @POST("app-bff/v1/order/im/detail")
    fun getImDetail(@Body requestBody: RequestBody): Call<HttpResult<OrderImDetail>>

    /**
     * 查询订单的最新IM内容
     */
    @POST("app-bff/v1/order/im/preview")
    fun getOrderPreview(@Body requestBody: RequestBody): Observable<HttpResult<OrderImPreview>>

    /**
     * 撤回消息
     */
    @POST("app-bff/v1/order/im/revoke")
    fun revokeMsg(@Body body: RevokeMsgReq): Call<HttpResult<Any>>

    /**
     * 发送消息
     */
    @POST("app-bff/v1/order/im/send")
    fun sendMsg(@Body body: SendMsgReq): Call<HttpResult<Any>>

    /**
     * 查询司机TTS开关
     */
    @GET
    @Headers("Cache-Control:public,max-age=10")
    fun downloadOssTtsConfig(@Url fileUrl:String):Call<TTSConfigBean>

    /**
     * 查询司机是否需要平台代收
     */
    @GET("app-bff/v1/orders/orderFeeAndAdvanceInfo/{orderNo}")
    fun getNeedPlatformPay(@Path("orderNo") orderNo: String): Observable<HttpResult<NeedPlatformPayResponse>>

    /**
     * 获取所有行政区域和我的服务区域
     */
    @GET("app-bff/v1/regionDispatch/getAllAndDriverRegions")
    fun getAllAndDriverRegions(): Call<HttpResult<@JvmSuppressWildcards List<RegionsRes>>>

    /**
     * 设置我的服务区域
     */
    @POST("app-bff/v1/regionDispatch/chooseRegions")
    fun chooseRegions(@Body req: Map<String, @JvmSuppressWildcards Any>): Call<HttpResult<List<RegionsRes>>>

    /**
     * 司机审核结果查询
     */
    @GET("app-bff/v1/auditResult")
    fun getAuditResult(): Observable<HttpResult<UserInfoAudit>>

    /**
     * 获取司机信息
     */
    @GET("app-bff/v1/drivers/info")
    fun getDriverInfo(): Observable<HttpResult<UserEntity>>

    /**
     * 上次额外的app配置
     */
    @POST("app-bff/v1/driver/convenience/save")
    fun saveDriverConvenience(@Body body: DriverConvenienceBean): Call<HttpResult<Any>>

    /**
     * 获取额外的app配置
     */
    @GET("app-bff/v1/driver/convenience")
    fun getDriverConvenience(): Call<HttpResult<DriverConvenienceBean>>

    /**
     * 查询执照日期
     */
    @GET("app-bff/v1/drivers/photo")
    fun getDriversPhoto(@Query("type") type: String): Observable<HttpResult<DriversPhoto>>

    /**
     * 查询合规配置
     */
    @GET("app-bff/v1/config")
    fun getAppConfig(): Observable<HttpResult<AppConfigResponse>>

    /**
     * 查询司机协议状态
     */
    @GET("app-bff/v1/driver_protocol/content")
    fun getDriverProtocol(): Observable<HttpResult<Map<Int, DriverProtocolResponse>>>

    /**
     * 阅读过司机协议，保存服务端
     */
    @POST("app-bff/v1/driver_protocol/save")
    fun saveProtocolStatus(@Body request: DriverProtocolSaveRequest): Observable<HttpResult<Any>>

    /// 查询司机的调度状态
    @GET("/app-bff/v1/driver_status/mixeddispatch/info")
    fun getDriverSchedulingInfo(): Observable<HttpResult<SchedulingEntity>>

    /// 司机同意配单的状态
    @POST("/app-bff/v1/driver_status/mixeddispatch/agree")
    fun agreeMixedScheduling(): Observable<HttpResult<Any>>

    /**
     * 获取省市列表
     */
    @GET("app-bff/v1/province/tree")
    fun getProvinceCity(): Observable<HttpResult<List<ProvinceBean>>>

    /**
     * Binds the {uid} path placeholder from a parameter named id, and the lng query key from a
     * parameter named lon. Renaming parameters is harmless, but renaming the keys in the
     * annotations changes the request. Every value is a String, so callers format coordinates
     * themselves; for example, lat "31.2" is sent as lat=31.2, with Retrofit URL-encoding each
     * value. Kotlin types rule out null, so an empty string is still sent as key= rather than left
     * out. lat, lon, centerLat and centerLng are all Strings, so passing them in the wrong order
     * compiles without error.
     */
    @GET("app-bff-common/v1/heatMap/{uid}")
    fun fetchHeatOverlay(
        @Path("uid") id: String,
        @Query("lat") lat: String,
        @Query("lng") lon: String,
        @Query("centerLat") centerLat: String,
        @Query("centerLng") centerLng: String,
        @Query("osType") osType: String,
        @Query("deviceId") deviceId: String,
        @Query("driverNo") driverNo: String,
        @Query("cityCode") cityCode: String,
    ): Observable<HttpResult<HeatOverlayResponse>>

    /**
     * Same request as fetchHeatOverlay, down to the path, query keys and parameter order. Only the
     * return type differs: this one returns a Call the caller runs itself, while fetchHeatOverlay
     * returns a Observable. Any change to the query keys here has to be mirrored there.
     */
    @GET("app-bff-common/v1/heatMap/{uid}")
    fun fetchHeatOverlayArea(
        @Path("uid") id: String,
        @Query("lat") lat: String,
        @Query("lng") lon: String,
        @Query("centerLat") centerLat: String,
        @Query("centerLng") centerLng: String,
        @Query("osType") osType: String,
        @Query("deviceId") deviceId: String,
        @Query("driverNo") driverNo: String,
        @Query("cityCode") cityCode: String,
    ): Call<HttpResult<HeatOverlayResponse>>

    /**
     * 绑定银行卡
     */
    @POST("app-bff/v1/accounts/bindingCard")
    fun bindCard(@Body request: BindBankCardRequest): Observable<HttpResult<String>>

    /**
     * 绑定支付宝
     */
    @POST("app-bff/v1/accounts/alipay/binding")
    fun bindAliPayAccount(@Body request: BindAliPayAccountRequest): Observable<HttpResult<Any>>

    /**
     * 解绑微信
     */
    @POST("app-bff/v1/accounts/unbind")
    fun unbind(): Observable<HttpResult<String>>

    /**
     * 获取司机账户信息
     */
    @GET("app-bff/v1/accounts/real")
    fun accountsReal(): Observable<HttpResult<AccountData>>

    /**
     * 获取提现配置
     */
    @GET("app-bff/v1/accounts/queryRule")
    fun queryWithdrawRule(): Observable<HttpResult<WithdrawRuleResponse>>

    /**
     * 提现请求
     */
    @POST("app-bff/v1/accounts/extract")
    fun withdraw(@Body request: WithdrawRequest): Observable<HttpResult<WithdrawResponse>>

    /**
     * 获取提现详情
     */
    @GET("app-bff/v1/accounts/extract/details")
    fun withdrawInfo(@Query("withdrawNo") withdraw_no: String): Observable<HttpResult<WithdrawInfo>>

    /**
     * 获取提现列表
     */
    @GET("app-bff/v1/accounts/getExtractList")
    fun withdrawlist(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("driverNo") driverNo: String = DriverStateCache.instance.user2.driverNo ?: ""
    ): Observable<HttpResult<WithdrawListResponse>>

    /**
     * 获取司机流水列表
     */
    @POST("app-bff/v1/accounts/getTransactionsList")
    fun getBillList(@Body request: BillListRequest): Observable<HttpResult<BillMonthly>>

    /**
     * Looks up one transaction by its number, which Retrofit URL-encodes into the path segment.
     * The result is a Bill, the same type transNoUnPayDetail returns, so a screen that shows a
     * Bill can load it by transaction number through this method or by order number through the
     * next one.
     */
    @GET("app-bff/v1/accounts/trans/{transNo}/detail")
    fun transNoDetail(@Path("transNo") transNo: String): Observable<HttpResult<Bill>>

    /**
     * Keys by order number instead of transaction number, under the getUnpayDetail path, but fills
     * the same Bill type as transNoDetail. Because the two signatures match, String in and Bill
     * out, passing a transaction number here or an order number there compiles fine and only fails
     * at the server.
     */
    @GET("app-bff/v1/accounts/getUnpayDetail/{orderNo}")
    fun transNoUnPayDetail(@Path("orderNo") orderNo: String): Observable<HttpResult<Bill>>

    /**
     * A GET with no parameters that returns the wallet's BillConfig inside HttpResult. It is an
     * Observable, so the request runs only when something subscribes, and each new subscription
     * sends a new request. Nothing here stores the result, so caching it, if needed, is the
     * caller's job.
     */
    @GET("app-bff/v1/accounts/getConfig")
    fun getBillConfig(): Observable<HttpResult<BillConfig>>

    /**
     * Reads the fare for one order from the v2 fare path as a BillDetail. getFareDetail hits the
     * same path under v3 and returns FareDetail instead. The order number fills the path in the
     * same way for both, so only the version segment decides which response shape comes back.
     */
    @GET("app-bff/v2/orders/{orderNo}/fare")
    fun getBillDetail(@Path("orderNo") orderNo: String): Observable<HttpResult<BillDetail>>

    /**
     * The v3 version of the fare path, with the same orderNo path segment as getBillDetail but
     * parsed into FareDetail. The two methods take identical arguments, so switching a caller
     * between them compiles without change. Code that reads the result has to match the type each
     * method declares.
     */
    @GET("app-bff/v3/orders/{orderNo}/fare")
    fun getFareDetail(@Path("orderNo") orderNo: String): Observable<HttpResult<FareDetail>>


    /**
     * 查询举报原因列表
     */
    @GET("app-bff/v1/workOrder/getReason")
    fun queryReportReasonList(): Observable<HttpResult<List<ReportReasonItemBean>>>

    /**
     * 查询举报列表
     */
    @GET("app-bff/v1/workOrder/list")
    fun queryReportList(@QueryMap params: Map<String, String>): Observable<HttpResult<ReportListBean>>

    /**
     * 查询举报详情
     */
    @GET("app-bff/v1/workOrder/details")
    fun queryReportDetails(@QueryMap params: Map<String, String>): Observable<HttpResult<ReportListItemBean>>

    /**
     * 创建工单
     */
    @POST("app-bff/v1/workOrder")
    fun createReport(@Body params: ReportEditRequestBean): Observable<HttpResult<ReportEditResponseBean>>

    /**
     * 查询工单
     */
    @GET("app-bff/v1/workOrder/check")
    fun checkIfReportOrder(@Query("orderNo") orderNo: String): Observable<HttpResult<OrderReportResponse>>
}
