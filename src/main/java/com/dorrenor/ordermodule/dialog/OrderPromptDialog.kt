/*
 * Base dialog for the order prompts. Subclasses pass the title, the content, both button texts and
 * a Boolean listener, and onCreate fills the shared layout and wires both buttons. The listener
 * always runs before the dialog is dismissed.
 */
package com.dorrenor.ordermodule.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.dorrenor.ordermodule.R

/**
 * The prompt the order dialogs share (order_dialog_prompt, not cancelable): a title, a content line
 * and two buttons; the negative one gives the listener false, the positive one true, and both close it.
 */
open class OrderPromptDialog(
        activity: Activity,
        private val promptTitle: String,
        private val promptContent: String,
        private val negativeText: String,
        private val positiveText: String,
        private val mListener: ((Boolean) -> Unit)?
) : Dialog(activity) {

    init {
        // Records the activity as the dialog's owner, which getOwnerActivity then returns.
        ownerActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_dialog_prompt)
        // Back presses and outside taps cannot close it, so the only ways out are the two buttons
        // or code that calls dismiss.
        setCancelable(false)
        findViewById<TextView>(R.id.tv_prompt_title).text = promptTitle
        findViewById<TextView>(R.id.tv_prompt_content).text = promptContent
        // One loop wires both buttons; each pair's Boolean chooses both the label and the value
        // given to the listener.
        for ((id, answer) in listOf(R.id.btn_prompt_negative to false, R.id.btn_prompt_positive to true)) {
            findViewById<Button>(id).apply {
                text = if (answer) positiveText else negativeText
                setOnClickListener {
                    // With a null listener the button still closes the dialog.
                    mListener?.invoke(answer)
                    dismiss()
                }
            }
        }
    }
}
