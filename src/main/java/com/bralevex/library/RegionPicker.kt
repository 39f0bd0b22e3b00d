/*
 * Builds a bottom-dialog picker of up to four cascading wheels (province, city, district, street)
 * filled from RegionData. The Builder's values are copied in at construction, and then createView
 * inflates the wheels and buttons. show2 loads the first chain of items, or the chain chosen
 * earlier by setSelection, pushes each level through updateWheel and shows the dialog. Turning a
 * wheel resets every lower index to 0, refetches the child lists by parent id and passes the
 * indices to changeListener, which refreshes the lower wheels. updateWheel caches each list in
 * levelItems, and the submit button reads the chosen texts from that cache.
 */
package com.bralevex.library

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.dorrenor.widget.R
import com.dorrenor.widget.dialog.BottomDialog

/**
 * Level numbers serve both as wheel positions in wheelContainer and as keys of levelItems.
 */
typealias RegionLevel = Int   // 0省 / 1市 / 2区县 / 3街道
typealias PickerItemId = String

class RegionPicker(private val builder: Builder) {
    /**
     * These are the current lists for each level; applySelection, initData and wheel changes
     * replace them, and show2 pushes them to the wheels. Only provinces cannot be set from
     * outside.
     */
    var provinces: List<PickerItem>? = null
        private set
    var cities: List<PickerItem>? = null
    var districts: List<PickerItem>? = null
    var streets: List<PickerItem>? = null
    /** key = level, value = 该级原始数据 */
    private val levelItems = HashMap<RegionLevel, List<PickerItem>>()
    /**
     * Selected position on each wheel; a change at one level resets every lower level to 0.
     */
    private var provinceIndex = 0
    private var cityIndex = 0
    private var districtIndex = 0
    private var streetIndex = 0
    /**
     * Number of wheels created; a Builder value replaces this default of 4, and updateWheel
     * rejects any level at or above it.
     */
    private var wheelCount = 4
    /**
     * Set by applySelection or initData so that show2 does not replace a chosen selection with the
     * first items.
     */
    private var initialized = false

    private var contentView: View? = null
    private var wheelContainer: ViewGroup? = null
    private var dialogStyle: Int? = null
    private var cancelText: String? = null
    private var submitText: String? = null
    private var titleText: String? = null
    private var dialog: BottomDialog? = null

    private var selectListener: OnSelectFinishListener? = null
    /**
     * Default cascade refresh: it re-derives parent ids from RegionData by index and reloads
     * wheels 1 to 3, so the lower wheels follow what the upper ones show.
     */
    private var changeListener: OnSelectionChangeListener? = object : OnSelectionChangeListener {
        override fun onSelectionChanged(
            provinceIndex: Int,
            cityIndex: Int,
            districtIndex: Int,
            streetIndex: Int
        ) {
            var pId: PickerItemId? = null
            var cId: PickerItemId? = null
            var aId: PickerItemId? = null
            var safeCity = cityIndex
            var safeDistrict = districtIndex
            var safeTown = streetIndex
            // 1. 安全取 id 与下标（越界时全部回到第 0 项）
            try {
                pId = RegionData.getItems(0)[provinceIndex].id
                val cityItems = RegionData.getItems(1, pId)
                    .let { if (it.isEmpty()) listOf(placeholderItem(pId ?: "")) else it }
                safeCity = if (cityIndex >= cityItems.size) 0 else cityIndex
                cId = cityItems[cityIndex].id
                val areaItems = RegionData.getItems(2, cId)
                    .let { if (it.isEmpty()) listOf(placeholderItem(cId ?: "")) else it }
                // Example: a districtIndex of 5 against a list of 3 becomes 0 instead of throwing.
                if (safeDistrict >= areaItems.size) {
                    safeDistrict = 0
                }
                aId = areaItems[safeDistrict].id
            } catch (e: IndexOutOfBoundsException) {
                // Falls back to the chain of first items; wheel 0 is reset as well, because
                // provinceIndex itself may have been the index that failed.
                pId = RegionData.getItems(0)[0].id
                cId = RegionData.getItems(1, pId)[0].id
                aId = RegionData.getItems(2, cId)[0].id

                updateWheel(0, RegionData.getItems(0).toList(), 0)
                safeDistrict = 0
                safeTown = 0
                safeCity = 0
            }

            // 2. 逐级刷新
            updateWheel(
                1,
                RegionData.getItems(1, pId).let {
                    if (it.isEmpty()) listOf(placeholderItem(pId ?: "11")) else it
                }, safeCity
            )
            updateWheel(
                2,
                RegionData.getItems(2, cId).let {
                    if (it.isEmpty()) listOf(placeholderItem(cId ?: "")) else it
                }, safeDistrict
            )
            // If wheelCount is 3 or less, updateWheel logs and skips this street level.
            updateWheel(
                3,
                RegionData.getItems(3, aId).let {
                    if (it.isEmpty()) listOf(
                        placeholderItem(
                            aId ?: ""
                        )
                    ) else it
                }, safeTown
            )
        }
    }

    /**
     * The Builder values must be copied before createView, which reads wheelCount and the button
     * texts.
     */
    init {
        applyBuilderValues()
        createView(builder.context)
    }

    /** 无数据时的占位条目 */
    private fun placeholderItem(parentId: PickerItemId): PickerItem =
        PlaceholderItem(parentId)

    /**
     * Reads texts from levelItems, which hold the lists last pushed to the wheels, at the current
     * indices. City, district and street texts equal to the placeholder label become empty
     * strings, and a level with no cached list also gives an empty string. Example: when the city
     * wheel holds only the placeholder, city is reported as "".
     */
    private fun notifySelectFinish() {
        val provinces = levelItems[0]
        val pText = provinces?.get(provinceIndex)?.pickerViewText.orEmpty()
        val cText = levelItems[1]
            ?.get(cityIndex)
            ?.pickerViewText
            .orEmpty().takeIf { it != "暂无数据" } ?: ""
        val aText = levelItems[2]
            ?.get(districtIndex)
            ?.pickerViewText
            .orEmpty().takeIf { it != "暂无数据" } ?: ""
        val tText = levelItems[3]
            ?.get(streetIndex)
            ?.pickerViewText
            .orEmpty().takeIf { it != "暂无数据" } ?: ""

        selectListener?.onSelectedFinish(
            province = pText,
            city = cText,
            district = aText,
            street = tText
        )
    }

    /**
     * Diagnostics go to standard error rather than through Android's Log API.
     */
    private fun logError(msg: String) {
        System.err.println(msg)
    }


    /**
     * Only wheelCount keeps its default when the Builder leaves it unset; the other fields take
     * the Builder's value even when it is null.
     */
    private fun applyBuilderValues() {
        builder.getWheelCount()?.let { wheelCount = it }
        dialogStyle = builder.getDialogStyle()
        cancelText = builder.getCancelText()
        submitText = builder.getSubmitText()
        titleText = builder.getTitleText()
    }

    /** 根据传入汉字一次性匹配并赋好索引，匹配不到时索引为 0 */
    private fun applySelection(
        province: String,
        city: String,
        district: String,
        street: String
    ) {
        // When the data is not ready, nothing changes and initialized stays false, so show2 later
        // falls back to initData.
        if (!RegionData.isReady) {                // RegionData 内部提供 isReady
            Toast.makeText(builder.context, "数据初始化中，请稍后", Toast.LENGTH_SHORT).show()
            return
        }
        // Each level is looked up under the parent chosen at the level above. Example: if the city
        // text has no match, cityIndex is 0 and districts are fetched under the first city's id.
        provinces = RegionData.getItems(0)
        provinceIndex = provinces
            ?.indexOfFirst { it.pickerViewText == province }
            ?.takeIf { it >= 0 } ?: 0

        cities = RegionData.getItems(1, parentId = provinces?.getOrNull(provinceIndex)?.id)
        cityIndex = cities
            ?.indexOfFirst { it.pickerViewText == city }
            ?.takeIf { it >= 0 } ?: 0

        districts = RegionData.getItems(
            2,
            parentId = cities?.getOrNull(cityIndex)?.id
        )
        districtIndex = districts
            ?.indexOfFirst { it.pickerViewText == district }
            ?.takeIf { it >= 0 } ?: 0

        streets =
            RegionData.getItems(3, parentId = districts?.getOrNull(districtIndex)?.id)
        streetIndex =
            streets?.indexOfFirst { it.pickerViewText == street }?.takeIf { it >= 0 } ?: 0
        initialized = true
    }

    /**
     * Loads the chain of first items at every level, only once. initialized is set even after an
     * IndexOutOfBoundsException, so a failed load is not retried and the levels after the failure
     * keep their earlier values.
     */
    private fun initData() {
        if (initialized) return
        try {
            logError("init")
            provinces = RegionData.getItems(0)
            logError("mPs:" + provinces?.size)
            // get(0) throws on an empty list, which ends the chain at that level.
            val pId = provinces?.get(0)?.id
            logError("pId:" + pId)

            cities = RegionData.getItems(1, parentId = pId)
            logError("mCs:" + cities?.size)
            val cId = cities?.get(0)?.id
            logError("cId:" + cId)

            districts = RegionData.getItems(2, parentId = cId)
            logError("mAs:" + districts?.size)
            val aId = districts?.get(0)?.id
            logError("aId:" + aId)
            streets = RegionData.getItems(3, parentId = aId)

            logError("mTs:" + streets?.size)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
        initialized = true
    }

    private fun createView(mContext: Context) {
        // The view is inflated without a parent because it is handed to BottomDialog below.
        val regionView = LayoutInflater.from(mContext).inflate(R.layout.layout_region_picker, null)
        contentView = regionView
        wheelContainer = regionView?.findViewById(R.id.wheelContainer)
        // 动态添加指定数量的WheelView
        for (i in 0 until wheelCount) {
            val wheelView = LayoutInflater.from(mContext).inflate(R.layout.item_wheel, null)
            val wheel: WheelView? = wheelView?.findViewById(R.id.option)
            wheel?.setCyclic(false)
            wheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    // i is captured for each wheel, so each listener knows its level, and choosing
                    // at one level resets every lower index to 0. Example: picking index 3 on
                    // wheel 1 gives cityIndex 3, districtIndex 0 and streetIndex 0.
                    when (i) {
                        0 -> {
                            provinceIndex = index
                            cityIndex = 0
                            districtIndex = 0
                            streetIndex = 0
                        }

                        1 -> {
                            cityIndex = index
                            districtIndex = 0
                            streetIndex = 0
                        }

                        2 -> {
                            districtIndex = index
                            streetIndex = 0
                        }

                        3 -> streetIndex = index
                    }

                    /* 级联数据刷新 */
                    val provinceId = provinces?.get(provinceIndex)?.id
                    // Lists are refetched from the province down using the new indices; an empty
                    // level is replaced by one placeholder item so that the get on the next level
                    // has an item to read.
                    cities = RegionData.getItems(1, parentId = provinceId)
                    if (cities?.isEmpty() == true) {
                        cities = listOf(placeholderItem(provinceId ?: ""))
                    }
                    val newCityId = cities?.get(cityIndex)?.id
                    districts = RegionData.getItems(2, parentId = newCityId)
                    if (districts?.isEmpty() == true) {
                        districts = listOf(placeholderItem(newCityId ?: ""))
                    }
                    val newAreaId = districts?.get(districtIndex)?.id
                    streets = RegionData.getItems(3, parentId = newAreaId)
                    if (streets?.isEmpty() == true) {
                        streets = listOf(placeholderItem(newAreaId ?: ""))
                    }

                    // Pushing lists into the wheels is left to changeListener, which recomputes
                    // them from RegionData itself rather than using the lists just built.
                    changeListener?.onSelectionChanged(
                        provinceIndex,
                        cityIndex,
                        districtIndex,
                        streetIndex
                    )
                }
            })
            // 设置布局参数
            val wheelParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Every wheel gets weight 1, and each wheel after the first is set 5 dp from its
            // neighbour.
            wheelParams.weight = 1f
            if (i != 0) {
                wheelParams.marginStart = DensityUtil.dpToPx(builder.context, 5f)
            }
            // Each wheel is inserted at position i because updateWheel finds a level's wheel with
            // getChildAt(level).
            wheelContainer?.addView(wheelView, i, wheelParams)
        }

        // 底部按钮的布局
        val tvCancel = contentView?.findViewById<TextView>(R.id.cancel)
        val tvSubmit = contentView?.findViewById<TextView>(R.id.submit)
        val tvTitle = contentView?.findViewById<TextView>(R.id.title)
        dialog = BottomDialog(mContext)
        // A plain TextView is used only if inflation produced no view.
        dialog!!.setCustomView(contentView ?: TextView(mContext))
        // The background is set only when the Builder supplied a style.
        dialogStyle?.let {
            dialog?.setBackgroundRes(it)
        }
        tvCancel?.text = cancelText
        tvCancel?.let {
            ViewClickHelper.setOnClick(it) {
                dialog?.dismiss()
            }
        }
        // 添加确定按钮的点击监听器
        tvSubmit?.text = submitText
        tvTitle?.text = titleText
        tvSubmit?.let {
            // Submit reports the texts before closing; cancel closes without reporting anything.
            ViewClickHelper.setOnClick(it) {
                notifySelectFinish()
                dialog?.dismiss()
            }
        }

        // onDismissCallback is read when the dialog closes, so it can be assigned after
        // construction.
        dialog?.setOnDismissListener {
            onDismissCallback?.invoke()
        }

    }

    /**
     * Passing null removes the listener, and submit then reports nothing.
     */
    fun setOnSelectFinishListener(listener: OnSelectFinishListener?) {
        selectListener = listener
    }

    /**
     * 外部调用：传入省市区街道文字，自动完成数据定位
     * 省、市、区任意一项为空则忽略，保持默认索引
     */
    fun setSelection(
        p: String,
        c: String,
        a: String,
        s: String
    ) {
        // An empty province, city or district text returns early and leaves the indices and lists
        // untouched.
        if (TextUtils.isEmpty(p) || TextUtils.isEmpty(c) ||
            TextUtils.isEmpty(a)  || TextUtils.isEmpty(a)
        ) {
            logError("初始选择条目为空，忽略")
            return
        }
        applySelection(p, c, a, s)
    }

    /**
     * If the dialog is absent, the view is built and the call returns without showing. Otherwise
     * it needs RegionData to be ready, then fills the wheels top down from the current lists and
     * indices and opens the dialog.
     */
    fun show2() {
        if (dialog == null) { // 对话框尚未创建时先创建视图
            createView(builder.context)
            return
        }
        if (!RegionData.isReady) {
            Toast.makeText(builder.context, "数据初始化中，请稍后", Toast.LENGTH_SHORT).show()
            return
        }
        // Does nothing once applySelection or an earlier show has set initialized, so the lists
        // and indices left from before are shown again.
        initData()
        logError("mPs:" + provinces?.size)
        logError("mCs:" + cities?.size)
        logError("mAs:" + districts?.size)
        logError("mTs:" + streets?.size)
        logError("" + provinceIndex + cityIndex + districtIndex + streetIndex)
        // 统一调用 updateWheel 刷新所有级联轮
        updateWheel(0, provinces, provinceIndex)
        updateWheel(1, cities, cityIndex)
        updateWheel(2, districts, districtIndex)
        updateWheel(3, streets, streetIndex)
        dialog?.show()
    }

    /**
     * 刷新指定轮的数据
     * level：0省 / 1市 / 2区县 / 3街道
     * items：新的数据列表
     * pos  ：要选中的项
     */
    /** 刷新指定轮：本地缓存 → 再刷新适配器 */
    fun updateWheel(level: RegionLevel, items: List<PickerItem>?, pos: Int) {
        // A null or empty list is ignored, so the wheel keeps its previous adapter and the cache
        // keeps its previous list.
        if (items.isNullOrEmpty()) return
        if (level !in 0 until wheelCount) {
            logError("index 范围不正确，请检查")
            return
        }

        val wheel = wheelContainer?.getChildAt(level) as? WheelView
            ?: run {
                logError("无法获取对应ListView，返回")
                return
            }

        /* 1. 更新本地缓存 */
        levelItems[level] = items

        /* 2. 刷新适配器 */
        wheel.adapter = PickerAdapter(items)

        /* 3. 选中指定项 */
        wheel.currentItem = pos
    }

    /**
     * Invoked from the dialog's dismiss listener, whether the dialog closes through a button or
     * any other way.
     */
    var onDismissCallback: (() -> Unit)? = null

    /**
     * Collects optional settings; a value that is never set stays null, in which case wheelCount
     * keeps its default of 4 and the texts stay null.
     */
    class Builder(val context: Context) {
        private var cancelText: String? = null
        private var titleText: String? = null
        private var submitText: String? = null
        private var wheelCount: Int? = null
        private var dialogStyle: Int? = null

        /**
         * title defaults to an empty string; the three texts label the cancel button, the submit
         * button and the dialog title.
         */
        fun setButtonTexts(cancel: String, submit: String, title: String = ""): Builder {
            this.cancelText = cancel
            this.titleText = title
            this.submitText = submit
            return this
        }

        /**
         * The value is passed to BottomDialog.setBackgroundRes, so it is used as a resource id.
         */
        fun setDialogStyle(layout: Int): Builder {
            this.dialogStyle = layout
            return this
        }

        /**
         * There is no range check here; updateWheel skips levels at or above this count.
         */
        fun setWheelCount(count: Int): Builder {
            this.wheelCount = count
            return this
        }

        fun getCancelText(): String? = cancelText
        fun getTitleText(): String? = titleText
        fun getSubmitText(): String? = submitText
        fun getWheelCount(): Int? = wheelCount
        fun getDialogStyle(): Int? = dialogStyle
        /**
         * Each call builds a new picker, which inflates its views immediately.
         */
        fun build(): RegionPicker = RegionPicker(this)
    }

    /**
     * Receives the chosen texts on submit; an empty string stands for a level that shows the
     * placeholder.
     */
    interface OnSelectFinishListener {
        fun onSelectedFinish(
            province: String,
            city: String,
            district: String,
            street: String
        )
    }

    /**
     * Receives the indices after a wheel change has reset the lower levels.
     */
    interface OnSelectionChangeListener {
        fun onSelectionChanged(
            provinceIndex: Int,
            cityIndex: Int,
            districtIndex: Int,
            streetIndex: Int
        )
    }

    companion object
}
