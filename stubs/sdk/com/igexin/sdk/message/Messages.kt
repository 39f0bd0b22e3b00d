// Stand-in for the Getui push SDK (not served here): the messages its intent service receives.
package com.igexin.sdk.message

open class GTPushMessage(
    val appid: String = "",
    val clientId: String = "",
    val pkgName: String = ""
)

/** A transmitted (pass-through) message; payload holds the bytes the sender pushed. */
class GTTransmitMessage(
    appid: String,
    clientId: String,
    pkgName: String,
    val taskId: String,
    val messageId: String,
    val payload: ByteArray?
) : GTPushMessage(appid, clientId, pkgName)

/** A notification shown (arrived) or tapped (clicked). */
class GTNotificationMessage(
    appid: String,
    clientId: String,
    pkgName: String,
    val taskId: String,
    val messageId: String,
    val title: String,
    val content: String
) : GTPushMessage(appid, clientId, pkgName)

/** Result of a command; action tells which subclass it is. */
open class GTCmdMessage(
    val action: Int,
    appid: String = "",
    clientId: String = "",
    pkgName: String = ""
) : GTPushMessage(appid, clientId, pkgName) {
    override fun toString(): String = "${javaClass.simpleName}(action=$action, clientId=$clientId)"

    companion object {
        const val ACTION_FEEDBACK = 10006
        const val ACTION_SET_TAG = 10009
        const val ACTION_BIND_ALIAS = 10010
        const val ACTION_UNBIND_ALIAS = 10011
    }
}

class SetTagCmdMessage(val sn: String, val code: String, clientId: String = "") :
    GTCmdMessage(ACTION_SET_TAG, clientId = clientId)

class BindAliasCmdMessage(val sn: String, val code: String, clientId: String = "") :
    GTCmdMessage(ACTION_BIND_ALIAS, clientId = clientId)

class UnBindAliasCmdMessage(val sn: String, val code: String, clientId: String = "") :
    GTCmdMessage(ACTION_UNBIND_ALIAS, clientId = clientId)

class FeedbackCmdMessage(
    appid: String,
    clientId: String,
    val taskId: String,
    val actionId: String,
    val result: String,
    val timeStamp: Long
) : GTCmdMessage(ACTION_FEEDBACK, appid, clientId)
