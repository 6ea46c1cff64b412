/*
 * Message record whose string fields default to empty and whose metadata stays an untyped
 * JsonElement, so callers read its shape themselves.
 */
package com.cyterio.inspectionkit.network.ai

import com.google.gson.JsonElement

data class AiMessageResponse(
    val id: String = "",
    val sessionId: String = "",
    val role: String = "",
    val contentType: String = "",
    val content: String = "",
    val metadata: JsonElement? = null,
    val reaction: String? = null,
    val createdAt: String? = null,
)
