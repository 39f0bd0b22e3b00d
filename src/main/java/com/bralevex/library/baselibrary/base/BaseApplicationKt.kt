/*
 * Top-level Application reference, assigned in BaseApplication.onCreate and unset before that.
 */
@file:JvmName("BaseApplicationKt")

package com.bralevex.library.baselibrary.base

import android.app.Application

lateinit var mApplication: Application
