/*
 * Singleton error callback that shows the API exception's msg as a toast.
 */
package com.dorrenor.ordermodule.presenter.operate

import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.http.entity.VenusApiException

internal object ToastErrorHandler : (VenusApiException) -> Unit {
    override fun invoke(it: VenusApiException) {
        ToastUtils.showToast(it.msg)
    }
}
