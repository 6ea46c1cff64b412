/*
 * Immutable chat message whose defaults describe a finished markdown message with no reaction,
 * timestamp or attachments. uiKey falls back to id.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto

data class AiChatMessage(
    val id: String,
    val uiKey: String = id,
    val role: AiChatRole,
    val content: String,
    val contentType: String = "markdown",
    val status: AiChatMessageStatus = AiChatMessageStatus.Done,
    val liveGenerated: Boolean = false,
    val reaction: String? = null,
    val createdAt: String? = null,
    val attachments: List<AiAttachmentInfoDto> = emptyList(),
)
