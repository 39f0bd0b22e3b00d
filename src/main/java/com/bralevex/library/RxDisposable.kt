package com.bralevex.library

/**
 * The RxJava disposable.
 */
typealias RxDisposable = io.reactivex.disposables.Disposable
