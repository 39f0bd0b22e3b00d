/*
 * Holds a page tag with the typed detail of a successful request.
 */
package com.dorrenor.ordermodule.presenter.operate

/**
 * 请求结果
 */
data class SuccessResult<T>(val pageTag: String, val detail: T) {
    override fun toString(): String = "Success(pageTag=$pageTag, detail=$detail)"
}
