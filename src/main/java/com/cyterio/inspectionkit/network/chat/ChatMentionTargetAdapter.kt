/*
 * Converts ChatMentionTarget values to and from JSON objects tagged by a "kind" string: user, bot,
 * all or unknown. Reading takes kind and the variant's own fields through the null-tolerant string
 * helper. Writing emits the same field names, so a value written here reads back as the same
 * variant.
 */
package com.cyterio.inspectionkit.network.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.cyterio.inspectionkit.model.chat.ChatMentionTarget
import com.cyterio.inspectionkit.model.chat.PlatformAppId
import java.lang.reflect.Type

internal class ChatMentionTargetAdapter : JsonDeserializer<ChatMentionTarget>, JsonSerializer<ChatMentionTarget> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): ChatMentionTarget {
        val o = json?.asJsonObject ?: return ChatMentionTarget.Unknown
        // An absent or unrecognised kind maps to Unknown. Missing user or bot ids become empty
        // strings, so User and Bot never carry null strings.
        return when (o.string("kind")) {
            "user" -> ChatMentionTarget.User(
                platformUserId = o.string("platformUserId").orEmpty(),
                appId = context.deserialize(o.get("appId"), PlatformAppId::class.java),
                appScope = o.string("appScope").orEmpty(),
            )
            "bot" -> ChatMentionTarget.Bot(o.string("botId").orEmpty())
            "all" -> ChatMentionTarget.All
            else -> ChatMentionTarget.Unknown
        }
    }

    override fun serialize(src: ChatMentionTarget?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            when (src) {
                is ChatMentionTarget.User -> {
                    addProperty("kind", "user")
                    addProperty("platformUserId", src.platformUserId)
                    // appId goes through the context so that any adapter Gson has for
                    // PlatformAppId applies, matching the read side.
                    add("appId", context.serialize(src.appId))
                    addProperty("appScope", src.appScope)
                }
                is ChatMentionTarget.Bot -> {
                    addProperty("kind", "bot")
                    addProperty("botId", src.botId)
                }
                ChatMentionTarget.All -> addProperty("kind", "all")
                // A null target still writes an object with kind "unknown" rather than JSON null,
                // and that object reads back as Unknown.
                ChatMentionTarget.Unknown, null -> addProperty("kind", "unknown")
            }
        }
}
