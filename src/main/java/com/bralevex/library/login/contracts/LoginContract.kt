/*
 * Nests View so callers write LoginContract.View. Every callback takes no arguments and signals
 * one outcome of the code login flow.
 */
package com.bralevex.library.login.contracts

/**
 * What LoginPresenter reports back to the code screen (LoginActivity).
 */
interface LoginContract {

    interface View {
        /** login/byCode answered with a driver id. */
        fun loginSuccess()

        /** The SMS code was sent (verify_code or verify_code_v1). */
        fun showVerifyCodeSuccess()

        /** The server rejected the entered code (code 401). */
        fun verifyCodeLoginError()

        /** updatePhone succeeded; the user has to log in again. */
        fun updateMobileSuccess()
    }
}
