package com.torsavio.library.map.control

import android.content.Context

/**
 * Optional SDK setup hooks, both empty by default; KEY is the type of the key info taken by
 * initBdSDK.
 */
interface IInit<KEY> {
    fun initBdSDK(ctx: Context, keyInfo: KEY, openLog: Boolean) {}

    fun initTtSDK(ctx: Context, deviceId: String) {}
}
