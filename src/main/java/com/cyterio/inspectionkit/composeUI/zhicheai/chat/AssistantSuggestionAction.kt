/*
 * A no-argument callback that passes its captured text to onSuggestion.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

private class AssistantSuggestionAction(
    private val onSuggestion: (String) -> Unit,
    private val text: String,
) : () -> Unit {
    override fun invoke() = onSuggestion(text)
}
