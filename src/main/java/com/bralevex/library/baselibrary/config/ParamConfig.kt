/*
 * Global request parameters describing the app and the device. Most values are read once, when the
 * object is first accessed, and that access needs BaseApplication.appContext to be ready. All the
 * values remain mutable afterwards.
 */
package com.bralevex.library.baselibrary.config

import android.os.Build
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.util.device.DeviceUtil

object ParamConfig {

    /**
     * 默认值 包名
     */
    var appId: String = BaseApplication.appContext.packageName

    //品牌id
    var brandNo: String = ""

    //品牌id
    fun initBrandNo(brandNo: String) {
        // Just assigns brandNo; the property setter has the same effect.
        this.brandNo = brandNo
    }

    //手机后台key
    var phoneType = "A"

    //系统key
    var phoneRelease: String = Build.VERSION.RELEASE

    //设备id，未登录时为空
    var deviceId: String = if(UserCacheModel.instance.isLogin()){
        // Evaluated only once, on first access; logging in later does not fill this in unless
        // deviceId is assigned again.
        DeviceUtil.getDeviceId(BaseApplication.appContext)
    }else ""

    //versionName
    var versionName = DeviceUtil.getVersionName(BaseApplication.appContext)

    //versionCode
    var versionCode = DeviceUtil.getVersionCode(BaseApplication.appContext)

    /**
     * 手机品牌，如 vivo oppo xiaomi
     */
    var brand: String = Build.BRAND

    //手机型号
    var model: String = Build.MODEL

}
