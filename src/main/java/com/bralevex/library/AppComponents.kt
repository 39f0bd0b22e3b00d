/*
 * Keeps one process-wide instance, created lazily on first access, that holds a LiveData to
 * trigger locating and a bounded track of fixes.
 */
package com.bralevex.library

import androidx.lifecycle.MutableLiveData
import com.bralevex.library.location.common.entity.VenusLocation

/**
 * Process-wide parts shared by the location code: locationLiveData asks LocationHelper to start
 * locating (true forces a new request), locationRecorder keeps the driver's recent track.
 */
class AppComponents private constructor() {

    companion object {
        val instance: AppComponents by lazy { AppComponents() }
    }

    val locationLiveData = MutableLiveData<Boolean>()

    val locationRecorder = LocationRecorder()

    /**
     * Keeps the last MAX_SIZE accepted fixes, oldest first.
     */
    class LocationRecorder {
        private val track = ArrayDeque<VenusLocation>()

        // This is synchronized with records, so fixes can be added and read from different
        // threads; the 201st fix drops the oldest, keeping 200.
        @Synchronized
        fun record(location: VenusLocation) {
            track.addLast(location)
            while (track.size > MAX_SIZE) track.removeFirst()
        }

        // Returns a copy, so callers can iterate over it while new fixes arrive.
        @Synchronized
        fun records(): List<VenusLocation> = track.toList()

        companion object {
            const val MAX_SIZE = 200
        }
    }
}
