/*
 * Creates an ApiBuild bound to the optional ViewModel, applies the caller's configuration block to
 * it, then runs safeExecute.
 */
package com.bralevex.library.baselibrary.http

import androidx.lifecycle.ViewModel

inline  fun <reified T : Any> Api(model: ViewModel?=null, build:ApiBuild<T>.()->Unit){
    ApiBuild<T>(model).apply {
        build()
        safeExecute()
    }
}
