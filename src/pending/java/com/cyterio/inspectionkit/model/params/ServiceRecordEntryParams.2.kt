package com.cyterio.inspectionkit.model.params

import com.google.gson.JsonElement
import com.google.gson.JsonObject

// Tolerant JSON accessors: anything that isn't the expected type degrades to null instead of throwing.

internal fun JsonObject?.obj(name: String): JsonObject? =
    this?.get(name)?.let { if (it.isJsonObject) it.asJsonObject else null }

/**
 * Blank text counts as missing; numbers and booleans come back as their text form.
 */
internal fun JsonObject?.string(name: String): String? =
    this?.get(name)?.let { if (it.isJsonPrimitive) it.asString?.takeIf { s -> s.isNotBlank() } else null }

/**
 * Text that doesn't parse as an int yields null instead of throwing.
 */
internal fun JsonObject?.int(name: String): Int? =
    this?.get(name)?.let { if (it.isJsonPrimitive) runCatching { it.asInt }.getOrNull() else null }
