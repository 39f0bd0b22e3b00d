/*
 * Binds each driver certificate photo entry to an item_certificate_photo row. It loads the entry's
 * url into the image view and shows its name.
 */
package com.bralevex.library

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.response.driver.DriversPhoto
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.glide.ImageLoader
import com.bralevex.library.baselibrary.base.adapter.BaseAdapter

class PhotoAdapter : BaseAdapter<DriversPhoto.PhotoUrls, BaseViewHolder>(R.layout.item_certificate_photo) {
    override fun convert(helper: BaseViewHolder, data: DriversPhoto.PhotoUrls) = with(helper) {
        ImageLoader.loadImage(itemView.findViewById<ImageView>(R.id.iv_photo), data.url)
        // The ?. call skips setting the name when the row has no tv_photo_name view.
        itemView.findViewById<TextView>(R.id.tv_photo_name)?.text = data.name
    }
}
