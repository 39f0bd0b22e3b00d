/*
 * Callers read success, code, payload and message through this interface. readData may return
 * null.
 */
package com.bralevex.library.http.entity

/**
 * The envelope every backend reply is read through. HttpResult{code,msg,data} implements it.
 */
interface VenusHttpResult<T> {

    fun isSuccess(): Boolean

    fun readCode(): Int

    fun readData(): T?

    fun readMsg(): String?
}
