/*
 * Binds order chat messages to a list using three layouts keyed by itemType: 0 for sent, 1 for
 * received and -1 for recall notices. convert dispatches on that type. Sent and received rows go
 * through bindHeader for time and avatar, then bindContent, which inflates the text bubble once
 * from a ViewStub and renders the message as HTML or emoji text. Avatars and the re-edit rule come
 * from viewModel.imDetail, read at each bind.
 */
package com.bralevex.library

import android.text.Html
import android.text.Spanned
import android.view.ViewStub
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.response.order.OrderImList
import com.dorrenor.emoji.EmojiUtils
import com.dorrenor.ordermodule.R
import com.dorrenor.widget.glide.ImageLoader

class ConversationAdapter(val viewModel: OrderImViewModel) :
    BaseMultiItemQuickAdapter<OrderImList, BaseViewHolder>(null) {

    init {
        addItemType(0, R.layout.conversation_item_message_container_send)
        addItemType(1, R.layout.conversation_item_message_container_receive)
        addItemType(-1, R.layout.conversation_item_recall_notification)

        addChildClickViewIds(R.id.reeditTextView)//撤回消息重新编辑
        addChildLongClickViewIds(R.id.contentFrameLayout)//消息长按
    }

    override fun convert(helper: BaseViewHolder, item: OrderImList) {
        // A recall notice names the sender by senderType, with an empty name for unknown codes. It
        // shows the re-edit action only for the user's own message while imDetail.enableInput()
        // holds. Any other itemType is left unbound.
        when (item.itemType) {
            -1 -> {
                //撤回消息通知
                helper
                    .setText(
                        R.id.notificationTextView,
                        "${
                            when (item.senderType) {
                                0 -> "您"
                                1 -> "对方"
                                2 -> "系统"
                                3 -> "客服"
                                else -> ""
                            }
                        }撤回了一条消息"
                    )
                    .setGone(
                        R.id.reeditTextView,//司机消息可编辑
                        !(item.senderType == 0 && viewModel.imDetail.enableInput())
                    )
            }
            0 -> {
                //设置消息已读状态
                bindHeader(helper, item)
                // Any non-null msgReadTimestamp counts as read, whatever its value.
                helper
                    .setText(R.id.readTv, if (item.msgReadTimestamp != null) "已读" else "未读")
                    .setTextColor(
                        R.id.readTv,
                        if (item.msgReadTimestamp != null) ContextCompat.getColor(context, com.dorrenor.ordermodule.R.color.color_c4c4c6)
                        else ContextCompat.getColor(context, com.dorrenor.ordermodule.R.color.color_07afff)
                    )
            }
            1 -> {
                //接收的消息
                bindHeader(helper, item)
            }
        }
    }

    private fun bindHeader(helper: BaseViewHolder, item: OrderImList) {
        // The time label is hidden when msgSendTimestamp is null, though relativeTime is still
        // written into it.
        helper
            .setGone(R.id.timeTextView, item.msgSendTimestamp == null)
            .setText(R.id.timeTextView, item.relativeTime) //设置相对时间

        // View type 0 takes driverImage, so sent messages are shown as the driver's, and each side
        // has its own fallback drawable.
        ImageLoader.load(
            helper.getView(R.id.portraitImageView),
            if (helper.itemViewType == 0) viewModel.imDetail.driverImage else viewModel.imDetail.passengerImage, //设置头像
            if (helper.itemViewType == 0) R.drawable.ic_avatar_send_def else R.drawable.ic_avatar_receive_def //头像默认图
        )

        bindContent(helper, item)
    }

    private fun bindContent(helper: BaseViewHolder, item: OrderImList) {
        val viewStub = helper.getView<ViewStub>(R.id.contentViewStub)
        // A ViewStub has a parent only until it is inflated, so the first bind picks the send or
        // receive bubble and inflates it, and later binds of a recycled holder reuse the inflated
        // contentTextView.
        val contentTextView = if (viewStub.parent != null) {
            when (helper.itemViewType) {
                0 -> viewStub.layoutResource =
                    R.layout.conversation_item_text_send
                1 -> viewStub.layoutResource =
                    R.layout.conversation_item_text_receive
            }
            viewStub.inflate().findViewById<TextView>(R.id.contentTextView)
        } else {
            helper.getView<TextView>(R.id.contentTextView)
        }

        // Long presses are left to contentFrameLayout, registered in init.
        viewStub.isLongClickable = false //消息框不响应长按事件
        contentTextView.isLongClickable = false //消息正文不响应长按事件

        // Null content shows as empty text through the emoji path.
        var contentString = item.msgContent ?: ""
        var html: Spanned? = null
        //以"<"开头且以">"结尾的内容按HTML显示
        if (contentString.startsWith("<") && contentString.endsWith(">")) {
            // Only text wrapped as "<...>" is parsed, so "<b>hi</b>" is parsed while "hi <b>" goes
            // straight to the emoji path.
            try {
                html = Html.fromHtml(contentString)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Parse failures and markup that yields no text fall back to showing the raw string.
            if (html != null && html.isNotEmpty()) {
                contentTextView.text = html
            } else {
                EmojiUtils.displayEmoji(
                    context,
                    contentTextView,
                    contentString,
                    0
                )
            }
        } else {
            EmojiUtils.displayEmoji(
                context,
                contentTextView,
                contentString,
                0
            )
        }
    }
}
