/*
 * Pairs an update time with an id; AiHomeSessionsResult uses it as its next cursor.
 */
package com.cyterio.inspectionkit.network.ai

data class AiHomeSessionsCursor(
    val updatedAt: String,
    val id: String
)
