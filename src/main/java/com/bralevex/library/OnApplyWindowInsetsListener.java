package com.bralevex.library;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Listener that receives the window insets applied to a view.
 */
public interface OnApplyWindowInsetsListener {

    /**
     * Called with the incoming insets; returns the insets to use.
     */
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
