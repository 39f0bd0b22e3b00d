/*
 * Shows one grid cell: a camera icon for the add slot, or a picture with a delete button in edit
 * mode, plus a play badge in the video modes. The adapter calls initView once after construction
 * to size the cell, then initData on every bind. Both methods look up children of the layout
 * inflated in init.
 */
package com.bralevex.library.baselibrary.viewgroup.gallerycamera

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dorrenor.widget.glide.ImageLoader
import com.bralevex.library.baselibrary.R
import com.bralevex.library.log.LogUtil

class GalleryCameraImgItemView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    init {
        inflate(mContext, R.layout.gallery_camera_img_item_view, this)
    }

    /**
     * Reads a rotation angle from the text between "_rstart_" and "_rend_". For
     * "a_rstart_90_rend_.jpg" the 8-character start marker is skipped, leaving "90", so it returns
     * 90f. A missing marker gives 0f, and text that is not a number is logged and also gives 0f.
     */
    fun getVideoImageRotate(item: String): Float {
        if (item.contains("_rstart_") && item.contains("_rend_")) {
            val value = item
                .substring(item.indexOf("_rstart_") + 8, item.indexOf("_rend_"))
            return try {
                value.toFloat()
            } catch (e: Exception) {
                LogUtil.e(e)
                0f
            }
        }
        return 0f
    }

    fun initData(
        typeValue: String,
        editEnable: Boolean,
        item: String,
        delClick: () -> Unit
    ) {
        if (editEnable) {
            // The camera cell gets no delete button and no click listener here.
            if (item == typeValue) {
                //相机图标
                findViewById<ImageView>(R.id.galleryCameraImgItemCamera).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.galleryCameraImgItemDel).visibility = View.GONE
            } else {
                //图片
                if (item.startsWith("http")) {
                    ImageLoader.load(
                        findViewById<ImageView>(R.id.galleryCameraImgItemPic),
                        item,
                        getVideoImageRotate(item),
                        R.drawable.gallery_camera_image_placeholder
                    )
                } else {
                    findViewById<ImageView>(R.id.galleryCameraImgItemPic).setImageURI(Uri.parse(item))
                }
                findViewById<ImageView>(R.id.galleryCameraImgItemCamera).visibility = View.GONE
                findViewById<ImageView>(R.id.galleryCameraImgItemDel).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.galleryCameraImgItemDel).setOnClickListener {
                    delClick()
                }
            }
        } else {
            // Read-only mode hides both icons and loads every item through ImageLoader, whatever
            // its scheme.
            findViewById<ImageView>(R.id.galleryCameraImgItemCamera).visibility = View.GONE
            findViewById<ImageView>(R.id.galleryCameraImgItemDel).visibility = View.GONE
            ImageLoader.load(
                findViewById<ImageView>(R.id.galleryCameraImgItemPic),
                item,
                getVideoImageRotate(item),
                R.drawable.gallery_camera_image_placeholder
            )
        }
        // The play badge appears only on real items and only under these four type values; the
        // camera cell never shows it.
        if (item != typeValue &&
            (typeValue == "PREVIEW_VIDEO"
                    || typeValue == "VIDEO_RECODE_BACK"
                    || typeValue == "VIDEO_RECODE_FRONT"
                    || typeValue == "GALLERY_VIDEO_RECODE")
        ) {
            findViewById<ImageView>(R.id.galleryCameraImgItemPlayer).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.galleryCameraImgItemPlayer).visibility = View.GONE
        }
    }

    fun initView(imageWidth: Int,delSpaceWidth: Int) {
        // The outer cell is a square of imageWidth plus delSpaceWidth, while the inner container
        // stays imageWidth square, so 100 and 20 give a 120 cell around a 100 image.
        val size = imageWidth + delSpaceWidth
        layoutParams = FrameLayout.LayoutParams(size, size)
        findViewById<FrameLayout>(R.id.galleryCameraImgItemContainer).apply {
            (layoutParams as FrameLayout.LayoutParams).width = imageWidth
            (layoutParams as FrameLayout.LayoutParams).height = imageWidth
            requestLayout()
        }
    }
}
