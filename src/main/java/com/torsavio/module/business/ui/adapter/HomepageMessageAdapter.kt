/*
 * Binds a mixed list of system and event messages into one card layout, switching on each row's
 * view type. Type 0 rows are cast to SystemMessage and show title, content and date, with the
 * detail-link phrase recoloured by the companion helper. Type 1 rows are cast to EventMessage and
 * also toggle a pinned label and a cover image. Close taps on any row are forwarded to an optional
 * listener with the item and its position.
 */
package com.torsavio.module.business.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.extens.formatTimeForDisplay
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.business.R
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.click
import com.bralevex.library.util.span.SpanUtils
import com.dorrenor.widget.glide.ImageLoader

class HomepageMessageAdapter(data: MutableList<CommonMessage>) : BaseMultiItemQuickAdapter<CommonMessage, BaseViewHolder>(data),
    LoadMoreModuleProvider {

    /**
     * Optional; when null, close taps do nothing.
     */
    var listener: OnCloseClickListener? = null

    init {
        // Both view types inflate the same layout, so each branch of convert sets the banner and
        // pinned-label visibility itself.
        addItemType(0, R.layout.item_homepage_msg)
        addItemType(1, R.layout.item_homepage_msg)
    }

    override fun convert(holder: BaseViewHolder, item: CommonMessage) {
        val itemView = holder.itemView
        val ivClose = itemView.findViewById<ImageView>(R.id.iv_close)
        ivClose?.click {
            // The position is read when the tap happens, not at bind time, so it follows later
            // inserts or removals.
            listener?.onCloseClick(item, holder.adapterPosition)
        }
        when (holder.itemViewType) {
            0 -> {
                // A type 0 row that does not hold a SystemMessage stops here, with only the close
                // handler bound.
                val message = item as? SystemMessage ?: return
                itemView.findViewById<TextView>(R.id.tv_title)?.text = message.msgTitle
                val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
                tvContent?.text = message.msgContent
                itemView.findViewById<TextView>(R.id.tv_date).text =
                    message.msgDate?.formatTimeForDisplay()
                itemView.findViewById<ImageView>(R.id.iv_banner)?.visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_sticky_top).visibility = View.GONE
                // This runs after the plain text is set, so content without the phrase keeps its
                // unstyled text.
                highlightDetailLink(tvContent, message.msgContent)
            }

            1 -> {
                val message = item as? EventMessage ?: return
                itemView.findViewById<TextView>(R.id.tv_title)?.text = message.title
                itemView.findViewById<TextView>(R.id.tv_content)?.text = message.summary
                itemView.findViewById<TextView>(R.id.tv_date).text =
                    message.sendTime?.formatTimeForDisplay()

                // A null isTop is treated like false and hides the label.
                if (message.isTop == true) {
                    itemView.findViewById<TextView>(R.id.tv_sticky_top).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_sticky_top).visibility = View.GONE
                }

                if (!message.coverPicture.isNullOrEmpty()) {
                    itemView.findViewById<ImageView>(R.id.iv_banner)?.visibility = View.VISIBLE
                    ImageLoader.loadImage(itemView.findViewById<ImageView>(R.id.iv_banner), message.coverPicture)
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_banner)?.visibility = View.GONE
                }
            }
        }
    }


    companion object {

        /**
         * 高亮显示"点击查看详情"
         */
        fun highlightDetailLink(textView: TextView, content: String?) {
            if (content.isNullOrEmpty()) return

            // Only this exact newline-prefixed phrase is matched, and only its first occurrence is
            // recoloured.
            val highlightText = "\n点击查看详情"
            if (content.contains(highlightText)) {
                val startIndex = content.indexOf(highlightText)
                val endIndex = startIndex + highlightText.length

                // For example, "Fee changed\n点击查看详情" splits into "Fee changed" in text_black, the
                // phrase in colorPrimary, and an empty black tail.
                val spanBuilder = SpanUtils(textView.context)
                    .append(content.substring(0, startIndex))
                    .setForegroundColor(ContextCompat.getColor(textView.context, R.color.text_black))
                    .append(content.substring(startIndex, endIndex))
                    .setForegroundColor(ContextCompat.getColor(textView.context, R.color.colorPrimary))
                    .append(content.substring(endIndex, content.length))
                    .setForegroundColor(ContextCompat.getColor(textView.context, R.color.text_black))

                // 设置文本内容
                textView.text = spanBuilder.create()
            }
        }
    }
    /**
     * Receives the bound item and its adapter position as read at the moment of the close tap.
     */
    interface OnCloseClickListener {
        fun onCloseClick(event: CommonMessage, pos: Int)
    }
}
