package com.cyterio.inspectionkit.model.GsonFlexible

import com.cyterio.inspectionkit.model.ui.CustomField
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * JSON for cached UI state: a Gson that writes and reads the CustomField subtypes through
 * [CustomFieldAdapter].
 */
object JsonUtils {
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(CustomField::class.java, CustomFieldAdapter())
        .create()

    fun encodeList(data: List<*>): String = gson.toJson(data)

    /** The list in [json]; empty when the text is blank or not a list. */
    inline fun <reified T> decodeList(json: String?): List<T> {
        if (json.isNullOrBlank()) return emptyList()
        return try {
            gson.fromJson<List<T>>(json, object : TypeToken<List<T>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
