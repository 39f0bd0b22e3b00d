/*
 * Carries two optional integer amounts parsed from JSON by Moshi and lets them travel between
 * Android components as a Parcelable. Each amount is written as a presence flag followed by its
 * value, and the creator reads them back in that same order.
 */
package com.torsavio.module.basecommon.response.driver

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class NeedPlatformPayResponse(
	@Json(name = "planTotalAmount")var planTotalAmount: Int? = null,
	@Json(name = "amount") var amount: Int? = null
) :
	Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A 1 flag comes before the value and a lone 0 stands for null, so planTotalAmount 500
		// with amount null writes 1, 500, 0.
		if (planTotalAmount != null) {
			parcel.writeInt(1)
			parcel.writeInt(planTotalAmount!!)
		} else {
			parcel.writeInt(0)
		}
		if (amount != null) {
			parcel.writeInt(1)
			parcel.writeInt(amount!!)
		} else {
			parcel.writeInt(0)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<NeedPlatformPayResponse> = object :
			Parcelable.Creator<NeedPlatformPayResponse> {
			override fun createFromParcel(parcel: Parcel): NeedPlatformPayResponse {
				// Arguments are read in write order: planTotalAmount's flag and value come first,
				// then amount's.
				return NeedPlatformPayResponse(
					if (parcel.readInt() != 0) parcel.readInt() else null,
					if (parcel.readInt() != 0) parcel.readInt() else null
				)
			}

			override fun newArray(size: Int): Array<NeedPlatformPayResponse?> {
				return arrayOfNulls(size)
			}
		}
	}
}
