// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_login
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.TextView
import com.bralevex.library.login.R
import com.dorrenor.widget.toolbar.CustomToolbar
import com.dorrenor.widget.viewgroup.VerificationCodeInputView

/**
 * All five are nullable: a lookup that finds nothing returns null, so every use needs ?. or a
 * check, and each read repeats the search.
 */
val Activity.toolbar: CustomToolbar?
    get() = findViewById(R.id.toolbar)

val Activity.tv_verify_code_has_been_sent: TextView?
    get() = findViewById(R.id.tv_verify_code_has_been_sent)

/**
 * A view of a class other than VerificationCodeInputView at this id fails the cast when read.
 */
val Activity.verificationCodeInput: VerificationCodeInputView?
    get() = findViewById(R.id.verificationCodeInput)

val Activity.tv_get_verify_code_limit: TextView?
    get() = findViewById(R.id.tv_get_verify_code_limit)

val Activity.tv_get_verify_code_again: TextView?
    get() = findViewById(R.id.tv_get_verify_code_again)
