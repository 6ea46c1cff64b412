/*
 * Suggestion entry with required prompt, description and available flag; title, agent and icon
 * default to null.
 */
package com.cyterio.inspectionkit.network.ai

data class AiHomeSuggestion(
    val id: String,
    val feature: String,
    val title: String? = null,
    val prompt: String,
    val description: String,
    val agent: String? = null,
    val icon: String? = null,
    val available: Boolean,
)
