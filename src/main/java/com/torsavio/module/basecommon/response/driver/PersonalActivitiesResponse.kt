/*
 * Holds a picture URL, a jump URL and a title parsed from JSON and makes them Parcelable. The
 * three nullable strings are written and read back by position, in declaration order.
 */
package com.torsavio.module.basecommon.response.driver

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class PersonalActivitiesResponse(
	@Json(name = "pictureUrl")var pictureUrl: String? = null,
	@Json(name = "jumpUrl")var jumpUrl: String? = null,
	@Json(name = "title")var title: String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Field order here defines the parcel layout that createFromParcel below depends on.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(pictureUrl)
		parcel.writeString(jumpUrl)
		parcel.writeString(title)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PersonalActivitiesResponse> = object :
			Parcelable.Creator<PersonalActivitiesResponse> {
			override fun createFromParcel(parcel: Parcel): PersonalActivitiesResponse {
				// Constructor arguments are filled from reads in write order: pictureUrl, jumpUrl,
				// then title.
				return PersonalActivitiesResponse(
					parcel.readString(),
					parcel.readString(),
					parcel.readString()
				)
			}

			override fun newArray(size: Int): Array<PersonalActivitiesResponse?> {
				return arrayOfNulls(size)
			}
		}
	}
}
