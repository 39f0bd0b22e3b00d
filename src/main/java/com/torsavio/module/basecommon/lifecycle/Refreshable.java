/*
 * Lifecycle observer contract that adds a single onRefresh callback method.
 */
package com.torsavio.module.basecommon.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * Refreshable
 */
public interface Refreshable extends DefaultLifecycleObserver {

    void onRefresh();
}
