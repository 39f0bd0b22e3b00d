package com.torsavio.module.basecommon.extens

import android.widget.TextView

/**
 * Flips the open/closed indicator of a picker field: the view's selected state toggles and its end
 * drawable turns by half a turn (a rotate drawable at level 10000 shows its end angle).
 */
fun TextView.toggleIndicator() {
    isSelected = !isSelected
    compoundDrawablesRelative[2]?.level = if (isSelected) 10000 else 0
}
