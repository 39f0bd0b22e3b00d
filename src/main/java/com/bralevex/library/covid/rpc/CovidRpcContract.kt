/*
 * Holds one lazily created CovidRpcContract, shared and typed as ReportRpcContract.
 */
package com.bralevex.library.covid.rpc

val mCovidRpcContract: ReportRpcContract by lazy {
    CovidRpcContract()
}
