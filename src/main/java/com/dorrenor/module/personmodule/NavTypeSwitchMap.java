/*
 * Maps each NavType constant's ordinal to a small case number, with BAIDU giving 1, GAODE giving
 * 2, and every other constant left at the array default 0.
 */
package com.dorrenor.module.personmodule;

import com.torsavio.module.basecommon.config.NavType;

/** @noinspection UnknownNullness*/
public final class NavTypeSwitchMap {
    public static final int[] $SwitchMap$com$mars$module$basecommon$config$NavType = new int[NavType.values().length];

    static {
        $SwitchMap$com$mars$module$basecommon$config$NavType[NavType.BAIDU.ordinal()] = 1;
        $SwitchMap$com$mars$module$basecommon$config$NavType[NavType.GAODE.ordinal()] = 2;
    }
}
