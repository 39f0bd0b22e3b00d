/*
 * Builds the styled consent text for a login-time agreement dialog, in three variants, each gated
 * by its own boolean preference flag. Each getter first reads its flag through SPUtil and returns
 * null once it is true; otherwise it returns a Protocol holding the flag key and a SpanUtils-built
 * text whose agreement titles open a web view when tapped. Nothing here writes the flag, so the
 * caller must use the returned key to record it. Only the first mention of each title is
 * clickable; the repeats in the consent paragraph are plain text.
 */
package com.bralevex.library.login.protocol

import android.app.Activity
import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.login.R
import com.bralevex.library.util.span.SpanUtils
import com.bralevex.library.util.storage.SPUtil

object ProtocolUtil {
    /**
     * One key per variant; the same string is both read here and handed back in Protocol.key, so
     * the caller must write it under exactly this name for the variant to stop appearing.
     */
    private const val KEY_PROTOCOL_APP_DIALOG_SHOWED = "PROTOCOL_APP_DIALOG_SHOWED"
    private const val KEY_PROTOCOL_BRAND_DIALOG_SHOWED = "PROTOCOL_BRAND_DIALOG_SHOWED"
    private const val KEY_PROTOCOL_LX_DIALOG_SHOWED = "PROTOCOL_LX_DIALOG_SHOWED"

    /**
     * Shared span factory for the resource-based variant. The link color is resolved on each
     * updateDrawState call from btnColor, a color resource id, using the activity's application
     * context or BaseApplication.appContext when the activity is null.
     */
    private fun createClickSpan(activity: Activity?, btnColor: Int, action : () -> Unit) = object : ClickableSpan() {
        override fun onClick(view: View) {
            action()
        }

        override fun updateDrawState(ds: TextPaint) {
            val applicationContext = activity?.applicationContext ?: BaseApplication.appContext
            ds.color = ContextCompat.getColor(applicationContext, btnColor)
        }
    }


    /**
     * Used when a cached config URL is missing; the message comes from a string resource, unlike
     * the hard-coded toast text in getLoginBrandProtocol.
     */
    fun showToast(context: Context) {
        ToastUtils.showToast(context.getString(R.string.network_error_toast))
    }

    /**
     * Variant whose three link URLs are supplied by the caller. With no stored flag the default
     * false applies, so a first run always gets a Protocol.
     */
    fun getLoginAppProtocol(activity: Activity?, appName: String, btnColor: Int,
                            userProtocol: String, legalProtocol: String,
                            privacyProtocol: String): Protocol? {
        if (SPUtil.getBoolean(KEY_PROTOCOL_APP_DIALOG_SHOWED, false)) {
            return null
        }
        val protocol = Protocol()
        protocol.key = KEY_PROTOCOL_APP_DIALOG_SHOWED
        val applicationContext = activity?.applicationContext ?: BaseApplication.appContext
        // Each setClickSpan is chained directly after the title it should decorate; the spans are
        // written inline rather than through createClickSpan, but color the same way.
        protocol.protocol = SpanUtils(activity)
                .append("      感谢您信任并使用" + appName + "！我们依据最新法律法规、监管政策要求及业务实际情况，更新了")
                .append("《软件使用协议》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Only this link depends on the activity: with a null activity it does
                        // nothing, while the other two links still open.
                        if (activity != null) {
                            JumpUtil.gotoWebview(userProtocol)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(applicationContext, btnColor)
                    }
                })
                .append("、")
                .append("《免责声明》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        JumpUtil.gotoWebview(legalProtocol)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(applicationContext, btnColor)
                    }
                })
                .append("、")
                .append("《隐私协议》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        JumpUtil.gotoWebview(privacyProtocol)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(applicationContext, btnColor)
                    }
                })
                .append("，特此向您推送本提示。\n\n")
                .append("      请您务必仔细阅读并透彻理解相关条款内容，在确认充分理解并同意后使用" + appName + "相关产品或服务。点击同意即代表您已阅读并同意")
                .append("《软件使用协议》")
                .append("、")
                .append("《免责声明》")
                .append("、")
                .append("《隐私协议》")
                .append("，如果您不同意，将有可能影响使用" + appName + "的产品和服务。\n\n")
                .append("      我们将按法律法规要求，采取相应安全保护措施，尽力保护您的个人信息安全可控。")
                .create()
        return protocol
    }

    /**
     * Variant whose URLs come from CommonCacheModel. They are read when the link is tapped, not
     * when the text is built, so a config loaded after the dialog appears is still used.
     */
    fun getLoginBrandProtocol(activity: Activity?, appName: String, btnColor: Int): Protocol? {
        if (SPUtil.getBoolean(KEY_PROTOCOL_BRAND_DIALOG_SHOWED, false)) {
            return null
        }
        val protocol = Protocol()
        protocol.key = KEY_PROTOCOL_BRAND_DIALOG_SHOWED
        val applicationContext = activity?.applicationContext ?: BaseApplication.appContext
        protocol.protocol = SpanUtils(activity)
            .append("      感谢您信任并使用" + appName + "！我们依据最新法律法规、监管政策要求及业务实际情况，更新了")
            .append("《用户服务协议》")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // As in the app variant, a null activity makes the user-agreement link
                    // silently do nothing, with no toast.
                    if (activity != null) {
                        val url: String? = CommonCacheModel.instance.commonConfig.userPactUrl
                        if (url != null) {
                            JumpUtil.gotoWebview(url)
                        } else {
                            // A missing URL produces a toast instead of opening an empty page.
                            ToastUtils.showToast("网络开小差了，请稍后重试。")
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(applicationContext, btnColor)
                }
            })
            .append("、")
            .append("《隐私政策》")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val url: String? = CommonCacheModel.instance.commonConfig.privacyPactUrl
                    if (url != null) {
                        JumpUtil.gotoWebview(url)
                    } else {
                        ToastUtils.showToast("网络开小差了，请稍后重试。")
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(applicationContext, btnColor)
                }
            })
            .append("，特此向您推送本提示。\n\n\n")
            .append("      请您务必仔细阅读并透彻理解相关条款内容，在确认充分理解并同意后使用" + appName + "相关产品或服务。点击同意即代表您已阅读并同意")
            .append("《用户服务协议》")
            .append("、")
            .append("《隐私政策》")
            .append("，如果您不同意，将有可能影响使用" + appName + "的产品和服务。\n\n\n")
            .append("      我们将按法律法规要求，采取相应安全保护措施，尽力保护您的个人信息安全可控。")
            .create()
        return protocol
    }

    /**
     * Resource-based variant: the text comes from string resources, with appName passed as a
     * format argument, and it adds a third link that opens the caller's pProtocol URL. None of its
     * click handlers check the activity for null.
     */
    fun getLxAppProtocol(activity: Activity?, appName: String, btnColor: Int, pProtocol: String): Protocol? {
        if (SPUtil.getBoolean(KEY_PROTOCOL_LX_DIALOG_SHOWED, false)) {
            return null
        }
        val protocol = Protocol()
        protocol.key = KEY_PROTOCOL_LX_DIALOG_SHOWED
        val applicationContext = activity?.applicationContext ?: BaseApplication.appContext
        // Resources are read from the application context, so the text follows the app locale even
        // when no activity is passed.
        val resources = applicationContext.resources

        val span = SpanUtils(activity)

        span.append(resources.getString(R.string.protocol_thanks_message, appName))
        span.append(resources.getString(R.string.user_service_agreement))
                .setClickSpan(createClickSpan(activity, btnColor) {
                    val url: String? = CommonCacheModel.instance.commonConfig.userPactUrl
                    if (url != null) {
                        JumpUtil.gotoWebview(url)
                    } else {
                        showToast(applicationContext)
                    }
                })
        // The separator resources are appended without spans, so only the titles are tappable.
        span.append(resources.getString(R.string.comma_separator))

        span.append(resources.getString(R.string.privacy_policy))
                .setClickSpan(createClickSpan(activity, btnColor) {
                    val url: String? = CommonCacheModel.instance.commonConfig.privacyPactUrl
                    if (url != null) {
                        JumpUtil.gotoWebview(url)
                    } else {
                        showToast(applicationContext)
                    }
                })
        span.append(resources.getString(R.string.protocol_and))
        span.append(resources.getString(R.string.personal_info_sharing))
                .setClickSpan(createClickSpan(activity, btnColor) {
                    // pProtocol is opened as given, with no null or empty check, unlike the cached
                    // URLs above.
                    JumpUtil.gotoWebview(pProtocol)
                })

        span.append(resources.getString(R.string.protocol_update_notice))
        // This second paragraph repeats all three titles as plain text, matching the unclickable
        // repeats in the other variants.
        span.append(resources.getString(R.string.protocol_please_read, appName))
        span.append(resources.getString(R.string.user_service_agreement))
        span.append(resources.getString(R.string.comma_separator))
        span.append(resources.getString(R.string.privacy_policy))
        span.append(resources.getString(R.string.protocol_and))
        span.append(resources.getString(R.string.personal_info_sharing))

        span.append(resources.getString(R.string.protocol_disagree_consequence, appName))
        span.append(resources.getString(R.string.protocol_safety_assurance))

        // The text is finished only after every append, and protocol.protocol stays unset until
        // this line.
        protocol.protocol = span.create()
        return protocol
    }


}
