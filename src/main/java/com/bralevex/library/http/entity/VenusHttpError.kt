/*
 * Holds an HTTP failure's code, message and cause, each nullable.
 */
package com.bralevex.library.http.entity

data class VenusHttpError(var errorCode: Int?, var msg: String?, var t: Throwable?)
