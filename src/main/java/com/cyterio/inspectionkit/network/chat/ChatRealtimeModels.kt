/*
 * Parses a JSON object into any requested type with the chat Gson, and yields null instead of
 * throwing when parsing fails.
 */
package com.cyterio.inspectionkit.network.chat

import com.google.gson.JsonObject

private inline fun <reified T> JsonObject.fromChatJson(): T? {
    return runCatching { ChatGson.instance.fromJson(this, T::class.java) }.getOrNull()
}
