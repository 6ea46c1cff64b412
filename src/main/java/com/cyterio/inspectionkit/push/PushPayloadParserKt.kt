/*
 * Reads a member as a non-blank primitive string, yielding null when absent, non-primitive, blank
 * or unreadable.
 */
@file:JvmName("PushPayloadParserKt")

package com.cyterio.inspectionkit.push

import com.google.gson.JsonObject

internal fun JsonObject.safeString(name: String): String? =
    runCatching {
        get(name)
            ?.takeIf { it.isJsonPrimitive }
            ?.asString
            ?.takeIf { it.isNotBlank() }
    }.getOrNull()
