/*
 * Holds sessions with an optional next cursor and an optional total, both null by default.
 */
package com.cyterio.inspectionkit.network.ai

data class AiHomeSessionsResult(
    val sessions: List<AiHomeSession> = emptyList(),
    val next: AiHomeSessionsCursor? = null,
    val total: Int? = null
)
