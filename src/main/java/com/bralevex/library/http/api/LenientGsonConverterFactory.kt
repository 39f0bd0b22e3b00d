/*
 * Each create call builds a new lenient Gson and wraps it in Retrofit's Gson converter factory.
 */
package com.bralevex.library.http.api

import com.google.gson.GsonBuilder
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A Gson converter that accepts lenient JSON (unquoted names, single quotes and the like).
 */
object LenientGsonConverterFactory {

    @JvmStatic
    fun create(): GsonConverterFactory = GsonConverterFactory.create(GsonBuilder().setLenient().create())
}
