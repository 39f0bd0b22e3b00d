/*
 * Holds driver session state in one process-wide instance that is created lazily. Bill config,
 * scheduling and the new-message entity fall back to SPUtil storage when their in-memory field is
 * null, and their save methods write storage before memory. Work status is not kept here; it is
 * forwarded to UserCacheModel. setOnline, setOffline and setInitiativeUnknown also drop the
 * current order, while setUnknownPassive keeps it. The brand number, masked name and security
 * video path are derived from build info and the cached user, and checkHasVideo uses that path to
 * set hasVideo in the background.
 */
package com.bralevex.library

import androidx.lifecycle.LifecycleOwner
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.entity.NewMessageEntity
import com.torsavio.module.basecommon.entity.SchedulingEntity
import com.torsavio.module.basecommon.response.driver.TTsConfigResponse
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.response.wallet.BillConfig
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.cos.CosServiceFactory
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.oss.OssServiceManager
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.util.storage.SPUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DriverStateCache private constructor() {

    var billConfig: BillConfig? = null
        get() {
            // Each access with a null field reads "bill_config" from storage again, because the
            // loaded value is not written back to the field.
            return field ?: SPUtil.getObject("bill_config", BillConfig::class.java)
        }
        /**
         * Only saveBillConfig changes this, so the stored copy and the in-memory copy stay in
         * step.
         */
        private set

    var hasVideo: Boolean = false
        /**
         * Written only by checkHasVideo from a coroutine, so readers see false until that check
         * finishes.
         */
        private set

    private var ttsConfig: TTsConfigResponse? = null

    private var brandNo: String? = null

    var location: VenusLocation? = null

    var scheduling: SchedulingEntity? = null
        get() {
            // Unlike billConfig, the setter is public, and assigning it directly skips storage.
            // Only saveScheduling persists the value.
            return field ?: SPUtil.getObject("mixed_scheduling", SchedulingEntity::class.java)
        }

    var ready: Boolean = false

    var valid: Boolean = false

    /**
     * Null means the rule has not been fetched successfully yet. checkHealthReportRule queries the
     * server only in that state.
     */
    var healthReportEnabled: Boolean? = null

    var healthChecked: Boolean = false

    var locked: Boolean = false

    private var cachedNewMessage: NewMessageEntity? = null

    private var order: OrderEntity? = null

    var securityEnabled: Boolean = true

    // POE 模式（未下发时为空）
    var poeMode: Boolean? = null

    /**
     * Set once ConfigHelper has loaded the app config in this process, so it loads only once.
     */
    var canSwitchAppOnline: Boolean = false

    val isLoggedIn: Boolean
        get() {
            return UserCacheModel.instance.isLogin()
        }

    val user2: UserEntity
        get() = UserCacheModel.instance.user

    val workStatus2: UserEntity.WorkStatus
        get() = UserCacheModel.instance.workStatus

    fun getOrder(): OrderEntity? {
        return order
    }

    fun clearOrder() {
        order = null
    }

    fun clearLocation() {
        location = null
    }

    val newMessage: NewMessageEntity
        get() {
            // The result is never null. A missing stored value becomes a fresh entity that is
            // cached in memory but not saved.
            var info = cachedNewMessage
            if (info == null) {
                info = SPUtil.getObject(
                        "new_message", NewMessageEntity::class.java
                )
                if (info == null) {
                    info = NewMessageEntity()
                }
                cachedNewMessage = info
            }
            return info
        }

    fun saveBillConfig(billConfig: BillConfig) {
        // Storage is written before the field, so the getter's fallback already finds the same
        // value.
        SPUtil.saveObject("bill_config", billConfig)
        this.billConfig = billConfig
    }

    fun saveScheduling(scheduling: SchedulingEntity) {
        SPUtil.saveObject("mixed_scheduling", scheduling)
        this.scheduling = scheduling
    }

    /**
     * If "env" was never stored, the default of 9 makes this true. Any stored value of 8 or more
     * also counts.
     */
    val isDebugEnv: Boolean
        get() = SPUtil.getInt("env", 9) >= 8

    fun startOrder(orderEntity: OrderEntity) {
        // The order lives only in memory. Storage does not restore it after a restart.
        order = orderEntity
        UserCacheModel.instance
                .workStatus = UserEntity.WorkStatus.ON_SERVICE
    }

    fun saveUser2(user: UserEntity, cache: kotlin.Boolean) {
        UserCacheModel.instance.saveUser(user, cache)
    }

    fun updateRemainingRoute(
        remainDistance: Int,
        remainTime: Int,
        endLon: String?,
        endLat: String?
    ) {
        // Does nothing when no order is held. Otherwise it changes the held entity in place, so
        // any caller holding the same reference sees the new route values.
        order?.let {
            it.remainDistance = remainDistance
            it.remainTime = remainTime
            it.endLon = endLon
            it.endLat = endLat
        }
    }

    /**
     * Empty entities are saved rather than deleted, so later reads return blank objects. Order,
     * location and configs are left as they are.
     */
    fun clearUserData() {
        UserCacheModel.instance.clearUser()
        val newMsg = NewMessageEntity()
        SPUtil.saveObject("new_message", newMsg)
        cachedNewMessage = newMsg
        val scheduling = SchedulingEntity()
        SPUtil.saveObject("mixed_scheduling", scheduling)
        this.scheduling = scheduling
    }

    fun setInitiativeUnknown() {
        UserCacheModel.instance
                .workStatus = UserEntity.WorkStatus.UNKNOWN_INITIATIVE
        order = null
    }

    fun setUnknownPassive() {
        UserCacheModel.instance
                .workStatus = UserEntity.WorkStatus.UNKNOWN_PASSIVE
    }

    fun setOnline() {
        UserCacheModel.instance.workStatus = UserEntity.WorkStatus.ONLINE
        order = null
    }

    fun setOffline() {
        UserCacheModel.instance.workStatus = UserEntity.WorkStatus.OFFLINE
        order = null
    }

    /**
     * 检查是否开启防疫填报 为空时会访问服务器
     * @param onValid 开启了防疫填报或首次查询完成时回调
     * @param onInvalid 未开启防疫填报等时回调
     */
    fun checkHealthReportRule(
        api: LxApi,
        lifecycleOwner: LifecycleOwner?,
        onValid: (() -> kotlin.Unit)?,
        onInvalid: (() -> kotlin.Unit)?
    ) {
        // Until a query succeeds the flag stays null, so a failed or errored query changes nothing
        // and the next call queries again. onValid runs when the rule is enabled, onInvalid when not.
        if (instance.healthReportEnabled == null) {
            LxHttpUtil.exec(
                    api.queryHealthReportRule(), lifecycleOwner, {
                // A null response or a missing enable is stored as false. That counts as answered,
                // so later calls do not query again.
                instance.healthReportEnabled = it?.enable == true
                if (instance.healthReportEnabled == true) onValid?.invoke() else onInvalid?.invoke()
            }, {
                // do nothing
            }, {
                // do nothing
            })
        } else if (instance.healthReportEnabled == true) {
            onValid?.invoke()
        } else {
            onInvalid?.invoke()
        }
    }

    private fun loadBrandNo(): String {
        // Removes every double-quote character from the build-info value.
        return BuildInfoCacheModel.instance.getBuildInfo("BRAND_NO_PRO")
                .replace("\"", "")
    }

    fun getBrandNo(): String {
        // The local copy shadows the field. After the first lookup, the cached value is returned
        // without reading build info again.
        var brandNo = brandNo
        if (brandNo == null) {
            brandNo = loadBrandNo()
            this.brandNo = brandNo
        }
        return brandNo ?: ""
    }

    val securityVideoPath: String
        get() {
            val logon = "security_video"
            val branchNo = getBrandNo()
            val cityCode = user2.cityCode
            // With brand "B1" and city "0755", the path is "security_video/B1/0755/1.mp4".
            return "$logon/$branchNo/$cityCode/1.mp4"
        }

    val maskedName: String?
        get() {
            val name = user2.name
            val len = name?.length
            // Empty or one-character names are returned as they are. "AB" gives "*B", "ABC" gives
            // "**C", "ABCD" gives "**CD" and "ABCDE" gives "**DE"; longer names keep only their
            // last two characters.
            return if (len == 0 || len == 1) {
                name
            } else if (len == 2) {
                "*${name.last()}"
            } else if (len == 3) {
                "**${name.last()}"
            } else if (len == 4) {
                "**${name.substring(2)}"
            } else {
                "**${name?.substring(name.length - 2)}"
            }
        }

    fun checkHasVideo() {
        // Runs on GlobalScope, not tied to any lifecycle, and assigns hasVideo only when the
        // remote existence check returns.
        GlobalScope.launch {
            hasVideo = try {
                // The common config flag picks the storage client, and both branches check the
                // same bucket and path.
                if (CommonCacheModel.instance.commonConfig.isUseTencentCloud) {
                    CosServiceFactory.getCosXmlServiceByGetService(BaseApplication.appContext)
                            .doesObjectExist("pro-store", securityVideoPath)
                } else {
                    OssServiceManager.getInstance().mOss!!
                            .doesObjectExist("pro-store", securityVideoPath)
                }

            } catch (e: Exception) {
                // Any exception from either client, including a null mOss, leaves hasVideo false.
                false
            }
        }
    }

    fun getTtsConfig(): TTsConfigResponse? {
        return ttsConfig
    }

    fun setTtsConfig(content: TTsConfigResponse) {
        // Kept only in memory, so it is lost when the process restarts.
        this.ttsConfig = content
    }

    /**
     * True only when the stored "env" is exactly 2. The default of 9 gives false.
     */
    val isTestEnv: kotlin.Boolean
        get() = SPUtil.getInt("env", 9) == 2

    companion object {
        @JvmStatic
        val instance: DriverStateCache by lazy {
            DriverStateCache()
        }
    }
}
