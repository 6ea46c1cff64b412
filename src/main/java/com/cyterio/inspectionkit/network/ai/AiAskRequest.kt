/*
 * Holds the body of one AI ask request: only message is required, and every other field defaults
 * to null except sessionType, which defaults to workshop_assistant.
 */
package com.cyterio.inspectionkit.network.ai

import com.google.gson.JsonObject

data class AiAskRequest(
    val sessionType: String = "workshop_assistant",
    val message: String,
    val pageContext: AiPageContext? = null,
    val sessionId: String? = null,
    val bundleId: String? = null,
    val homeDispatch: String? = null,
    val attachments: List<AiAttachmentRef>? = null,
    val apdmAnswer: JsonObject? = null,
    val clientFeatures: List<String>? = null,
    val coachingCaseId: String? = null,
    val biAnswer: JsonObject? = null
)
