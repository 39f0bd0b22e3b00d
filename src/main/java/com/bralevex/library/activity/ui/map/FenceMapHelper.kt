/*
 * Creates a MapFenceViewModel for a map view. Once the view model reports loaded, the item's area
 * fences are parsed into named point lists and added to the map.
 */
package com.bralevex.library.activity.ui.map

import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.torsavio.library.map.entity.LatLon
import com.bralevex.library.activity.map.MapFenceViewModel
import com.bralevex.library.activity.view.item.bean.ActivityItemBean

class FenceMapHelper {

    private var mViewModel:MapFenceViewModel?=null


    fun init(activity: AppCompatActivity, mapView: ViewGroup, data: ActivityItemBean?,ifSelectItemDefault:Boolean=false,canClick:Boolean?=false): MapFenceViewModel? {
        this.mViewModel = MapFenceViewModel(activity,mapView,canClick)
        mViewModel?.loadedLiveData?.observe(activity, Observer {

            val map:MutableMap<String,List<LatLon>> = mutableMapOf()

            // Without areas the observer returns early and addFences is never called.
            if(data?.area == null)
                return@Observer

            data?.area?.forEach { areaBean->

                val points:MutableList<LatLon> = mutableListOf()

                areaBean?.fence?.split(";")?.forEach {
                    val fence = it.split(",")
                    if(fence.size==2){
                        val l1 = fence[0].toDouble()
                        val l2 = fence[1].toDouble()
                        points.add(LatLon(l2, l1))
                        // An area is keyed only once it has a valid point. Areas sharing a name,
                        // or lacking one, overwrite each other under the same key.
                        map[areaBean.name ?: ""] = points
                    }
                }
            }

            mViewModel?.addFences(map,ifSelectItemDefault)
        })
        return mViewModel
    }


}
