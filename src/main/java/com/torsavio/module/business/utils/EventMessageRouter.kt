/*
 * Turns a message into navigation. handleMessageEntity copies a MessageEntity into an EventMessage
 * and passes it to handleEventMessage, which chooses a destination from contextType. Type 0 opens
 * the message page by messageNo, and type 1 opens context as a URL. Type 2 reads context as a
 * numeric page code that maps to router paths or activities. Unknown codes show the
 * unsupported-version toast instead of navigating.
 */
package com.torsavio.module.business.utils

import android.app.Activity
import android.content.Intent
import com.torsavio.module.basecommon.entity.MessageEntity
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.activity.MainActivity
import com.torsavio.module.business.ui.activity.MessagesActivity
import com.torsavio.module.business.webview.WebViewActivity
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.util.app.ActivityLifecycleManager

object EventMessageRouter {

    /**
     * Only these seven fields are carried over, and a new EventMessage is built for each call.
     */
    fun handleMessageEntity(messageEntity: MessageEntity, activity: Activity) {
        handleEventMessage(
            EventMessage(
                messageNo = messageEntity.messageNo,
                title = messageEntity.title,
                summary = messageEntity.summary,
                coverPicture = messageEntity.coverPicture,
                contextType = messageEntity.contextType,
                context = messageEntity.context,
                messageTime = messageEntity.messageTime
            ),
            activity
        )
    }

    fun handleEventMessage(eventMessage: EventMessage, activity: Activity) {
        when (eventMessage.contextType) {
            0 -> {

                // When messageNo is null this branch does nothing and shows no toast.
                eventMessage.messageNo?.let {
                    WebViewActivity.startMessageWebView(
                        activity,
                        it,
                        eventMessage.title
                    )
                }

            }
            1 -> {
                eventMessage.context?.let {
                    // The title is a fixed literal rather than eventMessage.title. Dark mode and
                    // request code are off, so the page opens light-themed through startActivity.
                    WebViewActivity.startUrlActivity(activity, it, "消息详情", false, null)
                }
            }
            2 -> {
                // A null or non-numeric context falls to the else branch.
                when (eventMessage.context?.toIntOrNull()) {
                    0 -> {
                        // Skips the jump when the activity returned by activityStack.peek() is
                        // already a MainActivity, so a code 0 message does not restart the main
                        // screen.
                        if (ActivityLifecycleManager.activityStack.peek() !is MainActivity) {
                            JumpUtil.gotoMainActivity()
                        }
                    }
                    1 -> {
                        JumpUtil.gotoPath("/person/wallethome")
                    }
                    2 -> {
                        JumpUtil.gotoPath("/person/walletlist")
                    }
                    3 -> {
                        JumpUtil.gotoPath("/order/list")
                    }
                    4 -> {
                        // Same guard for the inbox. For example, contextType 2 with context "4"
                        // starts MessagesActivity with KEY_GOTO_NOTIFICATION set to true, unless a
                        // MessagesActivity is already on top.
                        if (ActivityLifecycleManager.activityStack.peek() !is MessagesActivity) {
                            val intent = Intent(activity, MessagesActivity::class.java)
                            intent.putExtra(
                                "KEY_GOTO_NOTIFICATION", true
                            )
                            activity.startActivity(intent)
                        }
                    }
                    5 -> {
                        JumpUtil.gotoPath("/person/selftest")
                    }
                    6 -> {
                        JumpUtil.gotoPath("/person/aboutus")
                    }
                    7 -> {
                        JumpUtil.gotoPath("/login/updateMobile")
                    }
                    8 -> {
                        // The help center URL is read from the cached common config when the
                        // message is handled.
                        WebViewActivity.launch(
                            activity,
                            CommonCacheModel.instance.commonConfig.helpCenterUrl
                        )
                    }
                    9 -> {
                        JumpUtil.gotoPath("/activity/list")
                    }
                    10 -> {
                        JumpUtil.gotoPath("/person/account")
                    }
                    else -> {
                        ToastUtils.show(BaseApplication.appContext.getString(R.string.str_version_unsupported))
                    }
                }
            }
            else -> {
                // A null contextType is ignored silently. Any other unknown type, such as 3, shows
                // the unsupported-version toast.
                if (eventMessage.contextType != null) {
                    ToastUtils.show(BaseApplication.appContext.getString(R.string.str_version_unsupported))
                }
            }
        }
    }
}
