/*
 * Wraps the face-verification network calls in a ViewModel. Each method runs one call on a shared
 * service through the Api builder and passes a non-null result to the caller's callback. A null
 * result is dropped without any callback or toast. On failure, every method shows a toast with the
 * error message. The two verify methods also call their failed callback before that toast.
 */
package com.bralevex.library

import androidx.lifecycle.ViewModel
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.FaceNeedVerifyRes
import com.torsavio.module.basecommon.response.driver.FaceTokenEntity
import com.torsavio.module.basecommon.response.driver.FaceVerifyReq
import com.torsavio.module.basecommon.response.driver.FaceVerifyRes
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.http.Api

class FaceVerifyApi : ViewModel() {
    /**
     * Created once for each ViewModel instance and shared by all five calls.
     */
    private val api = ApiManager2.createService(LxApi::class.java)

    /**
     * 人脸识别
     */
    fun verifyFace(
        bizToken: String,
        call: (FaceVerifyRes) -> Unit,
        failed: () -> Unit,
    ) {
        // verifyAccountFace sends the same "FACE_VERIFY" request shape; only the endpoint differs.
        val req = FaceVerifyReq("FACE_VERIFY", bizToken)
        Api<FaceVerifyRes> {
            setMethod(api.verifyFace(req))
            onSuccess {
                if (it != null) {
                    call(it)
                    // The callback runs before this check, so the caller gets the result even when
                    // verification is rejected. For example, code 1000 with passed false still
                    // shows a toast.
                    if (it.code != 1000 || !it.passed) {
                        // The message comes from error, then resultMsg, then the fixed fallback
                        // text.
                        ToastUtils.showToast(it.error ?: it.resultMsg ?: "验证失败，请重试~")
                    }
                }
            }
            onFailed {
                // failed receives no error detail; the message only reaches the user through the
                // toast.
                failed()
                ToastUtils.showToast(it.msg.toString())
            }
        }
    }

    /**
     * 获取人脸token信息
     */
    fun fetchFaceToken(
        call: (FaceTokenEntity) -> Unit
    ) {
        Api<FaceTokenEntity> {
            setMethod(api.getFaceToken())
            onSuccess {
                // A null body is ignored here, so the caller is never told that the token fetch
                // ended.
                if (it != null) {
                    call(it)
                }
            }
            onFailed {
                ToastUtils.showToast(it.msg.toString())
            }
        }
    }

    /**
     * 查询账户是否需要人脸校验
     */
    fun queryFaceAccountsNeedVerify(
        call: (Boolean) -> Unit,
    ) {
        Api<Boolean> {
            setMethod(api.getFaceAccountsNeedVerify())
            onSuccess {
                // The caller gets only the value returned by the request; on failure, call is
                // never invoked.
                if (it != null) {
                    call(it)
                }
            }
            onFailed {
                ToastUtils.showToast(it.msg.toString())
            }
        }
    }

    /**
     * 账户人脸校验
     */
    fun verifyAccountFace(
        bizToken: String,
        call: (FaceVerifyRes) -> Unit,
        failed: () -> Unit,
    ) {
        val req = FaceVerifyReq("FACE_VERIFY", bizToken)
        Api<FaceVerifyRes> {
            setMethod(api.verifyAccountFace(req))
            onSuccess {
                if (it != null) {
                    call(it)
                    // This follows the same rule as verifyFace: call first, then a toast unless
                    // code is 1000 and passed is true.
                    if (it.code != 1000 || !it.passed) {
                        ToastUtils.showToast(it.error ?: it.resultMsg ?: "验证失败，请重试~")
                    }
                }
            }
            onFailed {
                failed()
                ToastUtils.showToast(it.msg.toString())
            }
        }
    }

    /**
     * 查询人脸识别是否需要
     */
    fun queryFaceNeedVerify(
        call: (FaceNeedVerifyRes) -> Unit,
    ) {
        Api<FaceNeedVerifyRes> {
            setMethod(api.getFaceNeedVerify())
            onSuccess {
                if (it != null) {
                    call(it)
                }
            }
            onFailed {
                ToastUtils.showToast(it.msg.toString())
            }
        }
    }

}
