/*
 * Small helpers for the chat adapters; each reads an optional value and treats a missing key and
 * an explicit JSON null alike.
 */
@file:JvmName("ChatGsonKt")

package com.cyterio.inspectionkit.network.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * The reified T inside an anonymous TypeToken keeps the element type at runtime, so items go
 * through their registered adapters; null or JSON null yields an empty list.
 */
private inline fun <reified T> JsonDeserializationContext.list(element: JsonElement?): List<T> {
    if (element == null || element.isJsonNull) return emptyList()
    return deserialize<List<T>>(element, object : TypeToken<List<T>>() {}.type) ?: emptyList()
}

/**
 * These throw rather than return null when the value is present but not convertible, such as a
 * nested object.
 */
internal fun JsonObject.string(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
internal fun JsonObject.int_(name: String): Int? = get(name)?.takeUnless { it.isJsonNull }?.asInt
internal fun JsonObject.long_(name: String): Long? = get(name)?.takeUnless { it.isJsonNull }?.asLong
