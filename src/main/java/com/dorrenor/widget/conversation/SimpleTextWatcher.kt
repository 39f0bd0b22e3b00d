/*
 * Leaves onTextChanged and afterTextChanged abstract while giving beforeTextChanged an empty body.
 */
package com.dorrenor.widget.conversation

import android.text.TextWatcher

abstract class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }
}
