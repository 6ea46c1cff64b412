/*
 * Logs a JSON string pretty-printed at debug level, or logs the raw text at error level when Gson
 * cannot parse it.
 */
package com.cyterio.inspectionkit.utils

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

object LogUtil {
    fun logJsonPretty(tag: String, json: String) {

        try {
            val gson = GsonBuilder().setPrettyPrinting().create()
            val jsonElement = JsonParser.parseString(json)
            val jsonObject = gson.toJson(jsonElement)
            Log.d(tag, jsonObject)
        } catch (e: Exception) {
            Log.e(tag, "Invalid JSON: $json")
        }
    }
}
