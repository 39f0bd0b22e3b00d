/*
 * Builds a chat bottom bar entirely in code. It has a row with a quick reply toggle, a text box
 * and a send button, a hint line that replaces the row while input is disabled, and a 220dp
 * scrolling quick reply list below. Typed text and tapped quick replies both leave through the
 * single onSend callback. Opening and closing the keyboard or the list goes through the
 * InputAwareLayout passed to setup. Nothing inside the panel calls onKeyboardShown or
 * onKeyboardHidden; they are how keyboard changes reach it, and the expanded flag makes the state
 * listener hear each expand or collapse once.
 */
package com.dorrenor.widget.conversation

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The input bar of a chat: a text box with a send button, and a quick reply panel that opens in
 * place of the keyboard; a tapped quick reply is sent at once.
 */
class ConversationInputPanel @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnConversationInputPanelStateChangeListener {
        fun onInputPanelExpanded()

        fun onInputPanelCollapsed()
    }

    private val inputBar = LinearLayout(context)
    private val quickReplyButton = TextView(context)
    private val editText = EditText(context)
    private val sendButton = Button(context)
    private val disabledHint = TextView(context)
    private val quickReplyScroll = ScrollView(context)
    private val quickReplyList = LinearLayout(context)

    /**
     * Null until setup, and every use goes through ?. so before setup the keyboard is never opened
     * and the quick reply toggle shows the list by itself.
     */
    private var rootLayout: InputAwareLayout? = null
    private var onSend: ((String) -> Unit)? = null
    private var stateListener: OnConversationInputPanelStateChangeListener? = null
    /**
     * The last state reported to stateListener; setExpanded compares against it so only changes
     * are reported.
     */
    private var expanded = false

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        val padding = dp(8)

        inputBar.orientation = HORIZONTAL
        inputBar.gravity = Gravity.CENTER_VERTICAL
        inputBar.setPadding(padding, padding, padding, padding)

        quickReplyButton.text = "常用语"
        quickReplyButton.setPadding(0, 0, padding, 0)
        quickReplyButton.setOnClickListener { toggleQuickReplies() }

        editText.hint = "请输入消息"
        editText.maxLines = 4
        // The click listener reopens the keyboard when the box already has focus, since the focus
        // listener only fires on a change of focus.
        editText.setOnClickListener { showKeyboard() }
        editText.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) showKeyboard() }
        editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Whitespace-only text such as "  " leaves sending disabled.
                sendButton.isEnabled = s.toString().isNotBlank()
            }
        })

        sendButton.text = "发送"
        // Starts disabled because the box starts empty and the watcher only runs on changes.
        sendButton.isEnabled = false
        sendButton.setOnClickListener {
            val text = editText.text.toString()
            // Checked again so a click sends nothing for blank text, whatever the button's enabled
            // state.
            if (text.isNotBlank()) {
                onSend?.invoke(text)
                // Clearing the box fires afterTextChanged, which disables the button again.
                editText.setText("")
            }
        }

        inputBar.addView(quickReplyButton, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Width 0 with weight 1 gives the text box all the width the two wrap_content buttons
        // leave.
        inputBar.addView(editText, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        inputBar.addView(sendButton, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        disabledHint.gravity = Gravity.CENTER
        disabledHint.setPadding(padding, dp(14), padding, dp(14))
        disabledHint.setTextColor(Color.GRAY)
        disabledHint.visibility = GONE

        quickReplyList.orientation = VERTICAL
        quickReplyScroll.addView(quickReplyList)
        quickReplyScroll.visibility = GONE

        addView(inputBar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(disabledHint, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Fixed at 220dp and GONE until opened; longer lists scroll inside it.
        addView(quickReplyScroll, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)))
    }

    /**
     * rootLayout tracks which input (keyboard or quick replies) is open.
     */
    fun setup(fragment: Fragment, rootLayout: InputAwareLayout) {
        this.rootLayout = rootLayout
    }

    fun setOnSendListener(listener: (String) -> Unit) {
        onSend = listener
    }

    fun setOnConversationInputPanelStateChangeListener(listener: OnConversationInputPanelStateChangeListener) {
        stateListener = listener
    }

    fun setInputOptions(showQuickReply: Boolean, showMore: Boolean) {
        // GONE also frees the space, so the text box widens.
        quickReplyButton.visibility = if (showQuickReply) VISIBLE else GONE
    }

    fun setQuickReplies(messages: List<String>) {
        // Old items are removed first, so each call replaces the list; an empty list leaves it
        // empty.
        quickReplyList.removeAllViews()
        messages.forEach { message ->
            val item = TextView(context)
            item.text = message
            item.setPadding(dp(16), dp(12), dp(16), dp(12))
            item.setOnClickListener {
                // A quick reply is sent as it is, without the send button's blank check, and the
                // text box is left untouched; collapse then closes the list and reports collapsed.
                onSend?.invoke(message)
                collapse()
            }
            quickReplyList.addView(item, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    fun setInputText(text: String) {
        editText.setText(text)
        // The cursor goes to the end of the new text; showKeyboard then focuses the box and opens
        // the keyboard.
        editText.setSelection(text.length)
        showKeyboard()
    }

    fun enableInput() {
        inputBar.visibility = VISIBLE
        disabledHint.visibility = GONE
    }

    fun disableInput(hint: String) {
        // Closed first so no keyboard or list stays open under the hidden row, and the listener
        // hears collapsed.
        collapse()
        inputBar.visibility = GONE
        disabledHint.text = hint
        disabledHint.visibility = VISIBLE
    }

    fun onKeyboardShown() {
        // The keyboard takes the list's place, so the list is hidden even if it was open.
        quickReplyScroll.visibility = GONE
        setExpanded(true)
    }

    fun onKeyboardHidden() {
        // Collapses only when nothing else is open. For example, toggleQuickReplies calls show,
        // which closes the keyboard and records the list as current input; the keyboard close that
        // follows leaves the list recorded, so the panel stays expanded. Without rootLayout this
        // is always null and the panel collapses.
        if (rootLayout?.getCurrentInput() == null) {
            setExpanded(false)
        }
    }

    /**
     * Closes the keyboard or quick replies.
     */
    fun collapse() {
        // Closes the keyboard and drops its focus, or hides the list; the list is also hidden here
        // for when rootLayout is null.
        rootLayout?.hideCurrentInput(true)
        quickReplyScroll.visibility = GONE
        setExpanded(false)
    }

    private fun showKeyboard() {
        rootLayout?.showSoftKeyboard(editText)
    }

    private fun toggleQuickReplies() {
        // The list's visibility, not rootLayout, decides whether it counts as open.
        if (quickReplyScroll.visibility == VISIBLE) {
            collapse()
        } else {
            // Without rootLayout the list is simply shown, and the keyboard is not closed.
            rootLayout?.show(editText, quickReplyScroll) ?: run { quickReplyScroll.visibility = VISIBLE }
            setExpanded(true)
        }
    }

    private fun setExpanded(expanded: Boolean) {
        if (this.expanded == expanded) return
        this.expanded = expanded
        if (expanded) stateListener?.onInputPanelExpanded() else stateListener?.onInputPanelCollapsed()
    }

    /**
     * Converts dp to pixels and truncates: 14dp at density 2.625 is 36.75, giving 36.
     */
    private fun dp(value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
