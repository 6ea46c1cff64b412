package com.cyterio.inspectionkit.utils

import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.network.Convert
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Builds the JSON request bodies: either key by key with [addParam], or from a whole object with
 * [build].
 */
class ParamUtil private constructor() {

    private val json = JsonObject()

    /** Adds [key] with [value] written as JSON; a null value is sent as JSON null. */
    fun addParam(key: String, value: Any?): ParamUtil {
        json.add(key, toElement(value))
        return this
    }

    /** The object built so far. */
    fun getObject(): JsonObject = json

    /** The object built so far as a JSON body. */
    fun build(): RequestBody = json.toString().toRequestBody(BaseApp.mediaType)

    /** [src] (a JSON tree or any model object) as a JSON body. */
    fun build(src: Any?): RequestBody = toElement(src).toString().toRequestBody(BaseApp.mediaType)

    private fun toElement(value: Any?): JsonElement = when (value) {
        is JsonElement -> value
        else -> JsonParser.parseString(Convert.toJson(value))
    }

    companion object {
        @JvmStatic
        fun get(): ParamUtil = ParamUtil()
    }
}
