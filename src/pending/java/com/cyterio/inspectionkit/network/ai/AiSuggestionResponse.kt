package com.cyterio.inspectionkit.network.ai

/** `{ "text": "..." }` response body. */
internal data class AiSuggestionResponse(val text: String = "")
