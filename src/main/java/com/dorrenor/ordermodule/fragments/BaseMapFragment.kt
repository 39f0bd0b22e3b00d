/*
 * Abstract base for map fragments implementing MapContract; it gives subclasses a Koin-injected
 * LxApi and a factory turning a tag into a concrete fragment.
 */
package com.dorrenor.ordermodule.fragments

import com.torsavio.module.basecommon.LxApi
import com.dorrenor.ordermodule.contract.MapContract
import com.bralevex.library.baselibrary.base.BaseFragment
import org.koin.android.ext.android.inject

abstract class BaseMapFragment : BaseFragment(), MapContract {

    companion object{
        // Only the order map fragment can be created from a tag
        fun newInstance(tag:String):BaseMapFragment?{
            // The comparison is exact and case-sensitive, so any other tag returns null, which
            // callers must handle.
            return if("OrderMapFragment" == tag){
                OrderMapFragment.newInstance()
            }else{
                null
            }
        }
    }

    /**
     * Koin resolves this lazily on first access, so an LxApi definition must be registered before
     * a subclass reads it.
     */
    val lxApi: LxApi by inject()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
