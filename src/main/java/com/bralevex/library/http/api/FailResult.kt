/*
 * Holds a failed response's optional numeric code, message and typed payload.
 */
package com.bralevex.library.http.api

data class FailResult<T> (
    val code: Int?,

    val msg: String?,

    val data: T?
)
