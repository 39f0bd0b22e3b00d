/*
 * Turns an object's own declared fields into a JSONObject by reflection, writing each through
 * putSafe, which drops null values and ignores any value put rejects.
 */
package com.bralevex.library.http.extens

import org.json.JSONObject

fun Any?.getFieldJsonValue(): JSONObject {
    if (this == null) return JSONObject()
    val jsonObject = JSONObject()
    val objClass = javaClass
    objClass.declaredFields.forEach { field ->
        field.isAccessible = true
        jsonObject.putSafe(field.name, field.get(this))
    }
    return jsonObject
}

fun JSONObject.getSafe(name: String): Any? {
    // A missing key or any read failure returns an empty string, not null.
    var data: Any? = ""
    try {
        data = get(name)
    } catch (e: Exception) {
    }
    return data
}

fun JSONObject.putSafe(name: String, value: Any?): JSONObject {
    value?.let {
        try {
            put(name, it)
        } catch (throwable: Throwable) {

        }
    }
    return this
}
