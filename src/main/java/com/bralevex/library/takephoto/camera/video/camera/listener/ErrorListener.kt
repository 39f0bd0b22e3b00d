/*
 * Callback contract the record view uses to report that the camera failed, or that the microphone
 * permission is missing when a recording starts.
 */
package com.bralevex.library.takephoto.camera.video.camera.listener

/** Failures of the record screen: the camera could not be used, or the microphone is not granted. */
interface ErrorListener {
    fun onError()

    fun AudioPermissionError()
}
