/*
 * Screen for filing an accident record against an order handed in through the router. Tapping the
 * time, address or type field opens a picker that writes its choice back into that field. Each
 * field's indicator toggles once when its picker opens and again when it is dismissed. The media
 * picker passes a mime-type set to pickMedia, which opens Matisse for the slots left under 30,
 * shows the new paths at once, uploads them, then removes any whose upload failed.
 */
package com.dorrenor.ordermodule.accident

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseDialogFragment
import com.torsavio.module.basecommon.extens.getViewModel
import com.torsavio.module.basecommon.extens.toggleIndicator
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.accident.view.DefaultMediaItem
import com.dorrenor.ordermodule.accident.view.EssentialView
import com.dorrenor.ordermodule.accident.view.MediaItem
import com.dorrenor.ordermodule.accident.view.MediaPickerView
import com.dorrenor.ordermodule.dialog.DateTimeSelectDialog
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.AppRouter
import com.bralevex.library.MatisseLauncher
import com.bralevex.library.MatisseParams
import com.bralevex.library.OptionsDialog
import com.bralevex.library.RegionPicker
import com.bralevex.library.UploadConfig
import com.bralevex.library.UploadViewModel
import com.bralevex.library.baselibrary.base.BaseFullScreenActivity
import com.bralevex.library.covid.view.regionPicker.Initializer
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

@Route(path = "/accident/report/edit")
class AccidentEditAct : BaseFullScreenActivity(){

    /**
     * Created on first access, so no upload view model exists until media is picked.
     */
    private val uploader: UploadViewModel by lazy {
        this.getViewModel(UploadViewModel::class.java)
    }

    /**
     * Filled by the router inject call in onCreate; it stays null if the caller supplied no extra,
     * and bindOrder receives it as is.
     */
    @Autowired(name = "EXTRA_ORDER_DATA")
    @JvmField
    var orderItem: OrderItemBean? = null

    /**
     * Built once on the first address tap and reused afterwards, so the wheels keep their last
     * selection between openings.
     */
    private val addressDialog: RegionPicker by lazy {
        RegionPicker.Builder(this)
            .setWheelCount(4)
            .setDialogStyle(R.drawable.shape_white_top16)
            .setButtonTexts("取消", "确定", "事故发生地")
            .build()
            .apply {
                setOnSelectFinishListener(object: RegionPicker.OnSelectFinishListener{
                    override fun onSelectedFinish(value1: String, value2: String, value3: String, value4: String) {
                        // The four wheel values are joined with no separator into a single address
                        // string.
                        findViewById<TextView>(R.id.occurrence_address_tv).text = "$value1$value2$value3$value4"
                    }
                })
                // This second toggle undoes the one made in the click listener, returning the
                // indicator to its resting state.
                onDismissCallback = {
                    findViewById<TextView>(R.id.occurrence_address_tv).toggleIndicator()
                }
            }
    }


    /**
     * Built lazily and reused, like the address picker; the callback receives the chosen time as
     * display text.
     */
    private val timeDialog: DateTimeSelectDialog by lazy {
        DateTimeSelectDialog.create()
            .apply {
                callback = {
                    findViewById<TextView>(R.id.occurrence_time_tv).text = it
                }
                setOnDismissListener {
                    findViewById<TextView>(R.id.occurrence_time_tv).toggleIndicator()
                }
            }
    }


    override fun getLayoutId(): Int {
        return R.layout.accident_edit
    }

    override fun initView() {

    }

    override fun getBarTitle(): String = "事故备案"
    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back
    override fun getNavigationListener(): () -> Unit = { finish() }


    override fun initData(savedInstanceState: Bundle?) {
        // orderItem must already be injected by this point, which the order in onCreate provides.
        findViewById<EssentialView>(R.id.essential_view).bindOrder(orderItem)
        Initializer.init(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the autowired field is set before any base-class
        // setup can read it.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun registerListener() {

        findViewById<TextView>(R.id.occurrence_time_tv).setOnClickListener {
            timeDialog.showSafely(supportFragmentManager)
            findViewById<TextView>(R.id.occurrence_time_tv).toggleIndicator()
        }

        findViewById<TextView>(R.id.occurrence_address_tv).setOnClickListener {
            addressDialog.show2()
            findViewById<TextView>(R.id.occurrence_address_tv).toggleIndicator()
        }

        findViewById<TextView>(R.id.type_tv).setOnClickListener {
            findViewById<TextView>(R.id.type_tv).toggleIndicator()
            // Unlike the time and address pickers, a new options dialog is built on every tap, so
            // it keeps no previous selection.
            BaseDialogFragment.builder().putString("key_options_title", "事故类型")
                .putInt("key_options_data", R.array.accident_type)
                .build(OptionsDialog::class.java).apply {
                    listener = {
                        findViewById<TextView>(R.id.type_tv).text = it
                    }

                    setOnDismissListener {
                        findViewById<TextView>(R.id.type_tv).toggleIndicator()
                    }
                }.showSafely(supportFragmentManager)
        }

        findViewById<MediaPickerView>(R.id.media_picker_view).uploadListener = {
            pickMedia(it)
        }

        findViewById<Button>(R.id.submit_btn).setOnClickListener {

        }
    }

    private fun pickMedia(type: Set<MimeType>){

        val mode = findViewById<MediaPickerView>(R.id.media_picker_view)
        // The total is capped at 30 items, counting media already in the view.
        if(mode.getItemCount() >= 30){
            ToastUtils.show("最多只能选择30张")
            return
        }

        // Only the remaining slots are offered; for example, 12 items already present leave
        // maxSelectable at 18.
        MatisseLauncher.launch(MatisseParams(
            this,
            maxSelectable = 30 - mode.getItemCount(),
            mimeTypes = type
        )){ result ->
            result.data?.let { i ->
                val list = Matisse.obtainPathResult(i)
                if (list.size > 0) {
                    // The existing items are copied and the new paths appended, so the view shows
                    // the picks before the upload finishes.
                    val defaultList: MutableList<MediaItem> = mode.getMediaList().toMutableList()
                    list.forEach {
                        defaultList.add(DefaultMediaItem(path = it))
                    }
                    findViewById<MediaPickerView>(R.id.media_picker_view).setMediaList(defaultList)
                    showLoadingDialog()

                    // Only the newly picked paths are uploaded; each result is matched back to its
                    // item by path.
                    uploader.upload(list, UploadConfig.current()) { result1 ->
                        dismissLoading()
                        //找出上传失败的
                        val iterator = defaultList.iterator()
                        // Counts the failed uploads; this shadows the outer intent variable i.
                        var i = 0
                        while (iterator.hasNext()){
                            val item = iterator.next()
                            // Items with no matching result, such as earlier media, are kept.
                            // Because find returns the first result with that path, duplicate
                            // paths share one status.
                            val fi = result1.find {
                                it.path == item.path
                            }

                            if(fi != null){
                                if(fi.status == "upload_status_fail"){
                                    i++
                                    iterator.remove()
                                }
                            }
                        }
                        // The view is reset to the list with failures already removed, so it only
                        // ever shows items that did not fail.
                        findViewById<MediaPickerView>(R.id.media_picker_view).setMediaList(defaultList)

                        // For example, if 3 of 5 uploads fail, the toast reports 3 and the 2
                        // remaining items stay in the view.
                        if(i > 0){
                            ToastUtils.show("有${i}个资源上传失败了~")
                        }
                    }
                }
            }
        }
    }

}
