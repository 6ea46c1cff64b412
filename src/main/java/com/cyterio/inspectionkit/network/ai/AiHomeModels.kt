package com.cyterio.inspectionkit.network.ai

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** Accepts only an object holding a known bundle id and a single-line prompt of at most 300 chars. */
internal fun parseAiBundleHandoff(value: JsonElement?): AiBundleHandoff? {
    if (value == null || !value.isJsonObject) return null
    val obj = value.asJsonObject
    // Strict field set: a handoff with any extra key is ignored entirely.
    if (obj.keySet().any { it != "bundleId" && it != "prompt" }) return null
    val bundleId = obj.string("bundleId")?.takeIf { it in AiAgentBundleId.all } ?: return null
    val prompt = obj.string("prompt") ?: return null
    // Length is checked before trimming, so surrounding whitespace counts toward 300; the stored
    // prompt is trimmed.
    if (prompt.isBlank() || prompt.length > 300 || '\n' in prompt || '\r' in prompt) return null
    return AiBundleHandoff(bundleId, prompt.trim())
}

private fun JsonObject.string(key: String): String? {
    val element = get(key)
    // Numbers and booleans are rejected rather than passed to asString, which would stringify
    // them.
    return if (element != null && element.isJsonPrimitive && element.asJsonPrimitive.isString) {
        element.asString
    } else {
        null
    }
}
