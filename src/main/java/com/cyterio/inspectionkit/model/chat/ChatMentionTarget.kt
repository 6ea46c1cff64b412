/*
 * Closed set of targets a mention can point at, so a when over it must cover all four subtypes.
 */
package com.cyterio.inspectionkit.model.chat

sealed class ChatMentionTarget {
    data class User(
        val platformUserId: String = "",
        val appId: PlatformAppId? = null,
        val appScope: String = "",
    ) : ChatMentionTarget()

    data object All : ChatMentionTarget()

    data class Bot(
        val botId: String = "",
    ) : ChatMentionTarget()

    /**
     * Used as the default target in ChatMessageMention.
     */
    data object Unknown : ChatMentionTarget()
}
