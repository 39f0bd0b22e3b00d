/*
 * Exposes one shared AppealRpcContract, built by AppealRpcContractInitializer on first access.
 */
package com.bralevex.library.appeal.rpc

val mAppealRpcContract: AppealRpcContract by lazy {
    AppealRpcContractInitializer()
}
