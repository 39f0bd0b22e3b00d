/*
 * Keeps one lazily created FileApi proxy per process, built from the shared HTTP helper's file
 * builder the first time getFileApi reads it.
 */
package com.bralevex.library.baselibrary.http.file

import com.bralevex.library.http.base.VenusHttpClientHelper

class FileApiManager private constructor() {
    companion object {
        @JvmStatic
        val instance: FileApiManager by lazy { FileApiManager() }
    }

    @Volatile
    private var mFileApi: FileApi? = null
        get() {
            // Creation happens on the first read only, and later reads return the cached proxy.
            if (field == null) {
                synchronized(this) {
                    field = VenusHttpClientHelper.getInstance().fileBuilder.build().create(FileApi::class.java)
                }
            }
            return field
        }

    fun getFileApi(): FileApi {
        return mFileApi!!
    }
}
