/*
 * Shows a grid of picked or captured images and videos that ends in an add tile. It lets the user
 * pick, shoot, record or preview media, uploads each new file to cloud storage and reports start,
 * success, failure and deletion through a callback. The add tile is a pair whose two halves both
 * equal TYPE_VALUE, and it stays last while the list is editable and below IMAGE_NUM_LIMIT. init
 * must run first: it stores the settings and calls initView, which fills the adapter and waits for
 * the first layout before it sizes the tiles and attaches the layout manager, adapter and click
 * handling. A click on the add tile goes through a capture helper to uploadCos, whose success
 * callback calls updateImgAdapter and then reports RESULT_SUCCESS; getResult turns the stored
 * paths back into object keys.
 */
package com.bralevex.library.baselibrary.viewgroup.gallerycamera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrenor.widget.dialog.BottomSelectDialog
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.DensityUtil
import com.bralevex.library.ItemClickListener
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.cos.TencentCloudUploader
import com.bralevex.library.baselibrary.cos.TencentUploadCallback
import com.bralevex.library.baselibrary.oss.OSSUploadCallback
import com.bralevex.library.baselibrary.oss.OssServiceManager
import com.bralevex.library.log.LogUtil
import com.bralevex.library.takephoto.TakePhotoUtil
import com.bralevex.library.takephoto.camera.utils.CameraUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Description: 图片和视频显示选择器
 * type_value ① GALLERY_CAMERA: 相册+拍照；
GALLERY_VIDEO_RECODE: 相册+录制视频；
GALLERY_IMAGE: 相册；
CAMERA_BACK: 拍照(后置)；
CAMERA_FRONT: 拍照(前置)；
VIDEO_RECODE_BACK: 录制视频(后置)；
VIDEO_RECODE_FRONT: 录制视频(前置)；
GALLERY_VIDEO: 相册视频
 *
 * ② PREVIEW_IMAGE：预览照片；
PREVIEW_VIDEO：预览视频
 *
 * objectkey 文件上传件到你指定文件夹下，下载时需要拼接域名注意文件夹名称
 */
class GalleryCameraView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(mContext, attrs, defStyleAttr) {

    /**
     * With no item animator, adapter updates are drawn without change animations.
     */
    init {
        itemAnimator = null
    }

    /**
     * The setter gets its own JVM name because its signature would otherwise clash with the
     * setCallback method below, which takes the same function type. Events arrive as (result code,
     * path, position), with the codes taken from GalleryCameraManager.
     */
    @set:JvmName("setCallbackValue")
    var callback: ((result: Int, data: String, position: Int) -> Unit)? = null

    /**
     * Created on first use, so it captures EDIT_ENABLE, DEL_SPACE_WIDTH and TYPE_VALUE as they are
     * at that moment. In the init flow, initView first touches it only after those fields are
     * assigned. It starts with only the add tile.
     */
    private val mImgAdapter: GalleryCameraImgAdapter by lazy {
        GalleryCameraImgAdapter(
            mContext,
            EDIT_ENABLE,
            DensityUtil.dp2px(mContext, DEL_SPACE_WIDTH),
            mutableListOf(Pair(TYPE_VALUE, TYPE_VALUE))
        )
    }

    /**
     * Tile width in pixels; it stays WRAP_CONTENT until the first global layout computes it in
     * initView.
     */
    private var imageWidth: Int = LayoutParams.WRAP_CONTENT

    /**
     * Folder prefix used for the object keys of local files; see getOssObj.
     */
    private var OBJECT_KEY = ""

    /**
     * Selects which capture or preview actions are offered. It also marks the add tile, whose pair
     * holds this value in both halves.
     */
    private var TYPE_VALUE = "GALLERY_CAMERA"

    // 是否可编辑
    private var EDIT_ENABLE = true

    // 限制图片最大数量
    private var IMAGE_NUM_LIMIT = 6

    // ImageView 横向层数
    private var SPAN_COUNT = 3

    //图片view 间距
    private var IMAGE_SPACE_WIDTH = 15f

    //图片删除间距
    private var DEL_SPACE_WIDTH = 7f


    /**
     * Takes a photo with the back camera and uploads its file path. If uri2FilePath returns null,
     * nothing is uploaded and no callback is fired.
     */
    private fun cameraBackClick(adapterPosition: Int) {
        GalleryCameraManager.cameraClick(mContext) {
            TakePhotoUtil.uri2FilePath(mContext, it)?.let {
                uploadCos(it, adapterPosition)
            }
        }
    }

    /**
     * Same as cameraBackClick, but with the front camera.
     */
    private fun cameraFrontClick(adapterPosition: Int) {
        GalleryCameraManager.frontCameraClick(mContext) {
            TakePhotoUtil.uri2FilePath(mContext, it)?.let {
                uploadCos(it, adapterPosition)
            }
        }
    }

    /**
     * Picks an image from the gallery and uploads it; image items use the same path for both
     * halves.
     */
    private fun galleryImageClick(adapterPosition: Int) {
        GalleryCameraManager.galleryImageClick(mContext) {
            TakePhotoUtil.uri2FilePath(mContext, it)?.let {
                uploadCos(it, adapterPosition)
            }
        }
    }

    /**
     * Picks a video, makes a local thumbnail of it and uploads the video. The pair stored after
     * the upload is (video path, thumbnail path), with an empty thumbnail path when none could be
     * made.
     */
    private fun galleryVideoClick(adapterPosition: Int) {
        GalleryCameraManager.galleryVideoClick(mContext) {
            val videoImage = CameraUtil.getLocalVideoImage(mContext, it)
            LogUtil.e("videoImagePath = $videoImage")
            uploadCos(it, videoImage?:"", adapterPosition)
        }
    }

    /**
     * Called only from initView's layout listener, so the adapter is attached with imageWidth
     * already set.
     */
    private fun initRecyclerView() {
        layoutManager = GridLayoutManager(mContext, SPAN_COUNT)
        adapter = mImgAdapter
        mImgAdapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // For videos the first half is the video path and the second is its thumbnail. For
                // images both halves hold the same path, and the add tile holds TYPE_VALUE in
                // both.
                val itemData = adapter.data[position] as Pair<String, String>
                // Only the add tile's second half equals a type name, so these branches start a
                // new capture. Mixed types open a chooser dialog and single types act at once; for
                // example, with TYPE_VALUE CAMERA_FRONT the add tile goes straight to
                // cameraFrontClick. Video types pass the first half so that previews get the video
                // rather than the thumbnail.
                when (itemData.second) {
                    "GALLERY_CAMERA" ->
                        showBottomSelectDialog(
                            GalleryCameraManager.galleryCameraContent,
                            itemData.second,
                            position
                        )
                    "GALLERY_VIDEO_RECODE" ->
                        showBottomSelectDialog(
                            GalleryCameraManager.galleryVideoRecodeContent,
                            itemData.first,
                            position
                        )
                    "CAMERA_BACK" ->
                        itemClick(
                            "CAMERA_BACK",
                            itemData.second,
                            position
                        )
                    "CAMERA_FRONT" ->
                        itemClick(
                            "CAMERA_FRONT",
                            itemData.second,
                            position
                        )
                    "VIDEO_RECODE_BACK" ->
                        itemClick(
                            "VIDEO_RECODE_BACK",
                            itemData.first,
                            position
                        )
                    "VIDEO_RECODE_FRONT" ->
                        itemClick(
                            "VIDEO_RECODE_FRONT",
                            itemData.first,
                            position
                        )
                    "GALLERY_IMAGE" ->
                        itemClick(
                            "GALLERY_IMAGE",
                            itemData.second,
                            position
                        )
                    "GALLERY_VIDEO" ->
                        itemClick(
                            "GALLERY_VIDEO",
                            itemData.first,
                            position
                        )
                    "PREVIEW_IMAGE" ->
                        itemClick(
                            "PREVIEW_IMAGE",
                            itemData.second,
                            position
                        )
                    "PREVIEW_VIDEO" ->
                        itemClick(
                            "PREVIEW_VIDEO",
                            itemData.first,
                            position
                        )
                    else -> {
                        // Any other second half belongs to an existing file, so the dialog shows
                        // the manager's preview list for the current TYPE_VALUE. If a capture
                        // entry is chosen there, the clicked position travels along and the
                        // finished upload overwrites this tile.
                        when (TYPE_VALUE) {
                            "GALLERY_CAMERA" ->
                                showBottomSelectDialog(
                                    GalleryCameraManager.previewGalleryCameraContent,
                                    itemData.second,
                                    position
                                )
                            "GALLERY_VIDEO_RECODE" ->
                                showBottomSelectDialog(
                                    GalleryCameraManager.previewGalleryVideoRecodeContent,
                                    itemData.first,
                                    position
                                )
                            "CAMERA_BACK" ->
                                showBottomSelectDialog(
                                    GalleryCameraManager.previewCameraContent,
                                    itemData.second,
                                    position
                                )
                            "CAMERA_FRONT" ->
                                showBottomSelectDialog(
                                    GalleryCameraManager.previewCameraContent,
                                    itemData.second,
                                    position
                                )
                            "VIDEO_RECODE_BACK" ->
                                showBottomSelectDialog(
                                    GalleryCameraManager.previewVideoRecodeContent,
                                    itemData.first,
                                    position
                                )
                            "VIDEO_RECODE_FRONT" ->
                                showBottomSelectDialog(
                                    GalleryCameraManager.previewVideoRecodeContent,
                                    itemData.first,
                                    position
                                )
                            "GALLERY_IMAGE" ->
                                showBottomSelectDialog(
                                    GalleryCameraManager.previewGalleryContent,
                                    itemData.second,
                                    position
                                )
                            "GALLERY_VIDEO" ->
                                showBottomSelectDialog(
                                    GalleryCameraManager.previewGalleryVideoContent,
                                    itemData.first,
                                    position
                                )
                            "PREVIEW_IMAGE" ->
                                itemClick(
                                    "PREVIEW_IMAGE",
                                    itemData.second,
                                    position
                                )
                            "PREVIEW_VIDEO" ->
                                itemClick(
                                    "PREVIEW_VIDEO",
                                    itemData.first,
                                    position
                                )
                        }
                    }
                }

            }
        })
    }

    /**
     * Accepts either a dialog label or a type name. Labels are matched as literal strings, so they
     * must equal the entries of the GalleryCameraManager lists shown in the dialogs. Labels shared
     * by several types are resolved with TYPE_VALUE.
     */
    private fun itemClick(itemData: String, path: String, position: Int) {
        when (itemData) {
            "从相册选择" -> {
                // The gallery label opens the video picker only for GALLERY_VIDEO_RECODE; every
                // other type picks an image.
                if (TYPE_VALUE == "GALLERY_VIDEO_RECODE") {
                    galleryVideoClick(position)
                } else {
                    galleryImageClick(position)
                }
            }
            "拍照" -> {
                // The photo label uses the front camera only for CAMERA_FRONT and the back camera
                // otherwise.
                if (TYPE_VALUE == "CAMERA_FRONT") {
                    cameraFrontClick(position)
                } else {
                    cameraBackClick(position)
                }
            }
            "录制视频" -> {
                // The record label uses the front camera only for VIDEO_RECODE_FRONT.
                if (TYPE_VALUE == "VIDEO_RECODE_FRONT") {
                    videoRecodeFrontClick(position)
                } else {
                    videoRecodeBackClick(position)
                }
            }
            "CAMERA_BACK" -> cameraBackClick(position)
            "CAMERA_FRONT" -> cameraFrontClick(position)
            "VIDEO_RECODE_BACK" -> videoRecodeBackClick(position)
            "VIDEO_RECODE_FRONT" -> videoRecodeFrontClick(position)
            "GALLERY_IMAGE" -> galleryImageClick(position)
            "GALLERY_VIDEO" -> galleryVideoClick(position)
            "预览大图" -> {
                // Preview actions receive path, which the click handler fills with the first half
                // for video types and the second half for images.
                GalleryCameraManager.previewImageClick(mContext, path)
            }
            "PREVIEW_IMAGE" -> {
                GalleryCameraManager.previewImageClick(mContext, path)
            }
            "预览视频" -> {
                GalleryCameraManager.previewVideoClick(mContext, path)
            }
            "PREVIEW_VIDEO" -> {
                GalleryCameraManager.previewVideoClick(mContext, path)
            }
        }
    }

    /*
    最后一张图为默认显示的图片和视频选择器
     */
    private fun setNewPairData(items: MutableList<Pair<String, String>>) {
        // Appends the add tile only when editing is on and there is room. With a limit of 6, four
        // items become five tiles, while six items get no add tile. The passed list itself is
        // changed and handed to the adapter.
        if (EDIT_ENABLE && items.size < IMAGE_NUM_LIMIT) {
            items.add(Pair(TYPE_VALUE, TYPE_VALUE))
        }
        mImgAdapter.setNewInstance(items)
    }


    /*
    imageView 点击进入底部选择器
     */
    private var mDialog: BottomSelectDialog? = null
    /**
     * Each call creates a new dialog and keeps only the latest one in mDialog, which destroy
     * dismisses. The chosen label goes back into itemClick together with the tile's path and
     * position.
     */
    private fun showBottomSelectDialog(
        content: List<String>, filePath: String,
        position: Int
    ) {
        mDialog = BottomSelectDialog(mContext)
        mDialog!!.showItems(content, object : BottomSelectDialog.ItemClickListener {
            override fun itemClick(itemData: String, itemPosition: Int) {
                itemClick(itemData, filePath, position)
            }
        })
        mDialog!!.show()
    }

    /**
     * Returns the text after the first ".com/" up to the first "?" or the end, so a URL ending in
     * ".com/dir/x.jpg?t=1" gives "dir/x.jpg". Bounds that don't fit, such as a "?" before ".com/",
     * throw; the error is logged and an empty string is returned.
     */
    fun subOssObj(filePath: String): String {
        return try {
            if (filePath.contains("?"))
                filePath.substring(
                    filePath.indexOf(".com/") + 5,
                    filePath.indexOf("?")
                )
            else filePath.substring(
                filePath.indexOf(".com/") + 5,
                filePath.length
            )
        } catch (e: Exception) {
            LogUtil.e(e)
            ""
        }
    }

    /**
     * Image uploads store the same path as both halves of the item.
     */
    private fun uploadCos(filePath: String, adapterPosition: Int) {
        uploadCos(filePath, filePath, adapterPosition)
    }

    /**
     * Builds the object key: remote URLs keep their path after the host, and local files become
     * OBJECT_KEY/name. For example, a local /x/y/a.jpg with OBJECT_KEY avatar gives avatar/a.jpg.
     * uploadCos uses this same function for the upload key, so getResult reports the keys the
     * files were stored under.
     */
    fun getOssObj(filePath: String): String {
        return if (filePath.startsWith("http")) {
            subOssObj(filePath)
        } else {
            OBJECT_KEY + "/" + filePath.substring(filePath.lastIndexOf("/") + 1)
        }
    }

    /**
     * 获取图片集合结果
     */
    fun getResult(): MutableList<String> {
        // Collects a key for every item except the add tile. Video items contribute only the
        // video's key, not the thumbnail's.
        val list: MutableList<String> =
            mutableListOf()
        mImgAdapter.data.forEach {
            if (it.first != TYPE_VALUE) {
                list.add(getOssObj(it.first))//去掉域名
            }
        }
        return list
    }


    /**
     * objectKey 存储的对象名 其实就是路径，如果你放入不同的目录下，需要设置不同的路径，需要静态设置
     */
    fun init(
        objectKey: String = OBJECT_KEY,
        typeValue: String? = TYPE_VALUE,
        editEnable: Boolean = EDIT_ENABLE,
        imageNumLimit: Int = IMAGE_NUM_LIMIT,
        spanCount: Int = SPAN_COUNT,
        imgSpaceWidth: Float = IMAGE_SPACE_WIDTH,
        delSpaceWidth: Float = DEL_SPACE_WIDTH
    ) {
        // Each parameter defaults to the current value, so init() with no arguments keeps the
        // settings, and a null typeValue keeps the current type.
        OBJECT_KEY = objectKey
        TYPE_VALUE = typeValue ?: TYPE_VALUE
        EDIT_ENABLE = editEnable
        IMAGE_NUM_LIMIT = imageNumLimit
        SPAN_COUNT = spanCount
        IMAGE_SPACE_WIDTH = imgSpaceWidth
        DEL_SPACE_WIDTH = delSpaceWidth
        // Must follow the assignments, because initView reads them and may be the first access of
        // the lazy adapter.
        initView()
    }


    /**
     * Resets the adapter to just the add tile and defers layout manager and adapter setup until
     * the view has a width.
     */
    fun initView() {
        addItemDecoration(
            GalleryCameraItemDecoration(
                IMAGE_SPACE_WIDTH,
                DEL_SPACE_WIDTH,
                SPAN_COUNT
            )
        )
        mImgAdapter.setTypeValue(TYPE_VALUE)
        mImgAdapter.setNewInstance(mutableListOf(Pair(TYPE_VALUE, TYPE_VALUE)))
        // The adapter's delete action is only forwarded as RESULT_DEL with its path and position;
        // this view removes a tile only when resetImgAdapter is called.
        mImgAdapter.setCallback { s, i ->
            callback?.run {
                invoke(GalleryCameraManager.RESULT_DEL, s, i)
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once so that sizing and setup run a single time for each
                // registration.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                //重新计算imaveView 宽度
                val otherLength =
                    DensityUtil.dp2px(
                        mContext,
                        IMAGE_SPACE_WIDTH-DEL_SPACE_WIDTH+ IMAGE_SPACE_WIDTH*(SPAN_COUNT-1
                        ))
                // Subtracts the outer and between-tile gaps from the width and splits the rest
                // across the columns. With the defaults, 15 - 7 + 15 * 2 = 38 dp; at density 3
                // that is 114 px, so a 1080 px wide view gives (1080 - 114) / 3 = 322 px per tile.
                imageWidth = (width - otherLength)/SPAN_COUNT
                mImgAdapter.imageWidth = imageWidth
                initRecyclerView()
            }
        })
    }

    /**
     * Measures with an almost unbounded AT_MOST height so every row is laid out and the view grows
     * to its full content height. Int.MAX_VALUE shr 2 keeps the size within the bits a MeasureSpec
     * can hold.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(
            widthSpec,
            MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        )
    }

    /**
     * Dismisses the last chooser dialog shown, if there is one.
     */
    fun destroy() {
        mDialog?.run {
            dismiss()
        }
    }

    /**
     * Removes the tile at the position and appends the add tile if the list no longer ends with
     * one. For example, deleting one tile from a full list of six images leaves five, and the add
     * tile comes back. The whole list is then redrawn.
     */
    fun resetImgAdapter(adapterPosition: Int) {
        mImgAdapter.data.removeAt(adapterPosition)
        if ((mImgAdapter.getItem(mImgAdapter.getItemCount() - 1) as Pair<String, String>?)?.second != TYPE_VALUE) {
            mImgAdapter.data.add(Pair(TYPE_VALUE, TYPE_VALUE))
        }
        mImgAdapter.notifyDataSetChanged()
    }

    /**
     * Plain setter for callback; see the note on the property about the JVM name.
     */
    fun setCallback(callback: (result: Int, data: String, position: Int) -> Unit) {
        this.callback = callback
    }

    /**
     * 初始化数据   pair 第一个值为显示的path,或者modelId 第二个值为返回结果的path
     */
    fun setNewData(data: List<String>?) {
        // Each path fills both halves of its item. A null list yields only the add tile when
        // editing is on, and an empty list otherwise.
        val dataList = mutableListOf<Pair<String, String>>()
        data?.run {
            forEach {
                dataList.add(Pair(it, it))
            }
        }
        setNewPairData(dataList)
    }

    @SuppressLint("CheckResult")
    fun updateImgAdapter(filePath: String, adapterPosition: Int) {
        // Stores an image item using the same path twice.
        updateImgAdapter(filePath, filePath, adapterPosition)
    }

    fun updateVideoAdapter(filePath: String, adapterPosition: Int) {
        // The thumbnail is made on the main dispatcher before the item is stored; a null thumbnail
        // is stored as an empty path.
        GlobalScope.launch(Dispatchers.Main) {
            val imgPath = CameraUtil.saveVideoImage(filePath)
            updateImgAdapter(filePath, imgPath ?: "", adapterPosition)
        }
    }

    /**
     * 上传cos
     */
    private fun uploadCos(filePath1: String, filePath2: String, adapterPosition: Int) {
        // Reports RESULT_STARTED before any upload work, then uploads filePath1 under the key from
        // getOssObj. Only filePath1 is sent; filePath2, the thumbnail for videos, stays local in
        // the item. The provider is chosen from the cached common config.
        callback?.invoke(GalleryCameraManager.RESULT_STARTED, filePath1, adapterPosition)
        //使用腾讯云云存储
        if (CommonCacheModel.instance.commonConfig.isUseTencentCloud) {
            TencentCloudUploader.uploadFile(
                BaseApplication.appContext, EnvConfigManager.ossBucketName,
                getOssObj(filePath1), filePath1,
                object : TencentUploadCallback() {
                    // Results are posted to the UI thread before the adapter is touched, and the
                    // cast requires mContext to be an Activity. The tile is stored before
                    // RESULT_SUCCESS, so listeners already see the new list.
                    override fun onSuccess(srcPath: String, cloudPath: String) {
                        (mContext as Activity).runOnUiThread {
                            updateImgAdapter(filePath1, filePath2, adapterPosition)
                            callback?.invoke(GalleryCameraManager.RESULT_SUCCESS, filePath1, adapterPosition)
                        }
                    }

                    override fun onFailed(filePath: String) {
                        (mContext as Activity).runOnUiThread {
                            ToastUtil.show(
                                mContext,
                                "上传失败"
                            )
                            // A failure leaves the list unchanged and reports an empty path.
                            callback?.invoke(GalleryCameraManager.RESULT_ERROR, "", adapterPosition)
                        }
                    }
                })
        } else {
            // Used when Tencent Cloud is off. A null service means nothing is uploaded, and
            // RESULT_ERROR is reported with the local path.
            val ossService = OssServiceManager.getInstance().createOssService()
            if (ossService != null) {
                ossService.uploadSingleFile(
                    EnvConfigManager.ossBucketName,
                    getOssObj(filePath1),
                    filePath1,
                    object : OSSUploadCallback {
                        override fun onUploadSuccess(srcPath: String?, cosPath: String?) {
                            (mContext as Activity).runOnUiThread {
                                // Same order as the Tencent branch: store the item, then report
                                // success.
                                updateImgAdapter(filePath1, filePath2, adapterPosition)
                                callback?.invoke(GalleryCameraManager.RESULT_SUCCESS, filePath1, adapterPosition)
                            }
                        }

                        override fun onUploadFailure(srcPath: String?) {
                            (mContext as Activity).runOnUiThread {
                                ToastUtil.show(
                                    mContext,
                                    "上传失败"
                                )
                                callback?.invoke(GalleryCameraManager.RESULT_ERROR, "", adapterPosition)
                            }
                        }

                    }
                )
            } else {
                (mContext as Activity).runOnUiThread {
                    ToastUtil.show(
                        mContext,
                        "OSS创建失败"
                    )
                    callback?.invoke(GalleryCameraManager.RESULT_ERROR, filePath1, adapterPosition)
                }
            }
        }


    }

    fun updateImgAdapter(filePath1: String, filePath2: String, adapterPosition: Int) {
        // A click on the add tile inserts the new item at the front, so the add tile stays last.
        // With a limit of 6, three items plus the add tile become five tiles.
        if ((mImgAdapter.getItem(adapterPosition) as Pair<String, String>).second == TYPE_VALUE) {//如果点的是最后一个
            // Five items plus the add tile already count six, so the add tile at this position is
            // removed before the insert and six items remain with no add tile.
            if (mImgAdapter.getItemCount() == IMAGE_NUM_LIMIT) {//如果达到上限，删掉最后一个
                mImgAdapter.data.removeAt(adapterPosition)
            }
            mImgAdapter.data.add(0, Pair(filePath1, filePath2))
        } else {
            // A click on an existing tile replaces that tile in place.
            mImgAdapter.data.set(adapterPosition, Pair(filePath1, filePath2))
        }
        mImgAdapter.notifyDataSetChanged()
    }

    /**
     * 从录像返回视频和文件
     */
    private fun videoRecodeBackClick(adapterPosition: Int) {
        // Records with the back camera, makes a local thumbnail and uploads the video, in the same
        // way as galleryVideoClick.
        GalleryCameraManager.videoClick(mContext) {
            val videoImage = CameraUtil.getLocalVideoImage(mContext, it)
            uploadCos(it, videoImage ?: "", adapterPosition)
        }
    }

    /**
     * Front-camera variant of videoRecodeBackClick.
     */
    private fun videoRecodeFrontClick(adapterPosition: Int) {
        GalleryCameraManager.frontVideoClick(mContext) {
            val videoImage = CameraUtil.getLocalVideoImage(mContext, it)
            uploadCos(it, videoImage ?: "", adapterPosition)
        }
    }

    /**
     * These getters return the values set by the latest init call, or the defaults if init has not
     * run.
     */
    fun getImageNumLimit(): Int {
        return IMAGE_NUM_LIMIT
    }

    fun getImageSpaceWidth(): Float {
        return IMAGE_SPACE_WIDTH
    }

    /**
     * Gets the delete space width
     *
     * @return image delete space dp
     */
    fun getDelSpaceWidth(): Float {
        return DEL_SPACE_WIDTH
    }

    /**
     * Gets span_count
     *
     * @return spanCount
     */
    fun getSpanCount(): Int {
        return SPAN_COUNT
    }
}
