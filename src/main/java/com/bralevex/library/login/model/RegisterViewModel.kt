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
        // Both failure callbacks post only the message to errorResult, so observers cannot tell
        // them apart.
        LxHttpUtil.exec(registerRepository.getDriverInfo(), lifecycleOwner, { driverInfo ->
            if (driverInfo != null) {
                UserCacheModel.getInstance().saveUser(driverInfo, false)
            }
            getDriverInfoResult.Ѥ(driverInfo)
        }, { error ->
            errorResult.Ѥ(error.msg)
        }, { venusApiException ->
            errorResult.Ѥ(venusApiException.msg)
        })
    }
}
