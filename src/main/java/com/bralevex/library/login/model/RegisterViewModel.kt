/*
 * Fetches the driver profile for registration through RegisterRepository and LxHttpUtil.exec,
 * bound to the given lifecycle owner. A non-null profile is cached in UserCacheModel before being
 * posted to getDriverInfoResult; both failure callbacks post their message to errorResult.
 */
package com.bralevex.library.login.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.LxHttpUtil

/**
 * 注册VM
 */
class RegisterViewModel(private var registerRepository: RegisterRepository) : ViewModel() {
    var getDriverInfoResult = MutableLiveData<UserEntity>()
    var errorResult = MutableLiveData<String>()
    fun getDriverInfo(lifecycleOwner: LifecycleOwner) {
        LxHttpUtil.exec(registerRepository.getDriverInfo(), lifecycleOwner, { driverInfo ->
            if (driverInfo != null) {
                UserCacheModel.instance.saveUser(driverInfo, false)
            }
            // Posted even when the profile is null, so observers must handle a null value.
            getDriverInfoResult.postValue(driverInfo)
        }, { error ->
            errorResult.postValue(error.msg)
        }, { venusApiException ->
            errorResult.postValue(venusApiException.msg)
        })
    }
}
