/*
 * Describes one AI home session by id, bundle id, title and update time, all required.
 */
package com.cyterio.inspectionkit.network.ai

data class AiHomeSession(
    val id: String,
    val bundleId: String,
    val title: String,
    val updatedAt: String
)
