/*
 * Holds one chat event as received: a version, type and kind, routing and author fields, and an
 * untyped JSON body. Each typed accessor parses that body with the shared ChatGson instance into
 * one specific body class. The caller picks the accessor that matches the event and gets null when
 * the body cannot be parsed.
 */
package com.cyterio.inspectionkit.network.chat

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.model.chat.ChatMessageAuthorRole
import com.cyterio.inspectionkit.model.chat.PlatformAppId

/**
 * Every parameter has a default, so on the JVM Kotlin also emits a no-argument constructor. Gson
 * can use it, so keys missing from the JSON keep these defaults. The body defaults to an empty
 * object, never null.
 */
data class ChatEventEnvelope(
    val v: Int = 1,
    val type: String = "",
    val kind: String = "",
    val roomId: String? = null,
    val threadId: String? = null,
    val mentioned: Boolean? = null,
    val recipientId: String? = null,
    val platformUserId: String? = null,
    val appId: PlatformAppId? = null,
    val appScope: String? = null,
    val authorType: String? = null,
    val authorName: String? = null,
    val authorAvatar: String? = null,
    val authorRole: ChatMessageAuthorRole? = null,
    val body: JsonObject = JsonObject(),
) {
    /**
     * runCatching turns any parse exception into null. A body of another shape may still parse and
     * simply leave unmatched fields unset, so a non-null result does not prove the event kind.
     */
    fun messageNewBody(): ChatMessageNewBody? =
        runCatching { ChatGson.instance.fromJson(body, ChatMessageNewBody::class.java) }.getOrNull()

    fun messageEditedBody(): ChatMessageEditedBody? =
        runCatching { ChatGson.instance.fromJson(body, ChatMessageEditedBody::class.java) }.getOrNull()

    fun messageDeletedBody(): ChatMessageDeletedBody? =
        runCatching { ChatGson.instance.fromJson(body, ChatMessageDeletedBody::class.java) }.getOrNull()

    fun reactionChangedBody(): ChatReactionChangedBody? =
        runCatching { ChatGson.instance.fromJson(body, ChatReactionChangedBody::class.java) }.getOrNull()

    fun messageReadBody(): ChatMessageReadBody? =
        runCatching { ChatGson.instance.fromJson(body, ChatMessageReadBody::class.java) }.getOrNull()

    fun threadReadBody(): ChatThreadReadBody? =
        runCatching { ChatGson.instance.fromJson(body, ChatThreadReadBody::class.java) }.getOrNull()

    fun threadNewBody(): ChatThreadNewBody? =
        runCatching { ChatGson.instance.fromJson(body, ChatThreadNewBody::class.java) }.getOrNull()

    fun typingBody(): ChatTypingBody? =
        runCatching { ChatGson.instance.fromJson(body, ChatTypingBody::class.java) }.getOrNull()

    fun presenceBody(): ChatPresenceBody? =
        runCatching { ChatGson.instance.fromJson(body, ChatPresenceBody::class.java) }.getOrNull()
}
