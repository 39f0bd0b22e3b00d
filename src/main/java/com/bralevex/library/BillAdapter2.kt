/*
 * Node adapter that shows daily bill groups and single bills through two registered node
 * providers.
 */
package com.bralevex.library

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.torsavio.module.basecommon.response.wallet.Bill
import com.torsavio.module.basecommon.response.wallet.BillDaily

class BillAdapter2(
) : BaseNodeAdapter(), LoadMoreModuleProvider {

    init {
        addNodeProvider(BillDailyProvider())
        addNodeProvider(BillProvider())
    }

    /**
     * BillDaily nodes get type 0 and Bill nodes get type 1; any other node gets -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int =when(data[position]){
        is BillDaily ->0
        is Bill ->1
        else ->-1
    }
}
