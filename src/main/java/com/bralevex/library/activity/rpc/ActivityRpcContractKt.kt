/*
 * Exposes one lazily created, shared ActivityRpcContractImpl as the package-wide
 * ActivityRpcContract.
 */
package com.bralevex.library.activity.rpc

val mActivityRpcContract: ActivityRpcContract by lazy { ActivityRpcContractImpl() }
