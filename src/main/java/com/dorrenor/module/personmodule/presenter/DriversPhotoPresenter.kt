/*
 * Fetches driver photos of the given type through LxApi and passes a non-null result to the
 * DriversPhotoView; the failure and remote-error handlers do nothing.
 */
package com.dorrenor.module.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.DriversPhotoView
import com.bralevex.library.baselibrary.base.SkioActivity
import com.bralevex.library.baselibrary.http.exec

class DriversPhotoPresenter(private val api: LxApi) {

	fun loadDriversPhoto(activity: SkioActivity, imp: DriversPhotoView, type: String) {
		api.getDriversPhoto(type).exec(activity, doOnSuccess = {
			it?.let {
				imp.showDriverPhotos(it)
			}
		}, doOnFailure = {

		}, doOnRemoteError = {

		})


	}

}
