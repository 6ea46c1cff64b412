/*
 * Turns a system-status JSON body into the maintenance boolean, reading status.maintenance under
 * an object-valued response field, or from the root otherwise.
 */
@file:JvmName("SystemStatusKt")

package com.cyterio.inspectionkit.system

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.IOException

/** Reads `status.maintenance` from the envelope (tolerant of a direct schema). */
@Throws(IOException::class)
fun parseSystemStatus(body: String?): Boolean {
    // A null or empty body makes Gson return null, which is raised as IOException.
    val root = Gson().fromJson(body, JsonObject::class.java)
        ?: throw IOException("empty system status")
    val response = root.get("response")?.takeIf(JsonElement::isJsonObject)?.asJsonObject ?: root
    return response.getAsJsonObject("status").get("maintenance").asBoolean
}
