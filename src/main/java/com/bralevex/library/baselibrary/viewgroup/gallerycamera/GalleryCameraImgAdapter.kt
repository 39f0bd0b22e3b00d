/*
 * Shows a grid of string pairs as GalleryCameraImgItemView cells, displaying only each pair's
 * second value; a pair whose second value equals typeValue is the camera cell. Deleting a cell
 * removes its entry and appends a camera pair if the list no longer ends with one. It then redraws
 * everything and passes the removed value and its former position to the callback.
 */
package com.bralevex.library.baselibrary.viewgroup.gallerycamera

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GalleryCameraImgAdapter(
    private val mContext: Context,
    private val editEnable: Boolean,
    private val delSpaceWidth: Int,
    data: MutableList<Pair<String,String>>?=null
) : BaseQuickAdapter<Pair<String,String>, BaseViewHolder>(0,data) {

    private var typeValue: String = "GALLERY_CAMERA"

    /**
     * Read only when a cell is created, so set it before the list first lays out; cells that
     * already exist keep their old size.
     */
    var imageWidth : Int = 0

    private var callback: ((String,Int) -> Unit)? = null

    fun setTypeValue(typeValue: String) {
        this.typeValue = typeValue
    }

    fun setCallback(callback: (String,Int) -> Unit) {
        this.callback = callback
    }

    override fun convert(helper: BaseViewHolder, item: Pair<String, String>) {
        // Holders never return to the recycle pool, so a cell whose icons and delete listener were
        // set for one item is not rebound to another.
        helper.setIsRecyclable(false)
        (helper.itemView as GalleryCameraImgItemView).initData(typeValue, editEnable, item.second) {
            // Captured before removal because the callback reports where the item was.
            val position = helper.bindingAdapterPosition
            data.removeAt(helper.bindingAdapterPosition)
            val lastItem = getItem(itemCount -1).second
            if(lastItem != typeValue){
                data.add( Pair(typeValue,typeValue))
            }
            notifyDataSetChanged()
            callback?.let { it(item.second,position) }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(GalleryCameraImgItemView(mContext).apply {
            initView(imageWidth,delSpaceWidth)
        })
    }
}
