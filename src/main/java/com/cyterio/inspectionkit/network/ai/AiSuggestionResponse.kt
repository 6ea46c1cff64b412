package com.cyterio.inspectionkit.network.ai

/** `{ "text": "..." }` response body. */
data class AiSuggestionResponse(val text: String = "")
