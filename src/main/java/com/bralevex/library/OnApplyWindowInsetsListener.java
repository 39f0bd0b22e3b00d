package com.bralevex.library;

import android.view.View;

/**
 * Listener that receives the window insets applied to a view.
 */
public interface OnApplyWindowInsetsListener {

    /**
     * Called with the incoming insets; returns the insets to use.
     */
    InsetsType onApplyWindowInsets(View v, InsetsType insets);
}
