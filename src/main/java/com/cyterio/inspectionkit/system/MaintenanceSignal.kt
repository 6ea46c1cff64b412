package com.cyterio.inspectionkit.system

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * [MaintenanceSignal] recognises the server's maintenance response.
 *
 * The server answers `503` with a stable `code`; `503` alone is far too common
 * an error to treat as maintenance, so the `code` is what identifies it.
 */
object MaintenanceSignal {

    /** The stable machine token on every maintenance `503`. */
    const val CODE = "system_under_maintenance"

    /**
     * True exactly when [status]/[body] is a maintenance `503`.
     *
     * `503` alone is far too common to treat as maintenance, so the `code`
     * is checked too.
     */
    fun isMaintenance(status: Int, body: String?): Boolean {
        // Non-503 statuses return before any parsing. A null or blank body cannot carry the code.
        if (status != 503 || body.isNullOrBlank()) return false
        return try {
            val json = Gson().fromJson(body, JsonObject::class.java) ?: return false
            val code = json.get("code")
            // The primitive check keeps an object, array or JSON null `code` from reaching
            // asString.
            code != null && code.isJsonPrimitive && code.asString == CODE
        } catch (e: Exception) {
            // Not JSON: not a maintenance signal.
            false
        }
    }
}
