/*
 * Fragment base that lazily injects LxApi from Koin; its onDestroyView override only calls the
 * superclass.
 */
package com.torsavio.module.basecommon.base

import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.baselibrary.base.BaseFragment
import org.koin.android.ext.android.inject

open class BaseKoinFragment : BaseFragment() {

    val lxApi: LxApi by inject()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
