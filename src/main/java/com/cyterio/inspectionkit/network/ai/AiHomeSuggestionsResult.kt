/*
 * Wraps a list of suggestions, empty by default, with an optional asOf string.
 */
package com.cyterio.inspectionkit.network.ai

data class AiHomeSuggestionsResult(
    val asOf: String? = null,
    val items: List<AiHomeSuggestion> = emptyList(),
)
