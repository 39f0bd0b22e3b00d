package com.bralevex.library.http.entity

/**
 * A reply that arrived but was not a success: it keeps the server's code and message.
 */
class VenusApiException(val code: Int, val msg: String?) : RuntimeException(msg)
