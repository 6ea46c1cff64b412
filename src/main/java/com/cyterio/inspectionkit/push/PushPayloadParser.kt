/*
 * Turns raw push text into a ParsedPushPayload, returning null for blank, malformed, non-object or
 * typeless input.
 */
package com.cyterio.inspectionkit.push

import com.google.gson.JsonParser

object PushPayloadParser {

    fun parse(raw: String?): ParsedPushPayload? {
        if (raw.isNullOrBlank()) return null

        return runCatching {
            val element = JsonParser.parseString(raw)
            // Arrays and primitives are rejected; the labelled return leaves only the runCatching
            // block, making parse return null.
            if (!element.isJsonObject) return@runCatching null

            val root = element.asJsonObject
            val data = root.get("data")
                ?.takeIf { it.isJsonObject }
                ?.asJsonObject

            // Checked in order: root type, data type, root notificationType, data
            // notificationType; blank values are skipped.
            val type = root.safeString("type")
                ?: data?.safeString("type")
                ?: root.safeString("notificationType")
                ?: data?.safeString("notificationType")
                ?: return@runCatching null

            ParsedPushPayload(
                type = type,
                root = root,
                raw = raw,
                content = data ?: root
            )
        }.getOrNull()
    }
}
