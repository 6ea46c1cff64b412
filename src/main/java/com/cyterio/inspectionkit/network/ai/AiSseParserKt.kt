/*
 * Gives lenient field reads for parsed SSE JSON: a missing key or JSON null yields the default or
 * null instead of throwing.
 */
@file:JvmName("AiSseParserKt")

package com.cyterio.inspectionkit.network.ai

import com.google.gson.JsonObject

internal fun JsonObject.getString(key: String, defaultValue: String = ""): String =
    if (!has(key) || get(key).isJsonNull) defaultValue else get(key).asString

internal fun JsonObject.getStringOrNull(key: String): String? =
    if (!has(key) || get(key).isJsonNull) null else get(key).asString

/**
 * A value that fails the long conversion also yields null rather than throwing.
 */
internal fun JsonObject.getLongOrNull(key: String): Long? =
    if (!has(key) || get(key).isJsonNull) null else runCatching { get(key).asLong }.getOrNull()
