/*
 * Failure payload carrying an error message and a shouldFinish flag.
 */
package com.dorrenor.ordermodule.presenter.operate

data class Error(val errMsg: String, val shouldFinish: Boolean)
