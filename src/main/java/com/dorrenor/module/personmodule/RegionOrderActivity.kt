/*
 * Lets the driver pick which regions to take orders in, showing each region both as a list row and
 * as a filled polygon on a map. initView creates the map controller and the list. initData loads
 * the regions into the adapter and draws a polygon for each non-empty fence, recording the fence
 * id to polygon id link in fenceIdToPolygonId. Tapping a row flips its chosen flag, then redraws
 * and centres that region's polygon through the same map controller. Once the map has loaded, the
 * camera moves to the driver's cached location, retrying each second until one exists; the confirm
 * button saves the chosen fence ids.
 */
package com.dorrenor.module.personmodule

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torsavio.library.map.base.BaseMapControl
import com.torsavio.library.map.entity.PolygonOptions
import com.torsavio.library.map.listeners.OnMapLoadedCallback
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.extens.getViewModel
import com.torsavio.module.basecommon.extens.toLatLon
import com.torsavio.module.basecommon.lifecycle.MapViewLifeCycle
import com.torsavio.module.basecommon.ui.MaxHeightRecyclerView
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.DriverStateCache
import com.bralevex.library.LocationHelper
import com.bralevex.library.RegionAdapter
import com.bralevex.library.RegionViewModel
import com.bralevex.library.SdkInitializer
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.utils.GlobalTool
import com.bralevex.library.tencent.TtMapController
import com.bralevex.library.util.span.SpanUtils

/**
 * 区域订单切换
 */
class RegionOrderActivity : BaseKoinActivity() {

    private val viewModel by lazy {
        getViewModel(RegionViewModel::class.java)
    }

    private val adapter by lazy {
        RegionAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val chosenRegion = data[position]
                // Toggles selection: a flag of 0 becomes 1 and any other value becomes 0. After
                // that, only this row is redrawn.
                if (chosenRegion.chosenFlag == 0) {
                    chosenRegion.chosenFlag = 1
                } else {
                    chosenRegion.chosenFlag = 0
                }
                notifyItemChanged(position)
                // Only regions that received a polygon in initData are in this map, and all of
                // those had non-empty fences, so index 0 in the camera move below exists.
                fenceIdToPolygonId[chosenRegion.fenceId]?.let {
                    val options = PolygonOptions()
                    options.fillColor = chosenRegion.fillColor
                    options.setBounds(chosenRegion.parseFence())
                    options.strokeWidth = 0f
                    mapControl?.updatePolygon(it, options)
                    mapControl?.moveMapToLocation(chosenRegion.parseFence()[0], true, 11f)
                }
            }
        }
    }

    /**
     * Links each region's fenceId to the polygon id the map returned, so a tapped list row can
     * update its own polygon.
     */
    private val fenceIdToPolygonId = HashMap<Long, String>()

    private var mapControl: BaseMapControl? = null

    private var mapLoaded: Boolean = false

    /**
     * Kept as a single instance so the same runnable can be reposted for each retry and removed in
     * onDestroy.
     */
    private val retryMoveRunnable = Runnable {
        moveMapToCurrentLocation()
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadRegions {
            adapter.setNewInstance(it)
            it.forEach { region ->
                val bounds = region.parseFence()
                // Regions with an empty fence get no polygon and therefore no entry in
                // fenceIdToPolygonId.
                if (bounds.isNotEmpty()) {
                    val options = PolygonOptions()
                    options.fillColor = region.fillColor
                    options.setBounds(bounds)
                    options.strokeWidth = 0f
                    // If the map controller is absent, the stored id falls back to an empty
                    // string.
                    val polygonId = mapControl?.addPolygon(options) ?: ""
                    fenceIdToPolygonId[region.fenceId] = polygonId
                }
            }

        }
    }

    private fun moveMapToCurrentLocation() {
        // moved is null when there is no cached location or no map controller. It is non-null once
        // the camera has been told to move there at zoom 10.5.
        val moved = DriverStateCache.instance.location?.let {
            mapControl?.moveMapToLocation(it.toLatLon(), true, 10.5f)
        }
        if (moved != null) {
            return
        }
        // No location or map yet: request a location and retry shortly
        LocationHelper.getInstance().startLocation()
        // Retries after 1000 ms, repeating each time until a cached location and controller are
        // available.
        GlobalTool.mainHandler.postDelayed(retryMoveRunnable, 1000)
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_region_order
    }

    override fun initView() {
        // The map SDK is initialised before the controller that draws into the mapView container
        // is created.
        SdkInitializer.initTMap(BaseApplication.appContext)
        mapControl = TtMapController(this, findViewById<FrameLayout>(R.id.mapView))
        lifecycle.addObserver(MapViewLifeCycle(mapControl))
        // Registered before initMapView, so the first move to the driver's location waits until
        // the map reports it has loaded.
        mapControl?.registerMapLoadedCallback(object : OnMapLoadedCallback {
            override fun onMapLoaded() {
                mapLoaded = true
                moveMapToCurrentLocation()
            }
        })
        mapControl?.initMapView()

        findViewById<MaxHeightRecyclerView>(R.id.region_recycler).apply {
            this.adapter = this@RegionOrderActivity.adapter
        }

        findViewById<TextView>(R.id.hint_tv).apply {
            // Builds the hint: a sentence saying only orders inside the selected areas will be
            // received, followed by "(可多选)" (multiple choice allowed) in red.
            this.text = SpanUtils(this@RegionOrderActivity)
                .append("选择您要接单的区域，选择后只能接到所选的区域内订单")
                .append("(可多选)").setForegroundColor(ContextCompat.getColor(this@RegionOrderActivity, R.color.color_FF3B30))
                .create()
        }
    }

    override fun dealIntent(intent: Intent) {
    }

    override fun onDestroy() {
        // Drops any pending retry so the runnable does not run after the activity is destroyed.
        GlobalTool.mainHandler.removeCallbacks(retryMoveRunnable)
        super.onDestroy()
    }

    override fun getBarTitle(): String {
        return "顺路区域设置"
    }

    override fun registerListener() {
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // Saves the fence ids of the chosen regions. The toast is shown and the screen closed
            // only in the success callback.
            viewModel.saveRegionOrder(adapter.getChosenFenceIds()) {
                ToastUtils.show("保存成功")
                finish()
            }
        }
    }
}
