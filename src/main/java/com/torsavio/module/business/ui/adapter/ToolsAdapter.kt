/*
 * Binds tool entries to grid cells that show a title and an icon loaded through ImageLoader.
 */
package com.torsavio.module.business.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.response.driver.QueryToolsResponse
import com.torsavio.module.business.R
import com.dorrenor.widget.glide.ImageLoader
import com.bralevex.library.baselibrary.base.adapter.BaseAdapter

class ToolsAdapter : BaseAdapter<QueryToolsResponse, BaseViewHolder>(R.layout.item_homepage_tools) {

    override fun convert(helper: BaseViewHolder, data: QueryToolsResponse) {
        val itemView = helper.itemView
        val title = data.title
        // A null title leaves the cell's existing text in place rather than clearing it.
        if (title != null) {
            itemView.findViewById<TextView>(R.id.tv_title)?.text = title
        }
        // The icon is passed to ImageLoader without a check, with null as the third argument.
        ImageLoader.loadImage(itemView.findViewById<ImageView>(R.id.iv_icon), data.icon, null)
    }
}
