/*
 * Wraps the app's private SharedPreferences file, named after the package, with typed getters and
 * setters plus Moshi JSON storage for lists and objects. init must receive the Application before
 * any other call, because getSp reads it on first use and then caches the preferences. Objects are
 * stored as Base64 of their JSON, while lists are stored as plain JSON. Every write uses apply, so
 * writes are queued, and the Boolean results report only that no exception was raised.
 */
package com.bralevex.library.util.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.json.MoshiFactory

import java.lang.reflect.ParameterizedType

object SPUtil {

    /**
     * Set by init; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    private var sharedPreferences: SharedPreferences? = null

    /**
     * Opens the file on the first call and returns the same instance afterwards.
     */
    private fun getSp(): SharedPreferences {
        if (sharedPreferences == null) {
            sharedPreferences = application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
        }
        return sharedPreferences!!
    }

    fun clear() {
        getSp().edit().clear().apply()
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return getSp().getBoolean(key, defValue)
    }

    fun getInt(key: String, defValue: Int = 0): Int {
        return getSp().getInt(key, defValue)
    }

    fun <T> getList(key: String, clazz: Class<T>): List<T>? {
        // A missing key reads as an empty string, so both a missing key and an empty stored value
        // return null rather than an empty list.
        val jsonStr = getSp().getString(key, "")
        if (jsonStr.isNullOrEmpty()) {
            return null
        }
        try {
            // The parameterized List type makes Moshi decode each element as clazz rather than as
            // a generic map.
            val type: ParameterizedType =
                Types.newParameterizedType(MutableList::class.java, clazz)
            val listAdapter: JsonAdapter<List<T>> =
                MoshiFactory.build().adapter(type)

            // Can also return null when the stored text is the JSON literal null.
            return listAdapter.fromJson(jsonStr)
        } catch (e: Exception) {
            LogUtil.e(e)
            return null
        }
    }

    fun getLong(key: String, defValue: Long = 0): Long {
        return getSp().getLong(key, defValue)
    }

    fun <T> getObject(key: String, clazz: Class<T>): T? {
        val jsonStr = getSp().getString(key, "")
        if (jsonStr == "") {
            return null
        }
        try {
            // The stored text is Base64, as written by saveObject; bad Base64 or bad JSON lands in
            // the catch and yields null.
            var ret = Base64.decode(jsonStr!!.toByteArray(), Base64.DEFAULT)
            val bean = MoshiFactory.build().adapter(clazz).fromJson(String(ret))
            return bean
        } catch (e: Exception) {
            LogUtil.e(e)
            return null
        }
    }

    /**
     * Unlike the other getters, a missing key gives null here.
     */
    fun getString(key: String): String? {
        return getSp().getString(key, null)
    }

    fun init(application: Application) {
        this.application = application
    }

    fun putBoolean(key: String, value: Boolean) {
        getSp().edit().putBoolean(key, value).apply()
    }

    /**
     * Always returns true, because apply does not report whether the write succeeds.
     */
    fun putInt(key: String, value: Int): Boolean {
        getSp().edit().putInt(key, value).apply()
        return true
    }

    fun putLong(key: String, value: Long): Boolean {
        getSp().edit().putLong(key, value).apply()
        return true
    }

    fun putString(key: String, value: String): Boolean {
        getSp().edit().putString(key, value).apply()
        return true
    }

    fun remove(key: String) {
        getSp().edit().remove(key).apply()
    }

    fun <T> saveList(key: String, list: List<T>?): Boolean {
        try {
            // A null or empty list deletes the key, so getList later returns null for it.
            if (list == null || list.isEmpty()) {
                getSp().edit().remove(key).apply()
            } else {
                // The adapter is for a raw List, so each element is written by its runtime type;
                // read it back with getList and a matching element class.
                val listAdapter: JsonAdapter<List<*>> =
                    MoshiFactory.build().adapter(List::class.java)
                val json = listAdapter.toJson(list)
                getSp().edit().putString(key, json).apply()
            }
            return true
        } catch (e: Exception) {
            LogUtil.e(e)
            return false
        }
    }

    fun saveObject(key: String, obj: Any): Boolean {
        try {
            // The adapter is chosen by the runtime class of obj, so getObject must be given that
            // same class to read the value back.
            val json: String = MoshiFactory.build().adapter(obj.javaClass).toJson(obj)

            // Base64.DEFAULT adds line breaks, and the decode in getObject accepts them.
            var base64str =  Base64.encode(json.toByteArray(), Base64.DEFAULT)
            getSp().edit().putString(key, String(base64str)).apply()
            return true
        } catch (e: Exception) {
            LogUtil.e(e)
            return false
        }
    }

}
