/*
 * Adapts Tencent place search to the shared GeoSearchManager contract. The private constructor
 * means callers obtain the one instance through getInstance, which creates the TencentSearch
 * client before publishing that instance. search sends a keyword query limited to one city and
 * always answers through the listener: code 1 with a GeoPoiItem list when data arrives, otherwise
 * code -1 with a message and a null list.
 */
package com.bralevex.library.tencent.geo

import android.content.Context
import com.torsavio.library.geo.GeoPoiItem
import com.torsavio.library.geo.GeoSearchManager
import com.torsavio.library.geo.GeoSearchOption
import com.torsavio.library.geo.GeoSearchResult
import com.torsavio.library.geo.GeoSearchResultListener
import com.tencent.lbssearch.HttpResponseListener
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.`object`.param.SearchParam
import com.tencent.lbssearch.`object`.result.SearchResultObject

class TencentSearchManager private constructor(): GeoSearchManager() {

    /**
     * Assigned only inside getInstance before the instance is stored, so every instance handed out
     * already has its client.
     */
    private lateinit var tencentSearch: TencentSearch


    /**
     * 执行结果，-1 表示搜索失败，1 搜索成功
     * @param option
     * @param listener
     */
    override fun search(option: GeoSearchOption, listener: GeoSearchResultListener) {
        // autoExtend(false) keeps the query inside option.city rather than letting the SDK widen
        // the search area.
        val region = SearchParam.Region(option.city).autoExtend(false)
        val searchParam = SearchParam(option.searchStr, region)

        tencentSearch.search(searchParam, object: HttpResponseListener<BaseObject> {
            override fun onFailure(status: Int, msg: String?, error: Throwable?) {
                listener.onGeoSearched(GeoSearchResult(-1, msg ?: "Search failed", null))
            }

            // A body that is not a SearchResultObject, or one whose data is null, falls through to
            // the -1 result below; an empty data list still yields code 1 with an empty list.
            override fun onSuccess(status: Int, obj: BaseObject?) {
                if(obj is SearchResultObject) {
                    obj.data?.let { dataList ->
                        val poiList = arrayListOf<GeoPoiItem>()
                        for (data in dataList) {
                            val poi = GeoPoiItem()
                            poi.name = data.title
                            poi.address = data.address
                            poi.lat = data.latLng.latitude
                            poi.lon = data.latLng.longitude
                            poiList.add(poi)
                        }
                        listener.onGeoSearched(GeoSearchResult(1, "Success", poiList))
                        // Returning here stops the "No results found" callback from also firing
                        // after a successful result.
                        return
                    }
                }

                listener.onGeoSearched(GeoSearchResult(-1, "No results found", null))
            }

        })
    }

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to the unlocked fast-path
         * read in getInstance.
         */
        @Volatile
        private var instance: TencentSearchManager? = null

        fun getInstance(ctx: Context): TencentSearchManager {
            if(instance != null) return instance!!

            synchronized(this) {
                // Checked again under the lock, so two threads racing past the first check create
                // only one client.
                if(instance != null) return instance!!

                val temp = TencentSearchManager()
                // The application context ties the client to the app's lifetime rather than to
                // whatever short-lived context the caller passed.
                temp.tencentSearch = TencentSearch(ctx.applicationContext)
                instance = temp
                return instance!!
            }

        }
    }
}
