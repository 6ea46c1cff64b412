package com.cyterio.inspectionkit.network.ai

/** AI 会话 DTO。 */
data class AiSession(
    val id: String = "",
    val platformUserId: String? = null,
    val appId: String? = null,
    val appScope: String? = null,
    val sessionType: String = "",
    val subjectKey: String? = null,
    val cursorMessageId: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
)
