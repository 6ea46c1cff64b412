/*
 * Supplies one process-wide Gson that knows the custom chat payload and mention-target adapters,
 * used by the envelope's body accessors.
 */
package com.cyterio.inspectionkit.network.chat

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyterio.inspectionkit.model.chat.ChatMentionTarget
import com.cyterio.inspectionkit.model.chat.ChatPayload

/**
 * Gson with the [ChatPayloadAdapter] and [ChatMentionTargetAdapter]
 * type adapters registered.
 */
object ChatGson {
    /**
     * Built once on first access of the object; Gson instances are thread-safe, so every caller
     * shares this one.
     */
    val instance: Gson = GsonBuilder()
        .registerTypeAdapter(ChatPayload::class.java, ChatPayloadAdapter())
        .registerTypeAdapter(ChatMentionTarget::class.java, ChatMentionTargetAdapter())
        .create()
}
