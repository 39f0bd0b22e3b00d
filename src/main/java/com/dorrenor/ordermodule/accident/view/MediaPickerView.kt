/*
 * A FrameLayout widget shows a grid of media items from MediaPickerAdapter and switches column
 * count and spacing between an edit mode and a normal mode. Construction inflates the layout, then
 * reads styled attributes and builds both spacing decorations, and only then wires the
 * RecyclerView, which first creates the lazy adapter. Tapping the cell whose id is -1 requests
 * storage and camera permission and, once granted, passes the configured mime types to
 * uploadListener. Tapping any other cell opens an image viewer over paths or urls loaded off the
 * main thread. The list and the edit flag are saved and restored inside a Bundle that also wraps
 * the parent's state.
 */
package com.dorrenor.ordermodule.accident.view

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.Context
import android.content.ContextWrapper
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.dorrenor.ordermodule.R
import com.bralevex.library.ItemChildClickListener
import com.bralevex.library.ItemClickListener
import com.bralevex.library.baselibrary.utils.SizeUtils
import com.bralevex.library.permission.PC
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.permission.SinglePermissionExplainDialog
import com.zhihu.matisse.MimeType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.dorrenor.ordermodule.R.attr.layout
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both decorations are kept so updateLayout can remove both and re-add only the one that
     * matches editMode, so they never stack.
     */
    private lateinit var editModeItemDecoration: GridSpacingItemDecoration
    private lateinit var normalModeItemDecoration: GridSpacingItemDecoration
    /**
     * Receives the mime set for mediaType after permission is granted; while it is null, granting
     * permission has no further effect.
     */
    var uploadListener: ((types: Set<MimeType>) -> Unit)? = null

    private lateinit var layoutManager: GridLayoutManager

    // 属性配置
    private var mediaType: MediaType = MediaType.IMAGE
    /**
     * Chooses between the edit and normal span count and spacing, is passed to the adapter as its
     * editable flag, and picks paths rather than urls for the preview.
     */
    private var editMode = false
    private var editSpanCount = 4
    private var normalSpanCount = 4
    private var ratio: String? = null
    private var addDrawable: Drawable? = null
    var previewBackgroundColor = Color.BLACK

    @DrawableRes
    var placeholderResId: Int = com.dorrenor.ordermodule.R.drawable.gallery_camera_image_placeholder

    // 适配器
    private val adapter by lazy {
        // ratio and addDrawable are read once, here. The adapter is first touched at the end of
        // applyAttributes, so the XML values are the ones used.
        val adapter = MediaPickerAdapter(ratio, addDrawable)
        adapter.setVideoMode(mediaType == MediaType.VIDEO)
        adapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // An id of -1 marks the add cell, which starts the permission flow instead of a
                // preview.
                if ((adapter.data[i] as MediaItem).id == -1L) {
                    onAddItemClick()
                } else {
                    handleItemClick(view, i)
                }
            }
        })
        adapter.setOnItemChildClickListener(object : ItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Only the delete button's clicks are handled; clicks on other child views are
                // ignored.
                if (view.id == R.id.del_img) {
                    adapter.removeAt(i)
                }
            }
        })
        adapter
    }
    /**
     * Main dispatcher, so the viewer is built on the UI thread after the IO read. Detaching
     * cancels only the children, so the scope stays usable afterwards.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.addItemDecoration(if (editMode) editModeItemDecoration else normalModeItemDecoration)
        // layoutManager is lateinit and must be assigned before updateLayout reads it.
        layoutManager = GridLayoutManager(recyclerView.context, if (editMode) editSpanCount else normalSpanCount)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // updateLayout removes the decoration added above and adds it again, so exactly one
        // decoration stays attached.
        updateLayout()
    }

    init {
        // Inflating comes first so that initRecyclerView, which runs inside applyAttributes, can
        // find recycler_view.
        LayoutInflater.from(context).inflate(R.layout.view_media_picker_layout, this, true)

        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.MediaPickerView, defStyleAttr, 0)
        applyAttributes(a)
        a.recycle()
    }

    private fun applyAttributes(a: TypedArray) {
        // 应用XML属性
        mediaType = when (a.getInt(R.styleable.MediaPickerView_media_picker_album_type, 1)) {
            0 -> MediaType.ALL
            1 -> MediaType.IMAGE
            2 -> MediaType.VIDEO
            else -> MediaType.IMAGE
        }

        editMode = a.getBoolean(R.styleable.MediaPickerView_media_picker_is_edit, false)
        editSpanCount = a.getInt(R.styleable.MediaPickerView_media_picker_edit_span_count, 4)
        normalSpanCount = a.getInt(R.styleable.MediaPickerView_media_picker_nor_span_count, 4)
        ratio = a.getString(R.styleable.MediaPickerView_media_picker_ratio)
        addDrawable = a.getDrawable(R.styleable.MediaPickerView_media_picker_add_drawable)
            ?: ContextCompat.getDrawable(context, R.drawable.layer_camera_image)
        // getDimension returns pixels as a float, which toInt truncates. The fallback is 4dp
        // converted by SizeUtils.
        val edit_item_decoration = a.getDimension(
            R.styleable.MediaPickerView_media_picker_edit_spacing, SizeUtils.dp2px(4f).toFloat()
        ).toInt()
        val normal_item_decoration = a.getDimension(
            R.styleable.MediaPickerView_media_picker_nor_spacing, SizeUtils.dp2px(4f).toFloat()
        ).toInt()
        editModeItemDecoration = GridSpacingItemDecoration(
            editSpanCount, edit_item_decoration, false
        )
        normalModeItemDecoration = GridSpacingItemDecoration(
            normalSpanCount, normal_item_decoration, false
        )
        // Must run after both lateinit decorations are assigned, since initRecyclerView and
        // updateLayout use them.
        initRecyclerView()
    }

    private fun findActivity(): AppCompatActivity? {
        var context = context
        // Walks down the wrapper chain to the hosting activity. The walk stops at the first
        // context that is not a ContextWrapper, and then null is returned.
        while (context is ContextWrapper) {
            // An activity is itself a ContextWrapper, so it is checked before unwrapping further.
            if (context is AppCompatActivity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    private fun handleItemClick(view: View, position: Int) {
        // Video mode was fixed from mediaType when the adapter was created. In that mode a tap
        // goes to playVideo with the item's url.
        if (adapter.getVideoMode()) {
            playVideo((adapter.data[position] as MediaItem).url)
        } else {
            showImagePreview(view, position)
        }
    }

    // 视频播放暂未实现
    private fun playVideo(url: String?) {
    }

    private fun showImagePreview(view: View, position: Int) {

        scope.launch {
            // The list is built on the IO dispatcher, and execution returns to the main thread
            // before the viewer is created.
            val data = withContext(Dispatchers.IO) {
                if (editMode) {
                    adapter.getPaths()
                } else {
                    adapter.getUrls()
                }
            }
            // The tapped cell's album_img is given as the source view, and position indexes into
            // data.
            XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .asImageViewer(
                    view.findViewById(R.id.album_img),
                    position,
                    data,
                    false,
                    false,
                    previewBackgroundColor,
                    -1, 0, false, previewBackgroundColor,
                    null, SmartGlideImageLoader(true, placeholderResId), null
                )
                .show()
        }


    }


    // 核心方法：更新RecyclerView布局
    private fun updateLayout() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // Removing a decoration that is not attached has no effect, so both are removed
        // unconditionally before the matching one is added.
        recyclerView.removeItemDecoration(editModeItemDecoration)
        recyclerView.removeItemDecoration(normalModeItemDecoration)
        recyclerView.addItemDecoration(if (editMode) editModeItemDecoration else normalModeItemDecoration)
        layoutManager.spanCount = if (editMode) editSpanCount else normalSpanCount
        adapter.setEditable(editMode)
        // The whole view is hidden when the adapter has zero items.
        visibility = if (adapter.itemCount > 0) VISIBLE else GONE
    }

    private fun onAddItemClick() {
        requestMediaPermission()
    }

    private fun requestMediaPermission() {
        val atv = findActivity()
        atv?.let {
            // The request is made only when an AppCompatActivity is found in the context chain;
            // otherwise tapping the add cell does nothing.
            PermissionManager.getInstance()
                .requestPermission(
                    atv,
                    arrayOf(READ_EXTERNAL_STORAGE, CAMERA),
                    true
                ) {
                    // The when is exhaustive over the three MediaType values, so uploadListener
                    // always receives a set.
                    onGranted {
                        uploadListener?.invoke(
                            when (mediaType) {
                                MediaType.ALL -> MimeType.ofAll()
                                MediaType.IMAGE -> MimeType.ofImage()
                                MediaType.VIDEO -> MimeType.ofVideo()
                            }
                        )
                    }
                    onExplain { permissionManager, permissions ->
                        SinglePermissionExplainDialog.show(atv, PC("", "上传资料功能需要用到存储权限，请允许应用获取此设备的存储权限")) {
                            // Continues the pending request for the same permissions after the
                            // explanation dialog's callback.
                            permissionManager.doNext(permissions)
                        }
                    }
                }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a pending preview so no viewer opens for a detached view.
        scope.coroutineContext.cancelChildren()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only the Bundle built by onSaveInstanceState is unpacked; any other state goes straight
        // to the parent.
        if (state is Bundle) {
            // 恢复数据和状态
            val mediaList = state.getParcelableArrayList<MediaItem>("state_media_items") ?: emptyList()
            // editMode is restored before setMediaList, so updateLayout applies the matching span
            // count, decoration and editable flag.
            editMode = state.getBoolean("state_edit_mode", false)
            setMediaList(mediaList)
            // 恢复父类状态
            super.onRestoreInstanceState(state.getParcelable("state_super"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            putParcelable("state_super", super.onSaveInstanceState())
            // Copied into an ArrayList because putParcelableArrayList requires that type.
            putParcelableArrayList("state_media_items", ArrayList(adapter.getMediaItems()))
            putBoolean("state_edit_mode", editMode)
        }
    }

    // 公共接口
    fun getMediaList(): List<MediaItem> = adapter.getMediaItems()
    fun getMediaUrls(): List<String> = adapter.getUrls()
    fun getItemCount(): Int = adapter.getMediaCount()
    /**
     * Rebinds every row but skips updateLayout, so visibility is not recomputed.
     */
    fun notifyMediaChanged() = adapter.notifyDataSetChanged()

    fun setMediaList(mediaList: List<MediaItem>) {
        // The adapter gets its own mutable copy, so removing items in the grid leaves the caller's
        // list unchanged. updateLayout then refreshes visibility for the new count.
        adapter.setList(mediaList.toMutableList())
        updateLayout()
    }

    /**
     * value mirrors the XML attribute ints, but the mapping in applyAttributes uses literals
     * rather than reading this field.
     */
    enum class MediaType(val value: Int) {
        ALL(0),
        IMAGE(1),
        VIDEO(2)
    }

    companion object
}
