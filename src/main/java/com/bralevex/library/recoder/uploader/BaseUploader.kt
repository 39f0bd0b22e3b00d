/*
 * Gives subclasses one shared cached thread pool for running upload work.
 */
package com.bralevex.library.recoder.uploader

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

open class BaseUploader {
    protected val mPool: ExecutorService = Executors.newCachedThreadPool()
}
