package com.cyterio.inspectionkit.network.ai

/** `{ "success": true }` response body (tolerant of a missing field). */
data class AiSuccessResponse(val success: Boolean = false)
