/*
 * Backs a media grid in which real items sit beside an optional placeholder with id -1 that serves
 * as the add tile. setEditable appends that placeholder when editing is on and removes it when
 * editing is off. The accessor methods filter it out, so callers see only real media. convert
 * draws the placeholder, video items and editable items differently, and delete taps arrive
 * through the child click registered on del_img.
 */
package com.dorrenor.ordermodule.accident.view

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorrenor.ordermodule.R
import com.dorrenor.widget.glide.ImageLoader

class MediaPickerAdapter(
    private val _aspectRatio: String? = null,
    private val addDrawable: Drawable? = null
) : BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_media_picker) {

    init {
        // Registers del_img so the adapter's child-click listener receives delete taps.
        addChildClickViewIds(R.id.del_img)
    }

    private var _videoMode = false
    private var _editable = false

    fun getVideoMode(): Boolean = _videoMode
    fun setVideoMode(videoMode: Boolean) {
        _videoMode = videoMode
    }

    fun getMediaItems(): List<MediaItem> {
        // Drops the id -1 add tile, so counts and lists cover real media only.
        return data.filter { it.id != -1L }
    }

    fun getMediaCount(): Int {
        return getMediaItems().size
    }

    fun getPaths(): List<String> {
        // Items without a path are skipped, so this list can be shorter than getMediaCount().
        return getMediaItems().mapNotNull { it.path }
    }

    fun getUrls(): List<String> {
        return getMediaItems().mapNotNull { it.url }
    }

    fun setEditable(editable: Boolean) {
        _editable = editable
        if (_editable) {
            if (!hasAddItem()) {
                // The hasAddItem guard stops a second add tile from being added. addData places it
                // after the existing items.
                addData(DefaultMediaItem(-1))
            }
        } else {
            val index = data.indexOfFirst { it.id == -1L }
            if (index != -1) {
                removeAt(index)
            }
        }
        // A full refresh is needed so rows already bound redraw their delete buttons for the new
        // _editable value.
        notifyDataSetChanged()
    }

    private fun hasAddItem(): Boolean {
        return data.any { it.id == -1L }
    }

    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        val isAddItem = item.id == -1L

        // 获取根布局
        val container = holder.getView<ConstraintLayout>(R.id.root_layout)

        // 设置图片宽高比
        val imageView = holder.getView<ImageView>(R.id.album_img)
        val par = imageView.layoutParams as ConstraintLayout.LayoutParams
        // A null ratio falls back to a square image.
        par.dimensionRatio = _aspectRatio ?: "1:1"

        // 设置视频标识显示/隐藏
        holder.setGone(R.id.video_img, !_videoMode || isAddItem)

        // 设置删除按钮显示/隐藏
        holder.setVisible(R.id.del_img, !isAddItem && _editable)

        // 加载图片
        if (isAddItem) {
            holder.getView<ImageView>(R.id.album_img).setImageDrawable(addDrawable)
        } else {
            loadImage(holder, item)
        }
    }


    private fun loadImage(holder: BaseViewHolder, item: MediaItem) {
        // Both fields empty shows the placeholder. Otherwise url takes precedence over path.
        if (item.url.isNullOrEmpty() && item.path.isNullOrEmpty()) {
            holder.setImageResource(R.id.album_img, R.drawable.gallery_camera_image_placeholder)
        } else if (!item.url.isNullOrEmpty()) {
            // Only urls starting with http are passed to ImageLoader. In video mode the snapshot
            // query string is appended before loading.
            if (item.url!!.startsWith("http"))
                ImageLoader.load(
                    holder.getView(R.id.album_img),
                    if (_videoMode) "${item.url}?ci-process=snapshot&time=1&format=jpg" else item.url,
                    R.drawable.gallery_camera_image_placeholder
                )
        } else {
            // With no url, the local path is shown through a parsed Uri.
            holder.getView<ImageView>(R.id.album_img)
                .setImageURI(Uri.parse(item.path))
        }

    }
}
