/*
 * Singleton positive-button handler for the logout confirmation dialog: confirming posts
 * TokenExpiredEvent(false) on the default EventBus for its subscribers.
 */
package com.dorrenor.module.personmodule

import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.bralevex.library.baselibrary.event.TokenExpiredEvent
import org.greenrobot.eventbus.EventBus

internal object LogOutConfirmListener: SkioAlertDialog.SkioAlertPositiveListener {
    override fun onClick(tag: String?, dialog: SkioAlertDialog?) {
        EventBus.getDefault().post(TokenExpiredEvent(false))
    }

}
