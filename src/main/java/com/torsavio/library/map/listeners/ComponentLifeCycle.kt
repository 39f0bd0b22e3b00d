package com.torsavio.library.map.listeners

import android.content.Intent
import android.content.res.Configuration

/**
 * The page lifecycle a map component follows.
 */
interface ComponentLifeCycle {
    fun onCreate()

    fun onStart()

    fun onRestart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onConfigurationChanged(newConfig: Configuration)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray)
}
