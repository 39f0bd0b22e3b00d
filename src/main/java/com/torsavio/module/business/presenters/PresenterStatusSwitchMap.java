/*
 * Builds three lookup tables at class load, each indexed by ordinal, with unlisted constants left
 * at 0. Two tables cover UserEntity.WorkStatus, each numbered its own way, and one covers
 * MainAction.Action.
 */
package com.torsavio.module.business.presenters;

import com.torsavio.module.basecommon.event.MainAction;
import com.bralevex.library.baselibrary.entity.UserEntity;

// Maps enum ordinals to the case labels of switches over work status and main actions.
public final class PresenterStatusSwitchMap {
    /**
     * Only ONLINE, OFFLINE and ON_SERVICE are set, to 1, 2 and 3. Any other status stays 0.
     */
    public static final int[] $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus = new int[UserEntity.WorkStatus.values().length];
    /**
     * This is a blank final assigned in the static block and sized by
     * MainAction.Action.values().length.
     */
    public static final int[] $SwitchMap$com$mars$module$basecommon$event$MainAction$Action;
    /**
     * This second WorkStatus table leaves OFFLINE unset, so OFFLINE reads 0 here but 2 in the
     * first table.
     */
    public static final int[] $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus$;

    static {
        // ONLINE and ON_SERVICE are held in locals because the second WorkStatus table below
        // indexes by the same two constants.
        UserEntity.WorkStatus status = UserEntity.WorkStatus.ONLINE;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[status.ordinal()] = 1;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[UserEntity.WorkStatus.OFFLINE.ordinal()] = 2;
        UserEntity.WorkStatus status1 = UserEntity.WorkStatus.ON_SERVICE;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus[status1.ordinal()] = 3;
        $SwitchMap$com$mars$module$basecommon$event$MainAction$Action = new int[MainAction.Action.values().length];
        $SwitchMap$com$mars$module$basecommon$event$MainAction$Action[MainAction.Action.ACTION_START_DIRECTLY.ordinal()] = 1;
        $SwitchMap$com$mars$module$basecommon$event$MainAction$Action[MainAction.Action.ACTION_START.ordinal()] = 2;
        $SwitchMap$com$mars$module$basecommon$event$MainAction$Action[MainAction.Action.ACTION_STOP.ordinal()] = 3;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus$ = new int[UserEntity.WorkStatus.values().length];
        // ONLINE gets 1 and ON_SERVICE gets 2 here. In the first table ON_SERVICE is 3, so the two
        // tables' numbers cannot be swapped for each other.
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus$[status.ordinal()] = 1;
        $SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus$[status1.ordinal()] = 2;
    }
}
