/*
 * Numbers here differ from the other status tables: ON_SERVICE is 1, OFFLINE 2 and ONLINE 3. A
 * value from this table means something only against this table.
 */
package com.torsavio.module.business.service;

import com.bralevex.library.baselibrary.entity.UserEntity;

// Maps WorkStatus ordinals to the case labels of switches over the work status.
public final class ServiceStatusSwitchMap {
    /**
     * Every WorkStatus constant not assigned below, such as UNKNOWN_PASSIVE, keeps the default 0.
     */
    public static final int[] $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus = new int[UserEntity.WorkStatus.values().length];

    static {
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.ON_SERVICE.ordinal()] = 1;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.OFFLINE.ordinal()] = 2;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.ONLINE.ordinal()] = 3;
    }
}
