/*
 * Parcelable wrapper carrying a single appeal id between components.
 */
package com.bralevex.library.appeal.edit.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AppealResult(var appealId: Long) : Parcelable {
}
