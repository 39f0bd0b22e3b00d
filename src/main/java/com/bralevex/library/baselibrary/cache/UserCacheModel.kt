/*
 * Singleton cache for the logged-in user. It is loaded lazily from SPUtil under the key "user" and
 * kept in memory afterwards. Login state is derived from whether the token is non-empty. Clearing
 * stores a blank UserEntity instead of deleting the key.
 */
package com.bralevex.library.baselibrary.cache

import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.util.storage.SPUtil

class UserCacheModel private constructor() {
    private var userEntity: UserEntity? = null
    //工作状态
    var workStatus: UserEntity.WorkStatus = UserEntity.WorkStatus.OFFLINE
    //健康申报状态
    var healthReportStatus: Int? = -1

    /**
     * Resets healthReportStatus, but leaves workStatus as it was.
     */
    fun clearUser() {
        val entity = UserEntity()
        SPUtil.saveObject(SP_KEY_USER, entity)//清除token
        userEntity = entity
        healthReportStatus = -1
    }

    companion object {
        const val SP_KEY_USER = "user"
        @JvmStatic
        val instance: UserCacheModel by lazy {
            UserCacheModel()
        }
    }

    val user: UserEntity
        get() {
            if (userEntity == null) {
                // Only runs while the cached entity is null; a missing stored value is replaced by
                // a fresh UserEntity.
                val tempEntity = SPUtil.getObject(SP_KEY_USER, UserEntity::class.java)
                userEntity = if (tempEntity != null) {
                    tempEntity
                } else {
                    UserEntity()
                }
            }
            return userEntity!!
        }

    fun saveUser(user: UserEntity, coverToken: Boolean = true) {
        try {
            // With coverToken false, the caller's object is modified so it keeps the current token
            // and uid.
            if (!coverToken) {
                user.token = this.user.token
                user.uid = this.user.uid
            }
            SPUtil.saveObject(SP_KEY_USER, user)
            // If saving throws, the exception is swallowed and the cached user stays as it was.
            userEntity = user
        } catch (e: Exception) {
            //保存失败时忽略
        }
    }

    /**
     * 是否登录
     */
    fun isLogin(): Boolean {
        // A cleared user holds a blank UserEntity, so this reports logged in only if that entity's
        // token is non-empty.
        return user.token.isNotEmpty()
    }

    /**
     * 是否审核成功
     */
    fun isUserAuthSuccess(): Boolean {
        return user.auditStatus == UserEntity.AuthStatus.AUTH_SUCCESS.state
    }

}
