/*
 * Shows a toast with the msg of a VenusHttpError and can be passed wherever a (VenusHttpError) ->
 * Unit callback is expected.
 */
package com.dorrenor.ordermodule.presenter.operate

import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.http.entity.VenusHttpError

internal object ErrorToast : (VenusHttpError) -> Unit {
    override fun invoke(error: VenusHttpError) {
        ToastUtils.show(error.msg)
    }
}
