/*
 * Shows the fences of an activity item on a map and names the selected fence. initData reads the
 * item from the intent and hands it to FenceMapHelper with default selection and clicks enabled.
 * It then mirrors the view model's selected fence name into tv_fence_name. The location button
 * re-centres the map through the same view model.
 */
package com.bralevex.library.activity.ui.map

import android.os.Bundle

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.activity.R
import com.bralevex.library.activity.map.MapFenceViewModel
import com.bralevex.library.activity.rpc.ILocationProvider
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.AppRouter
import com.bralevex.library.setOnClick

import kotlinx.android.synthetic.main.activity_fence_map.*

@Route(path = "/map/fences")
class FenceMapActivity: BaseBarActivity(){

    private var mViewModel: MapFenceViewModel?=null
    private var data: ActivityItemBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_fence_map
    }

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {

        data = intent.getParcelableExtra("EXTRA_DATA")
        mViewModel = FenceMapHelper().init(this,map_view,data,true,true)
        // Null names are skipped, so the label keeps the previous name.
        mViewModel?.selectedFenceNameLiveData?.observe(this, Observer {
            if(it!=null){
                tv_fence_name?.text = it
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel = null
    }

    override fun registerListener() {
        iv_back?.setOnClick {
            finish()
        }

        tv_show_location?.setOnClick {
            // The location provider is looked up through the router on each tap rather than being
            // kept in a field.
            val locationProvide =
                AppRouter.getInstance().build("/location/current_location").navigation() as ILocationProvider
            val currentLocation = locationProvide.getCurrentLocation()
            mViewModel?.regulateMap(currentLocation)
        }
    }
}
