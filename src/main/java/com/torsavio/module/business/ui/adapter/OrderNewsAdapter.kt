/*
 * Binds event messages to order news cards, filling in the title, summary, pinned badge, optional
 * cover image and formatted send time, and hiding the close button.
 */
package com.torsavio.module.business.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.extens.formatTimeForDisplay
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.business.R
import com.dorrenor.widget.glide.ImageLoader
import com.dorrenor.widget.view.TrapeziumView
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.baselibrary.base.adapter.BaseAdapter

class OrderNewsAdapter : BaseAdapter<EventMessage, BaseViewHolder>(R.layout.item_order_news), LoadMoreModuleProvider {

    override fun convert(holder: BaseViewHolder, item: EventMessage) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_title)?.text = item.title
        itemView.findViewById<TextView>(R.id.tv_content)?.text = item.summary
        // The close icon is hidden on every row because this adapter registers no close handling.
        itemView.findViewById<ImageView>(R.id.iv_close)?.visibility = View.GONE
        // Only an explicit true shows the trapezium badge; null or false hides it.
        if (item.isTop == true) {
            itemView.findViewById<TrapeziumView>(R.id.iv_sticky_top).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TrapeziumView>(R.id.iv_sticky_top).visibility = View.GONE
        }

        // When sendTime is null, the date view is left untouched.
        item.sendTime?.let {
            // The value is converted to Long before it is formatted as a display time.
            val time = it.toLong()
            itemView.findViewById<TextView>(R.id.tv_date)?.text = time.formatTimeForDisplay()
        }
        // A null or empty cover URL hides the banner instead of loading an image.
        if (!item.coverPicture.isNullOrEmpty()) {
            itemView.findViewById<ImageView>(R.id.iv_banner).visibility = View.VISIBLE
            ImageLoader.loadImage(itemView.findViewById<ImageView>(R.id.iv_banner), item.coverPicture)
        } else {
            itemView.findViewById<ImageView>(R.id.iv_banner).visibility = View.GONE
        }
    }
}
