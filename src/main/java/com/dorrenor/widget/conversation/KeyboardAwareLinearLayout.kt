/*
 * Infers the keyboard from this layout's own height. The tallest height seen is taken as the
 * height without a keyboard, and a drop of more than a quarter of the screen height counts as
 * open. Only changes of that state call onKeyboardOpen or onKeyboardClose, which subclasses can
 * override around the listener calls.
 */
package com.dorrenor.widget.conversation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A LinearLayout that tells when the soft keyboard opens or closes: the window shrinks by more
 * than a quarter of the screen while it is open.
 */
open class KeyboardAwareLinearLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnKeyboardShownListener {
        fun onKeyboardShown()
    }

    interface OnKeyboardHiddenListener {
        fun onKeyboardHidden()
    }

    /**
     * Sets, so a listener added twice is called once.
     */
    private val shownListeners = mutableSetOf<OnKeyboardShownListener>()
    private val hiddenListeners = mutableSetOf<OnKeyboardHiddenListener>()
    /**
     * Only grows; it is 0 before the first size change.
     */
    private var maxHeight = 0

    var isKeyboardOpen = false
        private set

    fun addOnKeyboardShownListener(listener: OnKeyboardShownListener) {
        shownListeners.add(listener)
    }

    fun addOnKeyboardHiddenListener(listener: OnKeyboardHiddenListener) {
        hiddenListeners.add(listener)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (h > maxHeight) {
            maxHeight = h
        }
        // For example, a 2000px screen gives 500: at maxHeight 1800, a height of 1200 (a drop of
        // 600) is open and 1400 (a drop of 400) is closed.
        val threshold = resources.displayMetrics.heightPixels / 4
        val open = maxHeight - h > threshold
        if (open != isKeyboardOpen) {
            isKeyboardOpen = open
            if (open) onKeyboardOpen() else onKeyboardClose()
        }
    }

    protected open fun onKeyboardOpen() {
        // Copied first so a listener that adds listeners does not break the iteration.
        shownListeners.toList().forEach { it.onKeyboardShown() }
    }

    protected open fun onKeyboardClose() {
        hiddenListeners.toList().forEach { it.onKeyboardHidden() }
    }
}
