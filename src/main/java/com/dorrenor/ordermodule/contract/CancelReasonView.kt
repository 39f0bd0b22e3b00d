/*
 * The presenter passes the loaded reasons through showCancelReasons, and calls onCancelFinished
 * after the submit attempt whatever its outcome.
 */
package com.dorrenor.ordermodule.contract

import com.bralevex.arch.mvp.MvpView
import com.bralevex.library.CancelReason

/**
 * The cancel reason screen as seen by UpdateCancelReasonPresenter.
 */
interface CancelReasonView : MvpView {

    fun showCancelReasons(list: ArrayList<CancelReason>)

    /**
     * The reason was submitted (or could not be): back to the home screen.
     */
    fun onCancelFinished()
}
