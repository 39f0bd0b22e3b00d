/*
 * Binds the name and address of each POI search result into a list row.
 */
package com.bralevex.library

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorrenor.module.personmodule.R
import com.torsavio.library.geo.GeoPoiItem

/**
 * POI search results for the home address: name and address of each place.
 */
class AddressAdapter : BaseQuickAdapter<GeoPoiItem, BaseViewHolder>(R.layout.item_address) {

    override fun convert(holder: BaseViewHolder, item: GeoPoiItem) {
        // The safe calls skip a row layout that lacks either text view; the name goes into
        // start_address and the address into end_address.
        holder.itemView.findViewById<TextView>(R.id.start_address)?.text = item.name
        holder.itemView.findViewById<TextView>(R.id.end_address)?.text = item.address
    }
}
