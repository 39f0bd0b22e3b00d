/*
 * One callback a presenter calls with the loaded photo set so the screen can display it.
 */
package com.bralevex.library

import com.torsavio.module.basecommon.response.driver.DriversPhoto

/**
 * A screen showing the driver's or the car's certificate photos.
 */
interface DriversPhotoView {
    fun showDriverPhotos(driversPhoto: DriversPhoto)
}
