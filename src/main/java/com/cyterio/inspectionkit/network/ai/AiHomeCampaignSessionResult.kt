/*
 * Wraps an optional campaign session id, which is null by default.
 */
package com.cyterio.inspectionkit.network.ai

data class AiHomeCampaignSessionResult(
    val sessionId: String? = null
)
