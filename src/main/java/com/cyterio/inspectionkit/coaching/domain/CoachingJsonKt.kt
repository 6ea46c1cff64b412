/*
 * Builds the case-browser request body by copying each field of CoachingCaseBrowseRequest into a
 * new JsonObject through three private helpers. Null strings and ints, and null or empty lists,
 * are left out entirely instead of being written as null or an empty array.
 */
@file:JvmName("CoachingJsonKt")

package com.cyterio.inspectionkit.coaching.domain

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Serializes the case-browser query, leaving out unset and empty filters. */
fun CoachingCaseBrowseRequest.toJson(): JsonObject = JsonObject().also { root ->
    root.putString("keyword", keyword)
    root.putString("category", category)
    root.putString("collection", collection)
    root.putList("tags", tags)
    root.putList("formats", formats)
    root.putList("roles", roles)
    root.putList("criteria", criteria)
    root.putList("difficulties", difficulties)
    root.putList("channels", channels)
    root.putList("relationshipStages", relationshipStages)
    root.putList("openingSides", openingSides)
    root.putList("lengths", lengths)
    root.putInt("offset", offset)
    root.putInt("limit", limit)
}

private fun JsonObject.putString(key: String, value: String?) {
    // Only null is skipped, so an empty string is still written.
    value?.let { addProperty(key, it) }
}

private fun JsonObject.putInt(key: String, value: Int?) {
    value?.let { addProperty(key, it) }
}

/**
 * Number elements stay numeric in the array; any other element is written as its toString() text.
 */
private fun JsonObject.putList(key: String, list: List<Any>?) {
    if (list.isNullOrEmpty()) return
    val array = JsonArray()
    list.forEach { element ->
        when (element) {
            is Number -> array.add(element)
            else -> array.add(element.toString())
        }
    }
    add(key, array)
}
