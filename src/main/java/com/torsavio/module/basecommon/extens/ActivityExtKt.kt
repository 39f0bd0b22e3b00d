/*
 * Fetches an activity-scoped ViewModel through ViewModelProvider, so repeated calls on one
 * activity share it.
 */
package com.torsavio.module.basecommon.extens

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified P : ViewModel> AppCompatActivity.getViewModel(clazz: Class<P>): P {
    return ViewModelProvider(this).get(clazz)
}
