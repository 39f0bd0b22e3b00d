/*
 * Holds five optional string settings parsed from JSON and makes them Parcelable. writeToParcel
 * writes the strings in declaration order and createFromParcel reads them back by position, so the
 * two lists must stay aligned.
 */
package com.torsavio.module.basecommon.response.driver

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class OssConfigResponse(
	@Json(name = "accessKeyId")var accessKeyId: String? = null,
	@Json(name = "accessKeySecret")var accessKeySecret: String? = null,
	@Json(name = "securityToken")var securityToken: String? = null,
	@Json(name = "bucketName")var bucketName: String? = null,
	@Json(name = "regionId")var regionId: String? = null
) :
	Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Parcel.writeString accepts null, so these strings need no presence flag, unlike the
		// integer and long fields elsewhere in this package.
		parcel.writeString(accessKeyId)
		parcel.writeString(accessKeySecret)
		parcel.writeString(securityToken)
		parcel.writeString(bucketName)
		parcel.writeString(regionId)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<OssConfigResponse> = object :
			Parcelable.Creator<OssConfigResponse> {
			override fun createFromParcel(parcel: Parcel): OssConfigResponse {
				// Reads by position. Adding or reordering a property means changing both methods,
				// or values land in the wrong fields.
				return OssConfigResponse(
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString()
				)
			}

			override fun newArray(size: Int): Array<OssConfigResponse?> {
				return arrayOfNulls(size)
			}
		}
	}
}
