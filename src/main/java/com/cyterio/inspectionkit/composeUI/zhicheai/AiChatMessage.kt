/*
 * Models chat entries as a sealed set of user and assistant messages that share a key and an
 * optional creation time, so a when over them covers every kind.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai

import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto

sealed interface AiChatMessage {
    /**
     * Both kinds declare the key, so callers can identify any entry without first checking its
     * type.
     */
    val key: String
    val createdAt: Long?

    data class User(
        override val key: String,
        val content: String,
        val attachments: List<AiAttachmentInfoDto>,
        val attachmentIds: List<String>,
        val event: Boolean,
        override val createdAt: Long?,
    ) : AiChatMessage

    data class Assistant(
        override val key: String,
        val id: String? = null,
        val content: String,
        val status: AiChatReplyStatus,
        val live: Boolean,
        override val createdAt: Long?,
        val reaction: AiChatReaction? = null,
    ) : AiChatMessage
}
