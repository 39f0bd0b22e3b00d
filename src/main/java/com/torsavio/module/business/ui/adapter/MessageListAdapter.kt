/*
 * Binds system message rows: the title, the formatted date, and then the content, whose rendering
 * is chosen by appCode. For the first support code, createSpan turns long digit runs into tappable
 * links that forward to SystemMessageFragment.jump, and the row click is cleared. For other codes
 * the plain content is shown, detail links are highlighted by HomepageMessageAdapter, and a row
 * tap jumps by skipId. For the first team code, the content is then replaced by a copy with a
 * colored keyword.
 */
package com.torsavio.module.business.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.extens.formatTimeForDisplay
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.business.R
import com.bralevex.library.AppCodeConfig
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.SystemMessageFragment
import com.bralevex.library.baselibrary.base.adapter.BaseAdapter
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.base.RegexUtil
import com.bralevex.library.util.span.SpanUtils

class MessageListAdapter : BaseAdapter<SystemMessage, BaseViewHolder>(R.layout.item_message_list), LoadMoreModuleProvider {

    override fun convert(helper: BaseViewHolder, data: SystemMessage) {


        var itemView = helper.itemView

        itemView.findViewById<TextView>(R.id.tv_title)?.let {
            it.text = data.msgTitle
        }
        itemView.findViewById<TextView>(R.id.tv_date).text = data.msgDate?.formatTimeForDisplay()

        // Only the first code of each config value is compared, so any other support code takes
        // the else branch.
        val coreCode = AppCodeConfig.getSupportCodes().first
        if (data.appCode == coreCode) {
            data.msgContent?.let { content ->
                createSpan(itemView.findViewById<TextView>(R.id.tv_content), content) { url, _ ->
                    SystemMessageFragment.jump(data.appCode, url)
                }
            }
            // convert runs again for recycled rows, so a listener set by an earlier binding must
            // be removed; taps are then left to the link spans.
            itemView.setOnClickListener(null)

        } else {
            // Clears a link movement method that an earlier core-code binding may have left on
            // this recycled TextView.
            itemView.findViewById<TextView>(R.id.tv_content)?.movementMethod = null
            itemView.findViewById<TextView>(R.id.tv_content)?.let {
                it.text = data.msgContent
            }
            HomepageMessageAdapter.highlightDetailLink(itemView.findViewById<TextView>(R.id.tv_content), data.msgContent)

            itemView.setOnClickListener {
                SystemMessageFragment.jump(data.appCode, data.skipId, it.context as? android.app.Activity)
            }
        }

        // 团队申诉信息
        val teamCode = AppCodeConfig.getTeamCodes().first
        // This check runs after the if/else, so for a team-code message it overwrites whatever
        // text the branch above set.
        if (data.appCode == teamCode) {
            try {
                val content = data.msgContent!!
                var i = 0
                val keyWords = "前往申诉>>"
                // If the keyword is absent, index is -1 and setSpan throws, so the catch shows the
                // plain content. A null content throws earlier, at the non-null assertion.
                val index = content.indexOf(keyWords, i)
                val ssb = SpannableStringBuilder(data.msgContent)
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#FF0F79FF")), index, index + keyWords.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                itemView.findViewById<TextView>(R.id.tv_content)?.text = ssb
            } catch (e: Exception) {
                itemView.findViewById<TextView>(R.id.tv_content)?.text = data.msgContent
            }
        }
    }

    companion object {
        /**
         * Rebuilds content with SpanUtils, walking the pattern's matches in order. Text between
         * matches is appended plain. Inside a match, each run of 15 to 19 digits becomes a URLSpan
         * whose onClick passes the digits as url to listener. Any exception is logged and the
         * plain content is shown instead.
         */
        fun createSpan(textView: TextView, content: String, listener: (code: String, context: Context) -> Unit) {
            try {
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.highlightColor = ContextCompat.getColor(textView.context, R.color.transparent)
                val spanUtils = SpanUtils(textView.context)
                // The pattern needs lead digits, one optional character of any kind and then 15 to
                // 19 digits. For example, "Ref 12-3456789012345678" yields the match
                // "12-3456789012345678".
                val phoneNumbers = RegexUtil.getMatches("\\d+.?\\d{15,19}", content)
                // With no matches the text is set plain, and the link movement method set above
                // stays in place.
                if (phoneNumbers.isNullOrEmpty()) {
                    textView.text = content
                    return
                }
                var start = 0
                for (phoneNumber in phoneNumbers) {
                    //                 文字首尾处
                    val phoneNumberStart = content.indexOf(phoneNumber, start, false)
                    val contentText = content.substring(start, phoneNumberStart)
                    spanUtils.append(contentText)
                    start = phoneNumberStart + phoneNumber.length

                    //                截取到的文本内容
                    val substring = content.substring(phoneNumberStart, start)

                    // Continuing the example, the inner run is "3456789012345678", and the "12-"
                    // before it is appended as plain text.
                    val strings = RegexUtil.getMatches("\\d{15,19}", substring) ?: continue
                    // Each digit run inside a match becomes its own link; the text around the runs
                    // is kept as written. "1234567890123456" yields one link.
                    var runEnd = 0
                    for ((i) in strings.withIndex()) {
                        val runStart = substring.indexOf(strings[i], runEnd)
                        spanUtils.append(substring.substring(runEnd, runStart))
                        runEnd = runStart + strings[i].length
                        spanUtils.append(strings[i])
                                .setClickSpan(object : URLSpan(strings[i]) {
                                    override fun onClick(widget: View) {
                                        listener(url, widget.context)
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        // Only the color is set and super is not called, so the
                                        // link is drawn without the default underline.
                                        ds.color = ContextCompat.getColor(textView.context, R.color.blue4)
                                    }
                                })
                    }
                    // Appends whatever follows the last digit run inside this match.
                    spanUtils.append(substring.substring(runEnd))
                }
                // start now points past the last match, so this appends the tail of the content.
                val contentText = content.substring(start)
                spanUtils.append(contentText)
                textView.text = spanUtils.create()
            } catch (e: Exception) {
                LogUtil.e(e)
                textView.text = content
            }
        }
    }
}
