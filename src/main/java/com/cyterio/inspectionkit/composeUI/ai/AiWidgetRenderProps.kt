/*
 * Holds optional per-block render settings for an AI widget, all defaulted so callers set only
 * what they need.
 */
package com.cyterio.inspectionkit.composeUI.ai

data class AiWidgetRenderProps(
    val messageId: String? = null,
    val blockIndex: Int? = null,
    val streaming: Boolean = false,
    val autoExecute: Boolean = false,
    val onSuggestionPress: ((String) -> Unit)? = null
)
