/*
 * Debounces clicks for each listener instance using uptime, then hands the accepted clicks to
 * subclasses.
 */
package com.bralevex.library;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a click on to onViewClick unless it follows the previous one on the
 * same listener within MIN_CLICK_DELAY_TIME ms, so a double tap acts once.
 */
public abstract class BaseClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 500L;

    /**
     * Long.MIN_VALUE means no click yet; it is tested first because now minus MIN_VALUE would
     * overflow to a negative number and block the first click.
     */
    private long lastClickTime = Long.MIN_VALUE;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // For example, with clicks at 1000 and 1300 ms, the second is dropped and lastClickTime
        // stays 1000, so a third click at 1500 passes.
        if (lastClickTime != Long.MIN_VALUE && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
