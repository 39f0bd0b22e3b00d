/*
 * Draws named fences as polygons on a map shown inside the given ViewGroup, lets a tap highlight
 * one fence, and fits the camera around them. The constructor resolves the colors and creates and
 * initializes the map controller. It then registers a load callback that installs the tap
 * listener, zooms to 15 and sets loadedLiveData to true, and joins the activity lifecycle so the
 * map follows its start, pause and destroy events. addFences draws each fence, records its polygon
 * id by name and can preselect one. It then fits the view 200 ms later. Selection swaps the fill
 * colors of the new and previous polygons and publishes the fence name.
 */
package com.bralevex.library.activity.map

import android.graphics.Rect
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.PolygonOptions
import com.torsavio.library.map.listeners.OnMapClickedListener
import com.torsavio.library.map.listeners.OnMapLoadedCallback
import com.torsavio.library.map.util.MapUtil
import com.bralevex.library.DensityUtil
import com.bralevex.library.activity.R
import com.bralevex.library.baselibrary.utils.GlobalTool
import com.bralevex.library.log.LogUtil
import com.bralevex.library.tencent.TtMapController

class MapFenceViewModel(

    context: AppCompatActivity,
    viewGroup: ViewGroup,
    private val canClick: Boolean? = false,

    ) : ViewModel(), DefaultLifecycleObserver {

    private var mMapController: TtMapController? = null

    private val context: AppCompatActivity = context
    /**
     * Id of the highlighted polygon, null until the first selection; selectFence uses it to
     * restore the previous fence's normal fill.
     */
    private var currentPolygonId: String? = null

    /**
     * Fence name to its vertices, replaced by each addFences call; once onCleared sets it to null,
     * tap handling and regulateMap do nothing.
     */
    private var mFenceMap: Map<String, List<LatLon>>? = mutableMapOf()
    /**
     * Fence name to the polygon id the controller returned, which can be null; adding a name that
     * already exists overwrites its id.
     */
    private var mPolygonMap: MutableMap<String, String?>? = mutableMapOf()


    /**
     * These colors are resolved once in init, and updatePolygon relies on both fill colors being
     * non-null.
     */
    private var colorFill: Int? = null
    private var colorFillSelected: Int? = null
    private var colorStroke: Int? = null

    var loadedLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var selectedFenceNameLiveData: MutableLiveData<String> = MutableLiveData<String>()


    init {
        colorFill = ContextCompat.getColor(context, R.color.color_fence_fill)

        colorFillSelected = ContextCompat.getColor(context, R.color.color_fence_fill_selected)

        colorStroke = ContextCompat.getColor(context, R.color.color_fence_stroke)



        mMapController = TtMapController(context, viewGroup)

        mMapController?.initMapView()

        // The tap listener is installed only after the map reports it has loaded, so taps are not
        // handled before then.
        mMapController?.registerMapLoadedCallback(object : OnMapLoadedCallback {
            override fun onMapLoaded() {
                Log.d(TAG, "onMapLoaded")
                setDiMap()
                mMapController?.zoomMapViewTo(15f)
                loadedLiveData.value = true
            }

        })
        // If registering the observer throws, the failure is only logged, and the map then gets no
        // lifecycle calls.
        try {
            context.lifecycle?.addObserver(this)
        } catch (e: Exception) {
            LogUtil.e(context.toString() + " 无法强转为AppCompatActivity")
        }

    }


    /**
     * Builds the polygon with the given fill and a 1 dp stroke, then stores the returned id under
     * the fence name so taps and selection can find it.
     */
    private fun addPolygon(fenceName: String, bounds: List<LatLon>?, fillColor: Int?): String? {
        val t = PolygonOptions()
        t.setBounds(bounds)

        if (fillColor != null) {
            t.setFillColor(fillColor)
        }

        if (colorStroke != null) {
            t.setStrokeColor(colorStroke!!)
            t.setStrokeWidth(DensityUtil.dp2pxFloat(context, 1f))
        }


        val polygonID = mMapController?.addPolygon(t)

        mPolygonMap?.put(fenceName, polygonID)
        return polygonID
    }

    /**
     * The new polygon is highlighted before the old one is reset; a null id is skipped by
     * updatePolygon, but the name is still published.
     */
    private fun selectFence(id: String?, fenceName: String) {

        updatePolygon(id, true)

        if (currentPolygonId != null) {
            updatePolygon(currentPolygonId, false)
        }

        currentPolygonId = id

        selectedFenceNameLiveData.value = fenceName
    }


    // Selects the fence under a tapped point; tapping the selected fence again does nothing
    private fun setDiMap() {

        // Taps are handled only when canClick is exactly true; for null or false, no listener is
        // set.
        if (canClick == true) {
            mMapController?.setOnMapClickedListener(object : OnMapClickedListener {
                override fun clickedPosition(position: LatLon) {
                    // Fences are tested in map iteration order. The return leaves clickedPosition,
                    // so if the first fence that contains the point is already selected, no later
                    // fence is checked.
                    mFenceMap?.forEach {
                        if (MapUtil.isPolygonContainsPoint(it.value, position)) {
                            val polygonId = mPolygonMap?.get(it.key)
                            polygonId?.let { i ->
                                if (currentPolygonId == i) {
                                    return
                                }
                                selectFence(polygonId, it.key)
                            }


                        }
                    }
                }
            })

        }

    }


    /**
     * Changes only the fill color of an existing polygon; a null id does nothing.
     */
    private fun updatePolygon(polygonID: String?, selected: Boolean = false) {

        if (polygonID != null) {
            val t = PolygonOptions()
            t.setFillColor(if (selected) colorFillSelected!! else colorFill!!)
            mMapController?.updatePolygon(polygonID, t)
        }
    }


    fun addFences(fenceMap: Map<String, List<LatLon>>?, selectItemDefault: Boolean = false) {
        var havedSelected = false
        // A null map leaves the current fences and polygons unchanged.
        fenceMap?.let { fsMap ->

            mFenceMap = fsMap
            fsMap.forEach {
                val name = it.key
                val cord = it.value

                addPolygon(name, cord, colorFill)

                // Only the first fence in iteration order is preselected, and only when selection
                // is requested and canClick is true.
                if (selectItemDefault && canClick == true && !havedSelected) {
                    val polygonId = mPolygonMap?.get(name)

                    selectFence(polygonId, name)
                    havedSelected = true

                }

            }

            // The view is fitted 200 ms later on the main handler, which covers every fence just
            // added.
            GlobalTool.mainHandler.postDelayed(object : Runnable {
                override fun run() {
                    regulateMap()
                }

            }, 200)


        }
    }


    fun moveMap(position: LatLon) {
        mMapController?.moveMapToLocation(position, true)
    }

    /**
     * The stored maps are set to null here, so a tap or delayed regulateMap after clearing finds
     * nothing to work on.
     */
    override fun onCleared() {
        Log.e(TAG, "viewModel onCleared")
        super.onCleared()
        mPolygonMap = null
        mFenceMap = null
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)


    }

    /**
     * Each lifecycle event is passed on to the map controller so the map view follows the
     * activity.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mMapController?.onDestroy()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mMapController?.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mMapController?.onResume()

    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        mMapController?.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        mMapController?.onStop()
    }

    /**
     * Every fence vertex is gathered, plus the optional location, and the view is fitted with 20
     * dp padding on each side. For example, fences with 4 and 5 vertices and a location give 10
     * points. With no points, the camera is not moved.
     */
    fun regulateMap(location: LatLon? = null) {

        mFenceMap?.let { fsMap ->
            val allBounds = mutableListOf<LatLon>()
            fsMap.forEach {
                val cord = it.value
                cord?.let { i -> allBounds.addAll(i) }
            }
            location?.let { point -> allBounds.add(point) }

            if (allBounds.isNotEmpty()) {
                mMapController?.scaleToBestMapView(
                    allBounds,
                    Rect(
                        DensityUtil.dp2px(context, 20f).toInt(),
                        DensityUtil.dp2px(context, 20f).toInt(),
                        DensityUtil.dp2px(
                            context,
                            20f
                        ).toInt(),
                        DensityUtil.dp2px(context, 20f).toInt()
                    )
                )
            }

        }

    }


    companion object {
        const val TAG = "MapFenceManager"
    }
}
