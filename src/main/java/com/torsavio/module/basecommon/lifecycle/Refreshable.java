package com.torsavio.module.basecommon.lifecycle;

import androidx.lifecycle.u3d05;

/**
 * Refreshable
 */
public interface Refreshable extends u3d05 {

    /**
     * This is the only method this interface adds; implementers decide what refreshing reloads.
     */
    void onRefresh();
}
