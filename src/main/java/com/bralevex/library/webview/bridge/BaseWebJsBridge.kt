/*
 * Dispatches a call by name to a handler class chosen by the caller, using reflection. Each call
 * builds a fresh instance of that class from this bridge's activity, web view and bridge name, so
 * no handler state survives between calls. The method is looked up on the class's first
 * implemented interface, and how many arguments it takes depends on whether the JSON params carry
 * any key.
 */
package com.bralevex.library.webview.bridge

import android.app.Activity

import com.bralevex.library.webview.view.VenusWebView

import org.json.JSONObject

open class BaseWebJsBridge(activity:Activity, webView:VenusWebView, bridgeName: String): VenusJsBridgeHandler(activity, webView, bridgeName){
     fun exeCallHandler(name: String, params: String,  clazz:Class<*>){
        try {
            // This throws if clazz implements no interface; like any parse, lookup or invocation
            // failure here, it is caught below and only logged.
            val clazzInterface= clazz.interfaces[0]
            val jsonParams=JSONObject(params)
            val clazzObject=clazz.getDeclaredConstructor(Activity::class.java, VenusWebView::class.java, String::class.java)
                .newInstance(activity, webView, bridgeName)
            if(jsonParams.keys().hasNext()) {
                val method = clazzInterface.getMethod(name, String::class.java)
                method.invoke(clazzObject, params)
            }else{
                val method = clazzInterface.getMethod(name)
                method.invoke(clazzObject)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
     fun exeCallHandler(name: String, params: String?, call: String?, clazz:Class<*>){
        try {
            val clazzInterface= clazz.interfaces[0]
            val jsonParams=JSONObject(params)
            val clazzObject=clazz.getDeclaredConstructor(Activity::class.java, VenusWebView::class.java, String::class.java)
                .newInstance(activity, webView, bridgeName)
            // A non-empty JSON object means the handler gets (params, call); an empty object such
            // as "{}" means it gets only call.
            if(jsonParams.keys().hasNext()) {
                val method = clazzInterface.getMethod(name, String::class.java, String::class.java)
                method.invoke(clazzObject, params, call)
            }else{
                val method = clazzInterface.getMethod(name, String::class.java)
                method.invoke(clazzObject, call)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
